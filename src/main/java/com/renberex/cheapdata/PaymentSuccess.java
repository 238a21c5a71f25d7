/*
 * Screen shown after a successful payment. It styles the confirmation texts and offers one button
 * that opens OrderStatus and closes this screen.
 */
package com.renberex.cheapdata;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PaymentSuccess extends AppCompatActivity {

    private TextView thankyou;
    private Button stat_but;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_successful);

        // This is a local variable, so the thankyou field keeps its default null. Only the local
        // view gets a font.
        TextView thankyou = (TextView) findViewById(R.id.thank_youu);
        TextView p_success = (TextView) findViewById(R.id.p_success);
        stat_but = (Button) findViewById(R.id.but_ord);

        Typeface fontw = Typeface.createFromAsset(getAssets(), "HumanLight.TTF");
        Typeface font = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");


        thankyou.setTypeface(font);
        p_success.setTypeface(fontw);
        stat_but.setTypeface(font);

        // Pressing the button opens order status, then finishes this screen so pressing back does
        // not show the success message again.
        stat_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orderIntent = new Intent(PaymentSuccess.this.getApplicationContext(), OrderStatus.class);
                PaymentSuccess.this.startActivity(orderIntent);
                finish();
            }
        });

    }
}
