/*
 * Screen shown when a payment fails. It styles the message and offers one button that opens
 * OrderStatus and closes this screen.
 */
package com.renberex.cheapdata;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PaymentFailure extends AppCompatActivity {
    private Button stat_but;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_failed);

        TextView eeya = (TextView) findViewById(R.id.eeya);
        TextView p_failed = (TextView) findViewById(R.id.p_failed);
        stat_but = (Button) findViewById(R.id.but_ord);

        // Both fonts are loaded from assets by exact file name, and createFromAsset throws if a
        // file is missing.
        Typeface fontw = Typeface.createFromAsset(getAssets(), "HumanLight.TTF");
        Typeface font = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");

        eeya.setTypeface(font);
        p_failed.setTypeface(fontw);
        stat_but.setTypeface(font);

        stat_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is used only to name the target class. The launch itself
                // goes through this activity.
                Intent orderIntent = new Intent(PaymentFailure.this.getApplicationContext(), OrderStatus.class);
                PaymentFailure.this.startActivity(orderIntent);
                // Finishing here means pressing back on OrderStatus does not return to the failure
                // screen.
                finish();
            }
        });
    }
}
