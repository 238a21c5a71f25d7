/*
 * Four-page wallet top-up pager: amount, payment, check, then FundWalletReview's review.
 */
package com.renberex.cheapdata;

public class FundWallet extends PagerActivity {
    public FundWallet() {
        super("Fund Wallet", new FundWalletAmount(), new FundWalletPayment(), new FundWalletCheck(),
                new FundWalletReview());
    }
}
