/*
 * Builds another network's five-page purchase pager, which ends on DataReview's review and payment
 * page.
 */
package com.renberex.cheapdata;

public class EtiActivity extends PagerActivity {
    public EtiActivity() {
        super("ETISALAT", new EtiBundleFragment(), new EtiNumberFragment(), new EtiPaymentMtdFragment(),
                new EtiTestingFragment(), new DataReview());
    }
}
