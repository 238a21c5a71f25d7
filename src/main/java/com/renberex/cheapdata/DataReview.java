package com.renberex.cheapdata;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Page 4 of the network pagers: FundWalletReview's review and payment, for the bundle, number and
 * method that pages 0 to 2 stored in the activity's preferences.
 */
public class DataReview extends FundWalletReview {

    public DataReview() {
        methodKey = "payment_mtd";
        amountKey = "amount";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        TextView header = (TextView) v.findViewById(R.id.fund_header);
        header.setText(databundle() + "\n" + datanumber());
        return v;
    }

    @Override
    String databundle() {
        return getActivity().getPreferences(Context.MODE_PRIVATE).getString("bundle_name", "");
    }

    @Override
    String datanumber() {
        return getActivity().getPreferences(Context.MODE_PRIVATE).getString("mob_number", "");
    }
}
