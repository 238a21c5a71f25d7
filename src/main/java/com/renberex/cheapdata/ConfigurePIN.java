/*
 * Screen for setting a four-character share PIN by dialing a USSD code. On API 21 and newer, the
 * button only shows a dialog telling the user to create the PIN manually. Below that version, it
 * checks the entered PIN, builds the code with the PIN twice, and turns it into a tel: URI through
 * ussdToCallableUri. It then starts an ACTION_CALL intent. A progress dialog covers the call start
 * and is replaced by a dialog asking the user to check the confirmation SMS.
 */
package com.renberex.cheapdata;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ConfigurePIN extends AppCompatActivity {

    /**
     * Kept as a field so the click handler can show it and then dismiss it after the call intent
     * starts.
     */
    ProgressDialog loading;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.configure_pin);
        // Runs right after setContentView and only acts if some view already has focus.
        hideKeyboard();
        TextView mtn_tiv = (TextView) findViewById(R.id.mtn_tiv);
        TextView manual_send = (TextView) findViewById(R.id.manual_send);
        TextView auto_send = (TextView) findViewById(R.id.auto_transfer);
        TextView how_send = (TextView) findViewById(R.id.how_to_send);
        TextView auto_transfer_instruct = (TextView) findViewById(R.id.auto_transfer_instruct);
        TextView how_instructions = (TextView) findViewById(R.id.how_to_instructions);
        TextView manual_instructions = (TextView) findViewById(R.id.manual_instructions);
        Button configure_but = (Button) findViewById(R.id.configure_but);
        // Declared final so the click listener can read the PIN text at click time.
        final EditText conf_share_pin = (EditText) findViewById(R.id.conf_share_pin);

        final Typeface fonte = Typeface.createFromAsset(getAssets(), "SIPLE_DEMIBOLD.TTF");
        Typeface font = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");

        manual_send.setTypeface(fonte);
        auto_send.setTypeface(fonte);
        how_send.setTypeface(fonte);
        auto_transfer_instruct.setTypeface(font);
        how_instructions.setTypeface(font);
        manual_instructions.setTypeface(font);
        mtn_tiv.setTypeface(fonte);
        configure_but.setTypeface(fonte);
        conf_share_pin.setTypeface(font);

        configure_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // SDK_INT 21 and above always take this branch, so the dialing path below runs
                // only on older versions.
                if (Build.VERSION.SDK_INT >= 21) {
                    String dialogMsg = "You are using an android version that does not support the automatic " +
                            "creation of share n sell PINs. Please proceed to create the PIN manually.";
                    final AlertDialog.Builder alertDialogBuilder =
                            new AlertDialog.Builder(ConfigurePIN.this);

                    alertDialogBuilder.setTitle(ConfigurePIN.this.getResources().getString(R.string.app_name));
                    // Not cancelable, so the dialog closes only through its Okay button.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder
                            .setMessage(dialogMsg)
                            .setNegativeButton("Okay", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                } else {
                    String share_pin = conf_share_pin.getText().toString();
                    // Only a PIN of exactly four characters passes; "123" or "12345", for example,
                    // shows the snackbar. Only the length is checked, not whether the characters
                    // are digits.
                    if (share_pin.isEmpty() || share_pin.length() < 4 || share_pin.length() > 4) {
                        Snackbar snackbar = Snackbar
                                .make(findViewById(android.R.id.content), "Please enter PIN", Snackbar.LENGTH_LONG)
                                .setAction("DISMISS", new View.OnClickListener() {

                                    // Left empty because tapping a Snackbar action already
                                    // dismisses it.
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });

                        // Changing snackbar background and action button text colors
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                        snackbar.setActionTextColor(Color.RED);

                        // snackbar_text is the design library's id for the Snackbar message view,
                        // recoloured white here against the dark background.
                        TextView txt = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                        txt.setTextColor(Color.WHITE);

                        snackbar.show();
                    } else {

                        // Indeterminate and cancelable, so the user can back out of it.
                        loading = ProgressDialog.show(ConfigurePIN.this, "Please Wait", "Processing...", true, true);

                        // With PIN 1234 this becomes *600*0000*1234*1234#, with the PIN entered
                        // twice.
                        String ussdCode = "*600*0000*" + share_pin + "*" + share_pin + "#";
                        String msg = "Please check the confirmation SMS sent by MTN. " +
                                "If you get a \"PIN change successful\" message, you may proceed to use your new pin to transfer. Thank you";

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The trailing # has to be encoded before it goes into the URI;
                        // ussdToCallableUri does that.
                        intent.setData(ussdToCallableUri(ussdCode));

                        // ACTION_CALL needs the call permission; without it startActivity throws
                        // SecurityException, which is only logged here, and no confirmation dialog
                        // appears.
                        try {
                            startActivity(intent);
                            // Dismissed as soon as startActivity returns, before the call
                            // completes; the dialog below then asks the user to check the SMS.
                            loading.dismiss();

                            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ConfigurePIN.this);
                            alertDialogBuilder.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder
                                    .setMessage(msg)
                                    .setPositiveButton("Got It!", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            final AlertDialog alertDialog = alertDialogBuilder.create();

                            alertDialog.show();


                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }


                    }
                }


            }
        });
    }

    /**
     * Builds a tel: URI from a USSD string, adding the tel: prefix unless present and
     * percent-encoding each '#'. A raw '#' would be read as the start of a URI fragment and would
     * cut off the code. For example, *600*0000*1234*1234# becomes tel:*600*0000*1234*1234%23, and
     * characters such as '*' are copied unchanged.
     */
    private Uri ussdToCallableUri(String ussd) {

        String uriString = "";

        if (!ussd.startsWith("tel:"))
            uriString += "tel:";

        for (char c : ussd.toCharArray()) {

            if (c == '#')
                uriString += Uri.encode("#");
            else
                uriString += c;
        }

        return Uri.parse(uriString);
    }

    /**
     * Closes the soft keyboard for the focused view, if there is one, and sets the window to keep
     * it hidden.
     */
    private void hideKeyboard() {
// Check if a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

}
