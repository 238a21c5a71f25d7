/*
 * Opens one network's purchase pager: bundle, number, payment method and testing pages, then
 * DataReview.
 */
package com.renberex.cheapdata;

public class AirtelActivity extends PagerActivity {
    public AirtelActivity() {
        super("AIRTEL", new AirtelBundleFragment(), new AirtelNumberFragment(), new AirtelPaymentMtdFragment(),
                new AirtelTestingFragment(), new DataReview());
    }
}
