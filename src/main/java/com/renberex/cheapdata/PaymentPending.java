/*
 * Screen shown while a payment awaits a deposit. It reads the saved member ID and name from
 * private preferences and shows them as the depositor reference. It also offers buttons that open
 * BankDetails or OrderStatus. Neither button closes this screen, so pressing back from either
 * target returns here.
 */
package com.renberex.cheapdata;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PaymentPending extends AppCompatActivity {

    private Button but_bank;
    private Button stat_but;
    /**
     * Preference file name and preference handle are public statics. Other classes can read the
     * same "nameValue" file, and the handle is reassigned on every onCreate.
     */
    public static String filename="nameValue";
    public static SharedPreferences savedSharedPreference;
    private TextView thankyou;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_pending);

        savedSharedPreference = getSharedPreferences(filename, MODE_PRIVATE);

        // Missing keys fall back to the literal "Not found" rather than null, so the concatenation
        // below never prints "null".
        String memberID = savedSharedPreference.getString("memberID", "Not found");
        String gName = savedSharedPreference.getString("savedValue", "Not found");

        TextView thankyou = (TextView) findViewById(R.id.thank_you);
        TextView please = (TextView) findViewById(R.id.make_paymeno);
        TextView oluleye = (TextView) findViewById(R.id.make_paymen);
        TextView depositor = (TextView) findViewById(R.id.payment_instr);
        TextView payment_instr1 = (TextView) findViewById(R.id.payment_instr1);
        but_bank = (Button) findViewById(R.id.but_bank);
        stat_but = (Button) findViewById(R.id.but_ord);

        Typeface fonte = Typeface.createFromAsset(getAssets(), "SIPLE_DEMIBOLD.TTF");
        Typeface fontw = Typeface.createFromAsset(getAssets(), "HumanLight.TTF");
        Typeface font = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");

        thankyou.setTypeface(fontw);
        please.setTypeface(fontw);
        depositor.setTypeface(font);
        oluleye.setTypeface(font);
        payment_instr1.setTypeface(fonte);
        stat_but.setTypeface(font);
        but_bank.setTypeface(font);

        // The depositor line is the member ID, a space, then the saved name. For example, "1024"
        // and "abc" give "1024 abc", and with neither key saved it shows "Not found Not found".
        String mdepositor = memberID + " " + gName;

        payment_instr1.setText(mdepositor);

        // This opens the bank details on top of this screen without finishing it.
        but_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent bankIntent = new Intent(PaymentPending.this.getApplicationContext(), BankDetails.class);
                PaymentPending.this.startActivity(bankIntent);
            }
        });

        // Unlike the success and failure screens, this does not finish, so the pending screen
        // remains in the back stack.
        stat_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orderIntent = new Intent(PaymentPending.this.getApplicationContext(), OrderStatus.class);
                PaymentPending.this.startActivity(orderIntent);
            }
        });
    }

    /**
     * Pressing back finishes this activity, then lets the default back handling run.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }
}
