/*
 * Screen shown after a recharge payment. It styles a thank-you heading and a message, and offers
 * one button that opens OrderStatus. This screen stays in the back stack, and pressing back closes
 * it.
 */
package com.renberex.cheapdata;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PaymentRecharge extends AppCompatActivity {

    private TextView thankyou;
    private Button stat_but;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_recharge);

        // The heading is kept in a field, while the message view is only a local variable. Both
        // are found in the payment_recharge layout.
        thankyou = (TextView) findViewById(R.id.thank_you);
        TextView oluleye = (TextView) findViewById(R.id.make_paymen);
        stat_but = (Button) findViewById(R.id.but_ord);

        Typeface fonte = Typeface.createFromAsset(getAssets(), "SIPLE_DEMIBOLD.TTF");
        Typeface fontw = Typeface.createFromAsset(getAssets(), "HumanLight.TTF");
        // Each asset name must match a font file in assets exactly, or createFromAsset throws
        // while the screen is being created.
        Typeface fontGeo = Typeface.createFromAsset(getAssets(), "Geomet.TTF");
        Typeface font = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");

        thankyou.setTypeface(fontw);
        oluleye.setTypeface(fontGeo);
        stat_but.setTypeface(font);

        // The status screen opens on top of this one without closing it, so pressing back returns
        // here.
        stat_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orderIntent = new Intent(PaymentRecharge.this.getApplicationContext(), OrderStatus.class);
                PaymentRecharge.this.startActivity(orderIntent);
            }
        });

    }
    /**
     * Pressing back calls finish first, then lets the default back handling run.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }
}
