// Stand-in for the Paytm payment SDK, which no registry serves here: only the members this app calls.
package com.paytm.pgsdk;

public class PaytmMerchant {
    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
    }
}
