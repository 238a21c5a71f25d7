/*
 * Builds a third network's five-page purchase pager, which finishes on DataReview's review page.
 */
package com.renberex.cheapdata;

public class GloActivity extends PagerActivity {
    public GloActivity() {
        super("GLO", new GloBundleFragment(), new GloNumberFragment(), new GloPaymentMtdFragment(),
                new GloTestingFragment(), new DataReview());
    }
}
