/*
 * Builds the first network's five-page purchase pager, which closes on DataReview's review.
 */
package com.renberex.cheapdata;

public class MtnActivity extends PagerActivity {
    public MtnActivity() {
        super("MTN", new MtnBundleFragment(), new MtnNumberFragment(), new MtnPaymentMtdFragment(),
                new MtnTestingFragment(), new DataReview());
    }
}
