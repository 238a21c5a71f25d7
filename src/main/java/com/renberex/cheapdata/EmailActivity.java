/*
 * Contact form that sends a subject, a sender (email or mobile) and a message body to a mail
 * endpoint. The send button first runs validate, which checks the fields in a fixed order and
 * marks the first one that fails. Only a fully valid form reaches sendEmail. sendEmail shows a
 * progress dialog, snapshots the three fields and POSTs them through the app's shared Volley
 * queue. One exact reply string sends the user to HomeScreen and closes this screen; any other
 * reply leaves the form filled for another attempt. The action bar's up arrow is handled in
 * onOptionsItemSelected.
 */
package com.renberex.cheapdata;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class EmailActivity extends AppCompatActivity {
    private static final String SEND_MAIL = "https://api.example/cloud_qwerty/dataman/sendmail.php";
    String tovalue,subvalue,msgvalue;
    private ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_activity);

        // The support action bar can be null when the theme provides none, so the up arrow is
        // enabled only when one exists.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //email box
        TextView contact = (TextView) findViewById(R.id.contact);
        TextView tvinstr = (TextView) findViewById(R.id.tvinstr);
        TextView frombox = (TextView) findViewById(R.id.frombox);
        TextView tobox = (TextView) findViewById(R.id.tobox);
        @SuppressWarnings("ConstantConditions") TextView toboxResult = (TextView) findViewById(R.id.toboxResult);
        TextView subjectbox = (TextView) findViewById(R.id.subjectbox);
        EditText fromboxResult = (EditText) findViewById(R.id.fromboxResult);
        EditText subjectboxResult = (EditText) findViewById(R.id.subjectboxResult);
        TextView messagebox = (TextView) findViewById(R.id.messagebox);
        final EditText messageboxResult = (EditText) findViewById(R.id.messageboxResult);

        //initialising font variables
        Typeface fonte = Typeface.createFromAsset(getAssets(), "SIPLE_DEMIBOLD.TTF");
        Typeface font = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");
        Typeface fontw = Typeface.createFromAsset(getAssets(), "HumanLight.TTF");

        contact.setTypeface(fonte);
        tvinstr.setTypeface(font);
        tobox.setTypeface(fonte);
        frombox.setTypeface(fonte);
        subjectbox.setTypeface(fonte);
        messagebox.setTypeface(fonte);
        fromboxResult.setTypeface(fontw);
        toboxResult.setTypeface(fontw);
        subjectboxResult.setTypeface(fontw);
        messageboxResult.setTypeface(fontw);

        //send button
        Button sendBtn = (Button) findViewById(R.id.buttonSend);
        sendBtn.setTypeface(font);
        // A tap either marks the invalid field and shows a snackbar, or starts sending.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validate()) {
                    onLoginFailed();
                } else {
                    sendEmail();
                }
            }
        });

    }

    /**
     * Shows a long snackbar in the primary colour, red action text and white message. The empty
     * DISMISS handler relies on the action itself closing the snackbar.
     */
    private void onLoginFailed() {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "FILL ALL REQUIRED DETAILS", Snackbar.LENGTH_LONG)
                .setAction("DISMISS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
        View sbview = snackbar.getView();
        sbview.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        snackbar.setActionTextColor(Color.RED);
        TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Checks are nested, so the subject is checked first, then the sender, then the message, and
     * only the first failing field gets an error. For example, an empty subject and an empty
     * message mark only the subject. Fields that passed have their error cleared. The message must
     * have at least 6 characters: "hello" (5) fails and "hello!" (6) passes.
     */
    private boolean validate() {
        boolean valid = true;

        EditText subjectboxResult = (EditText) findViewById(R.id.subjectboxResult);
        EditText messageboxResult = (EditText) findViewById(R.id.messageboxResult);
        EditText fromboxResult = (EditText) findViewById(R.id.fromboxResult);

        String subjectboxR = subjectboxResult.getText().toString();
        String messageboxR = messageboxResult.getText().toString();
        String fromboxR = fromboxResult.getText().toString();

        if (subjectboxR.isEmpty()) {
            subjectboxResult.setError("Please insert subject");
            valid = false;
        } else {
            subjectboxResult.setError(null);
            if (fromboxR.isEmpty()) {
                fromboxResult.setError("Please insert email or mobile number");
                valid = false;
            } else {
                fromboxResult.setError(null);
                if (messageboxR.isEmpty() || messageboxR.length() < 6) {
                    messageboxResult.setError("between 6 and 1000 alphanumeric characters");
                    valid = false;
                } else {
                    messageboxResult.setError(null);
                }
            }

        }

        return valid;
    }

    protected void sendEmail() {
        Log.i("Send email", "");

        //For loader
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setTitle("Sending email");
        pDialog.setMessage("Please wait...");
        pDialog.show();

        EditText subjectboxResult = (EditText) findViewById(R.id.subjectboxResult);
        EditText messageboxResult = (EditText) findViewById(R.id.messageboxResult);
        EditText fromboxResult = (EditText) findViewById(R.id.fromboxResult);

        // The values are copied into final locals at click time. getParams runs later, when Volley
        // builds the body, so edits made while the request is pending are not sent.
        final String subvalue = subjectboxResult.getText().toString();
        final String msgvalue = messageboxResult.getText().toString();
        final String fromvalue = fromboxResult.getText().toString();

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, SEND_MAIL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        // Only this reply text (ignoring case) counts as success. Any other reply
                        // shows a failure toast and keeps the user on the form with their text
                        // intact.
                        if(ServerResponse.equalsIgnoreCase("email sent sucessfully")) {
                            pDialog.dismiss();
                            Toast.makeText(EmailActivity.this , "Email sent sucessfully!", Toast.LENGTH_LONG).show();
                            //navigates to home screen
                            Intent homeIntent = new Intent(getApplicationContext(), HomeScreen.class);
                            startActivity(homeIntent);
                            finish();
                        } else {
                            pDialog.dismiss();
                            Toast.makeText(EmailActivity.this , "Email not sent, please try again!", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.hide();
                        // This runs on network failures, timeouts after the retries, and error
                        // HTTP statuses. It uses the same styling as the validation snackbar but
                        // with the dark primary colour.
                        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "PLEASE CHECK YOUR INTERNET", Snackbar.LENGTH_LONG)
                                .setAction("DISMISS", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                        View sbview = snackbar.getView();
                        sbview.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                        snackbar.setActionTextColor(Color.RED);
                        TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() {
                // These are the POST form field names the mail endpoint receives.
                Map<String, String> params = new HashMap<>();
                params.put("subject", subvalue);
                params.put("fromvalue", fromvalue);
                params.put("msgbody", msgvalue);
                return params;
            }

        };

        // Add your request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes to the application-wide Volley queue, which calls the listeners above
        // on the main thread.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow returns to the parent activity declared for this screen. Other menu
            // items go to the superclass.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
