/*
 * Registers a new member. The button runs validate over all three fields, then register posts the
 * trimmed name, mobile and password from an AsyncTask through RegisterUserClass behind a progress
 * dialog. On an exact "successfully registered" reply it opens LoginActivity with the number
 * filled in and finishes. Any other reply, or none at all, is shown in a snackbar and the form
 * stays open.
 */
package com.renberex.cheapdata;

import android.app.ProgressDialog;
import android.content.Intent;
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

public class RegisterActivity extends AppCompatActivity {
    private static final String REGISTER_URL = "https://databundle.example/cloud_qwerty/dataman/register.php";
    private EditText inputName, inputPhone, inputPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        inputName = (EditText) findViewById(R.id.reg_name);
        inputPhone = (EditText) findViewById(R.id.reg_phone);
        inputPassword = (EditText) findViewById(R.id.reg_password);
        Button btnRegister = (Button) findViewById(R.id.btn_register);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On failure, validate has already marked each bad field with an error, and the
                // snackbar adds a general prompt.
                if (!validate()) {
                    showSnackbar("FILL ALL REQUIRED DETAILS");
                } else {
                    register(inputName.getText().toString().trim(), inputPhone.getText().toString().trim(),
                            inputPassword.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Every check runs without stopping at the first failure, so each bad field gets its own error
     * mark in one tap. Only the last error set on a field is shown.
     */
    private boolean validate() {
        boolean valid = true;

        String name = inputName.getText().toString();
        String phone = inputPhone.getText().toString();
        String password = inputPassword.getText().toString();

        if (name.isEmpty()) {
            inputName.setError("enter your name");
            valid = false;
        }
        // The same four-character floor as ForgotPassword, so any number accepted here can also be
        // reset there.
        if (phone.isEmpty() || phone.length() < 4) {
            inputPhone.setError("enter a valid mobile number");
            valid = false;
        }
        // Passwords need at least six characters; for example, "newpass1" passes and "abc12" is
        // refused.
        if (password.isEmpty() || password.length() < 6) {
            inputPassword.setError("at least 6 characters");
            valid = false;
        }
        return valid;
    }

    /**
     * mobile is final because onPostExecute captures it to fill in LoginActivity's phone field.
     */
    private void register(String name, final String mobile, String password) {
        class RegisterUser extends AsyncTask<String, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(RegisterActivity.this, "Registering", "Please wait...", true, true);
                // Shown as cancelable and then locked, so the dialog stays up until onPostExecute
                // dismisses it.
                loading.setCancelable(false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Only this reply counts as success, compared without regard to case. finish()
                // removes the form from the back stack, so Back does not return to it.
                if (s != null && s.equalsIgnoreCase("successfully registered")) {
                    Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                    i.putExtra(LoginActivity.PHONE, mobile);
                    startActivity(i);
                    finish();
                } else if (s == null) {
                    showSnackbar("PLEASE CHECK YOUR INTERNET");
                } else {
                    // Any other reply is the server's refusal, such as a number already
                    // registered, and is shown upper-cased.
                    showSnackbar(s.toUpperCase());
                }
            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String, String> data = new HashMap<>();
                // The params indexes follow the argument order of execute below: name, mobile,
                // password.
                data.put("name", params[0]);
                data.put("mobile", params[1]);
                data.put("password", params[2]);
                return new RegisterUserClass().sendPostRequest(REGISTER_URL, data);
            }
        }
        new RegisterUser().execute(name, mobile, password);
    }

    private void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("DISMISS", new View.OnClickListener() {
                    // The action listener is empty; tapping DISMISS only closes the snackbar.
                    @Override
                    public void onClick(View view) {
                    }
                });
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        snackbar.setActionTextColor(Color.RED);
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
