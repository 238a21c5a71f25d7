/*
 * Billing stand-in for the AmplifyPay SDK, which no registry serves. It charges nothing and answers
 * every payment unpaid. It has only the members FundWalletReview calls.
 */
package com.amplifypay.amplifypaysdk;

import android.app.Activity;

import com.amplifypay.amplifypaysdk.models.PaymentObject;
import com.amplifypay.amplifypaysdk.models.TransactionResult;
import com.amplifypay.amplifypaysdk.network.ResultCallback;

public class AmplifyPaySDK {
    /** The shared instance. Package-private: only a class in this package can put another here. */
    static AmplifyPaySDK instance = new AmplifyPaySDK();

    ResultCallback<TransactionResult> callback;

    AmplifyPaySDK() {
    }

    public static AmplifyPaySDK getInstance() {
        return instance;
    }

    /** Keeps the callback for the next payment and returns this SDK, so makePayment can follow. */
    public AmplifyPaySDK setResultCallback(ResultCallback<TransactionResult> callback) {
        this.callback = callback;
        return this;
    }

    /** Answers unpaid: onPaymentFailed on the activity's main thread. */
    public void makePayment(Activity activity, PaymentObject paymentObject) {
        final ResultCallback<TransactionResult> answer = callback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answer.onPaymentFailed(new TransactionResult());
            }
        });
    }
}
