/*
 * Billing stand-in for the AmplifyPay SDK's payment request, which answers unpaid: it only keeps what
 * the app asks to be charged.
 */
package com.amplifypay.amplifypaysdk.models;

public class PaymentObject {
    public final double amount;
    public final String customerName;
    public final String customerEmail;
    public final String paymentDescription;
    public final int planId;

    private PaymentObject(Builder b) {
        amount = b.amount;
        customerName = b.customerName;
        customerEmail = b.customerEmail;
        paymentDescription = b.paymentDescription;
        planId = b.planId;
    }

    public static class Builder {
        private double amount;
        private String customerName;
        private String customerEmail;
        private String paymentDescription;
        private int planId;

        public Builder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public Builder setCustomerName(String customerName) {
            this.customerName = customerName;
            return this;
        }

        public Builder setCustomerEmail(String customerEmail) {
            this.customerEmail = customerEmail;
            return this;
        }

        public Builder setPaymentDescription(String paymentDescription) {
            this.paymentDescription = paymentDescription;
            return this;
        }

        public Builder setPlanId(int planId) {
            this.planId = planId;
            return this;
        }

        public PaymentObject create() {
            return new PaymentObject(this);
        }
    }
}
