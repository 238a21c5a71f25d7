/*
 * Billing stand-in for the AmplifyPay SDK's payment request. The stand-in answers every payment
 * unpaid, so nothing that the app sets here is kept.
 */
package com.amplifypay.amplifypaysdk.models;

public class PaymentObject {

    public static class Builder {
        public Builder setAmount(double amount) {
            return this;
        }

        public Builder setCustomerName(String customerName) {
            return this;
        }

        public Builder setCustomerEmail(String customerEmail) {
            return this;
        }

        public Builder setPaymentDescription(String paymentDescription) {
            return this;
        }

        public Builder setPlanId(int planId) {
            return this;
        }

        public PaymentObject create() {
            return new PaymentObject();
        }
    }
}
