/*
 * Shows a fixed bank details screen: it inflates the bank_details layout and only sets fonts on
 * its text views, with SIPLE_DEMIBOLD for the heading views and GOTHIC for the detail views. No
 * text is set or changed in code, so all wording comes from the layout.
 */
package com.renberex.cheapdata;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class BankDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_details);
        TextView gtbank = (TextView) findViewById(R.id.gtbank);
        TextView gtbanka = (TextView)findViewById(R.id.gtbanka);
        TextView gtbank_data = (TextView)findViewById(R.id.gtbank_data);
        TextView gtbanka1 = (TextView)findViewById(R.id.gtbanka1);
        TextView gtbank_data1 = (TextView)findViewById(R.id.gtbank_data1);
        TextView firstbank = (TextView)findViewById(R.id.firstbank);
        TextView firstbank_data = (TextView)findViewById(R.id.firstbank_data);
        // Each font is created once here and shared by all views that use it below.
        Typeface fonte = Typeface.createFromAsset(getAssets(), "SIPLE_DEMIBOLD.TTF");
        Typeface font = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");


        gtbank.setTypeface(fonte);
            gtbanka.setTypeface(fonte);
                gtbank_data.setTypeface(font);
                    gtbanka1.setTypeface(fonte);
                        gtbank_data1.setTypeface(font);
                            firstbank.setTypeface(fonte);
                                firstbank_data.setTypeface(font);


    }

}
