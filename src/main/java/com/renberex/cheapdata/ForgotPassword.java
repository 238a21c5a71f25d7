/*
 * Asks the server to reset the password of a mobile number. The reset button checks the trimmed
 * number, and only then does resetPassword run a background POST through RegisterUserClass behind
 * a progress dialog that cannot be dismissed. The reply, or an internet warning when there is
 * none, comes back as a snackbar.
 */
package com.renberex.cheapdata;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

public class ForgotPassword extends AppCompatActivity {
    private static final String FORGOT_URL = "https://databundle.example/cloud_qwerty/dataman/forgot_password.php";
    private EditText inputPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);

        inputPhone = (EditText) findViewById(R.id.forgot_phone);
        Button btnReset = (Button) findViewById(R.id.btn_reset);

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = inputPhone.getText().toString().trim();
                // Trimmed input shorter than four characters, including empty input, is refused
                // here, so no request is sent for it.
                if (phone.isEmpty() || phone.length() < 4) {
                    inputPhone.setError("enter a valid mobile number");
                    showSnackbar("FILL ALL REQUIRED DETAILS");
                } else {
                    resetPassword(phone);
                }
            }
        });
    }

    private void resetPassword(String mobile) {
        // The network call runs in doInBackground on a worker thread, while onPreExecute and
        // onPostExecute run on the main thread and can touch the dialog and views.
        class ResetPasswordClass extends AsyncTask<String, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(ForgotPassword.this, "Resetting password", "Please wait...", true, true);
                // The dialog is shown as cancelable and then locked, so the user cannot dismiss it
                // while the POST is running; only onPostExecute closes it.
                loading.setCancelable(false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // A null result means sendPostRequest caught an IOException. Any other reply is
                // shown upper-cased, whatever its case.
                showSnackbar(s == null ? "PLEASE CHECK YOUR INTERNET" : s.toUpperCase());
            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<>();
                data.put("mobile", params[0]);
                // params[0] is the mobile passed to execute below, and it is sent as the form
                // field "mobile".
                return new RegisterUserClass().sendPostRequest(FORGOT_URL, data);
            }
        }
        new ResetPasswordClass().execute(mobile);
    }

    private void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("DISMISS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        // The action listener does nothing, so tapping DISMISS only closes the snackbar.
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        snackbar.setActionTextColor(Color.RED);
        // snackbar_text is the message view inside the design library's snackbar layout, and it is
        // recoloured white on the dark background.
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
