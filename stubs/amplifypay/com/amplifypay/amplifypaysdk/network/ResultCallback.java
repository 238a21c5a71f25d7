/*
 * Billing stand-in for the AmplifyPay SDK's payment callback; the stand-in answers unpaid, through
 * onPaymentFailed.
 */
package com.amplifypay.amplifypaysdk.network;

public interface ResultCallback<T> {
    void onError(Throwable throwable);

    void onPaymentSuccessful(T result);

    void onPaymentFailed(T result);
}
