/*
 * Billing stand-in for the AmplifyPay SDK's payment result, which answers unpaid. The app reads
 * nothing from it, so it carries nothing.
 */
package com.amplifypay.amplifypaysdk.models;

public class TransactionResult {
}
