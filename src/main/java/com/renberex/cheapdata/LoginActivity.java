/*
 * Signs a user in by phone number and password through three chained background POSTs, then opens
 * HomeScreen. A valid form disables the login button and posts the credentials; only the reply
 * "login successful" (any letter case) saves the mobile number and starts the member-ID lookup.
 * That lookup saves its reply before the name lookup runs, and the name reply is saved, the
 * session marked as logged in and HomeScreen started with "name, mobile" as USER_NAME. Each
 * failure closes the dialog, re-enables the button and shows a message. A session that already
 * reports a login skips the form entirely.
 */
package com.renberex.cheapdata;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Same "nameValue" file that HomeScreen uses, so values saved during login are what HomeScreen
     * reads.
     */
    public static SharedPreferences savedSharedPreference;
    public static String filename = "nameValue";
    private static final String LOGIN_URL = "https://databundle.example/cloud_qwerty/dataman/login.php";
    private static final String LOGIN_CHECK="https://databundle.example/cloud_qwerty/dataman/getname.php";
    private static final String MEMID_CHECK="https://databundle.example/cloud_qwerty/dataman/getmemid.php";
    /**
     * Extra key HomeScreen reads through the literal "USER_NAME", so the two must stay equal.
     */
    public static final String USER_NAME="USER_NAME";
    /**
     * Extra that prefills the phone field; when absent, setText(null) leaves the field empty.
     */
    public static final String PHONE="PHONE";
    public static final String PASSWORD="PASSWORD";
    private String mobile;
    /**
     * Dialog shared by the member-ID and name lookups: memIDcheck shows it, and namecheck
     * dismisses it on success or failure, so namecheck must only run after memIDcheck has shown
     * it.
     */
    ProgressDialog ploader;

    private EditText inputPhone, inputPassword;
    private Button btnLogin;
    private TextView linkToRegister, linktoForgot;

    private SessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_screen);

        inputPhone = (EditText) findViewById(R.id.log_phone);
        inputPassword = (EditText) findViewById(R.id.log_password);
        btnLogin = (Button) findViewById(R.id.btn_login);
        linkToRegister = (TextView) findViewById(R.id.link_signup);
        linktoForgot = (TextView) findViewById(R.id.link_forget);

        String emailValue = getIntent().getStringExtra(PHONE);
        inputPhone.setText(emailValue);

        savedSharedPreference = getSharedPreferences(filename,MODE_PRIVATE);

        // Session manager
        session = new SessionManager(getApplicationContext());

        // Check if user is already logged in or not
        if (session.isLoggedIn()) {
            // User is already logged in. Take him to main activity
            Intent intent = new Intent(this, HomeScreen.class);
            // Built from stored values; with the file cleared but the session still logged in, the
            // greeting gets "Not found, Not found".
            String gName = savedSharedPreference.getString("savedValue", "Not found");
            String gMobile = savedSharedPreference.getString("mobile", "Not found");;
            intent.putExtra(USER_NAME, (gName+", "+gMobile));
            startActivity(intent);
            // Finishing here means Back on HomeScreen does not return to the sign-in form.
            finish();
        }

        btnLogin.setOnClickListener(this);
        linkToRegister.setOnClickListener(this);
        linktoForgot.setOnClickListener(this);

    }

    private void login() {
        // Both values are trimmed before sending, so surrounding spaces never reach the server.
        final String mobile = inputPhone.getText().toString().trim();
        final String password = inputPassword.getText().toString().trim();

        userLogin(mobile, password);
    }

    private void memIDcheck(){
        // Reads the phone field again rather than reusing the value saved during login.
        final String mobile = inputPhone.getText().toString().trim();


        class memidCheckClass extends AsyncTask<String,Void,String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // show() is called with cancelable true, and setCancelable(false) then overrides
                // it, so the dialog stays up for both lookups.
                ploader = ProgressDialog.show(LoginActivity.this,"Success","Preparing dashboard...",true,true);
                ploader.setCancelable(false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null reply is treated as no connection; the button is re-enabled so the whole
                // chain can be retried from the start.
                if (s == null) {
                    ploader.dismiss();
                    btnLogin.setClickable(true);
                    Toast.makeText(LoginActivity.this, "PLEASE CHECK YOUR INTERNET", Toast.LENGTH_LONG).show();
                    return;
                }

                SharedPreferences.Editor editor = savedSharedPreference.edit();
                // Any non-null reply is stored as the member ID without checking its content.
                editor.putString("memberID",s);
                editor.apply();
                // The name lookup starts only after the member ID has been saved, keeping the
                // lookups in sequence.
                namecheck();
            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String,String> data = new HashMap<>();
                data.put("mobile",params[0]);

                String result = new RegisterUserClass().sendPostRequest(MEMID_CHECK,data);
                return  result;
            }
        }
        memidCheckClass memidCheck = new memidCheckClass();
        memidCheck.execute(mobile);
    }

    private void namecheck(){
        final String mobile = inputPhone.getText().toString().trim();



        class nameCheckClass extends AsyncTask<String,Void,String> {
            ProgressDialog loader;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                if (s == null) {
                    ploader.dismiss();
                    btnLogin.setClickable(true);
                    Toast.makeText(LoginActivity.this, "PLEASE CHECK YOUR INTERNET", Toast.LENGTH_LONG).show();
                    return;
                }
                // Success: dismisses the dialog opened by memIDcheck and completes the login.
                ploader.dismiss();
                // Marking the session first means a later onCreate of this screen forwards
                // straight to HomeScreen.
                session.setLogin(true);
                Intent i=new Intent(getApplicationContext(), HomeScreen.class);
                SharedPreferences.Editor editor = savedSharedPreference.edit();
                // Saved with apply, which updates memory at once, so the getString just below
                // already returns this name.
                editor.putString("savedValue", s);
                editor.apply();
                String gName = savedSharedPreference.getString("savedValue", "Not found");
                String gMobile = savedSharedPreference.getString("mobile", "Not found");
                i.putExtra(USER_NAME, (gName+", "+gMobile));
                startActivity(i);
                finish();


            }

            @Override
            protected String doInBackground(String... params) {
                HashMap<String,String> data = new HashMap<>();
                data.put("mobile",params[0]);

                String result = new RegisterUserClass().sendPostRequest(LOGIN_CHECK,data);
                return  result;
            }
        }
        nameCheckClass nameCheck = new nameCheckClass();
        nameCheck.execute(mobile);
    }

    private void userLogin(String mobile,String password){
        class UserLoginClass extends AsyncTask<String,Void,String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(LoginActivity.this,"Logging you in","Please wait...",true,true);
                loading.setCancelable(false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Case-insensitive but otherwise exact, so "Login Successful" passes while "login
                // successful " with a trailing space does not.
                if(s != null && s.equalsIgnoreCase("login successful")){
                    loading.dismiss();

                    final String phone = inputPhone.getText().toString().trim();

                    SharedPreferences.Editor editor = savedSharedPreference.edit();
                    // This stored mobile is what HomeScreen posts for the wallet balance and shows
                    // in the greeting.
                    editor.putString("mobile",phone);
                    editor.apply();
                    memIDcheck();
                }else if(s != null && s.equalsIgnoreCase("Invalid Username or Password")){
                    loading.dismiss();
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "MOBILE OR PASSWORD INVALID", Snackbar.LENGTH_LONG)
                            .setAction("DISMISS", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                    snackbar.setActionTextColor(Color.RED);
                    View snackbarView = snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                    // Re-enabled so the user can correct the details and try again.
                    btnLogin.setClickable(true);

                }else{
                    loading.dismiss();
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "PLEASE CHECK YOUR INTERNET", Snackbar.LENGTH_LONG)
                            .setAction("DISMISS", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                    snackbar.setActionTextColor(Color.RED);
                    View snackbarView = snackbar.getView();
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                    btnLogin.setClickable(true);
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // The POST body carries the fields "mobile" and "password" only.
                HashMap<String,String> data = new HashMap<>();
                data.put("mobile",params[0]);
                data.put("password",params[1]);

                String result = new RegisterUserClass().sendPostRequest(LOGIN_URL,data);
                return  result;
            }
        }
        UserLoginClass ulc = new UserLoginClass();
        ulc.execute(mobile,password);
    }

    /**
     * Shown only when local validation fails; no request has been sent at that point.
     */
    private void onLoginFailed() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "FILL ALL REQUIRED DETAILS", Snackbar.LENGTH_LONG)
                .setAction("DISMISS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        snackbar.setActionTextColor(Color.RED);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, since the activity itself listens to all three.
        if (v == btnLogin) {
            // login user
            if (!validate()) {
                onLoginFailed();

            } else {
                // Disabling the button stops a second tap from starting a parallel login chain;
                // every failure branch re-enables it, and success finishes the activity.
                btnLogin.setClickable(false);
                login();
            }
        } else if (v == linkToRegister) {
            // Launching the registration activity
            Intent i = new Intent(getApplicationContext(), RegisterActivity.class);
            startActivity(i);

        } else if (v == linktoForgot) {
            // Launching the forgot password activity
            Intent forgotIntent = new Intent(getApplicationContext(), ForgotPassword.class);
            startActivity(forgotIntent);
        }
    }

    private boolean validate() {
        boolean valid = true;

        String phone = inputPhone.getText().toString();
        String password = inputPassword.getText().toString();

        // Needs at least four characters, so "123" is rejected; the length check alone already
        // covers the empty case.
        if (phone.isEmpty() || phone.length() < 4) {
            inputPhone.setError("enter a valid mobile number");
            valid = false;
        } else {
            inputPhone.setError(null);

            // the password is only checked once the mobile number is valid
            if (password.isEmpty() || password.length() < 6) {
                // Rejects passwords shorter than six characters, e.g. the five-character "abc12".
                inputPassword.setError("between 3 and 10 alphanumeric characters");
                valid = false;
            } else {
                inputPassword.setError(null);
            }
        }

        return valid;
    }
    @Override
    public void onBackPressed() {

        // Back closes the sign-in screen instead of returning to an earlier one.
        finish();

    }

}
