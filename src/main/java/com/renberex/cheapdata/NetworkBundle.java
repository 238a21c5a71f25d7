/*
 * Plain holder for one offer as three public strings: bundle, amount and imageid. The empty
 * constructor leaves all three null.
 */
package com.renberex.cheapdata;

public class NetworkBundle {

    public String bundle;
    public String amount;
    public String imageid;

    public NetworkBundle() {
    }

    public NetworkBundle(String bundle, String amount, String imageid) {
        this.bundle = bundle;
        this.amount = amount;
        this.imageid = imageid;
    }

}
