// Stand-in for the Paytm payment SDK, which no registry serves here: only the members this app calls.
// It contacts no server; a payment fails unless a test called succeedNextPayment().
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {
    private static boolean succeedNext;
    private static Map<String, String> lastOrder;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public static void succeedNextPayment() {
        succeedNext = true;
    }

    /** The fields of the latest order handed to initialize, for a test to read. */
    public static Map<String, String> lastOrder() {
        return lastOrder;
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, PaytmClientCertificate certificate) {
        lastOrder = order.params;
    }

    public void startPaymentTransaction(Context context, boolean requestEnabled, boolean sendAllParams,
            final PaytmPaymentTransactionCallback callback) {
        final boolean success = succeedNext;
        succeedNext = false;
        final Bundle response = new Bundle();
        response.putString("STATUS", success ? "TXN_SUCCESS" : "TXN_FAILURE");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onTransactionSuccess(response);
                } else {
                    callback.onTransactionFailure("Payment is not available", response);
                }
            }
        });
    }
}
