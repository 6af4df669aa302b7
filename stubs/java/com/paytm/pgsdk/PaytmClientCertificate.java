// Stand-in for the Paytm payment SDK, which no registry serves here: the type of initialize's third argument.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
