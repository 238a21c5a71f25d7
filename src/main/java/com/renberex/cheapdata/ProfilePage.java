/*
 * Shows the member's name, mobile, member ID and wallet balance from the "nameValue" preferences,
 * with "Not found" or "0.00" for any key never written.
 */
package com.renberex.cheapdata;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class ProfilePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        SharedPreferences savedSharedPreference = getSharedPreferences("nameValue", MODE_PRIVATE);
        TextView profile = (TextView) findViewById(R.id.profile);
        // The name comes from the key savedValue. Nothing here refreshes the values, so they stay
        // as other screens last stored them.
        String details = "Name: " + savedSharedPreference.getString("savedValue", "Not found")
                + "\nMobile: " + savedSharedPreference.getString("mobile", "Not found")
                + "\nMember ID: " + savedSharedPreference.getString("memberID", "Not found")
                + "\nWallet Balance: " + savedSharedPreference.getString("walletbalance", "0.00");
        profile.setText(details);
    }
}
