/*
 * Fills the screen with the text the starting intent carries under FundWalletReview.D_URL; the
 * TextView stays blank when that extra is missing.
 */
package com.renberex.cheapdata;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * A plain stand-in for the outside payment page.
 */
public class VoguePay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView details = new TextView(this);
        details.setText(getIntent().getStringExtra(FundWalletReview.D_URL));
        setContentView(details);
    }
}
