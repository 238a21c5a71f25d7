/*
 * Asks for a whole amount to fund a wallet. Once the amount is valid, it saves it in the hosting
 * activity's preferences under "fwallet_amount" and calls the host's setCurrentItem with index 1.
 * The button handler runs validate, which accepts 1 to 9 digits and otherwise marks the field with
 * an error; a failure also shows a Snackbar. The host must be a FundWallet, since the handler
 * casts to it.
 */
package com.renberex.cheapdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FundWalletAmount extends Fragment {
    private EditText input_famount;
    private Button but_famount;
    private String check;
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.wallet_amount, container, false);
        // Acts on the activity's focused view, before this layout is attached.
        hideKeyboard();

        input_famount = (EditText) v.findViewById(R.id.input_famount);
        but_famount = (Button) v.findViewById(R.id.but_famount);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "GOTHIC.TTF");
        but_famount.setTypeface(font);
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "bralarc0.ttf");
        input_famount.setTypeface(font1);

        but_famount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read before validating; validate re-reads and trims the same text, so both see
                // the same value.
                String get_famount = input_famount.getText().toString().trim();


                if (!validate()) {
                    onLoginFailed();
                }
                else {
                    // validate has let through only 1 to 9 digits, which always parse as an int.
                    int int_famont = Integer.valueOf(get_famount);

                    // getActivity().getPreferences uses the host activity's own file, so other
                    // fragments of the same activity that read "fwallet_amount" see this value;
                    // apply writes in the background.
                    memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                    edt = memory.edit();
                    edt.putInt("fwallet_amount", int_famont);
                    edt.apply();

                    ((FundWallet) getActivity()).setCurrentItem(1, true);


                }


            }
        });


        return v;
    }

    /**
     * Shows a long Snackbar on the activity's content view; its DISMISS action has an empty
     * listener and serves only to close the bar.
     */
    private void onLoginFailed() {
        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), "INSERT VALID MOBILE NUMBER", Snackbar.LENGTH_LONG)
                .setAction("DISMISS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
// Changing message background and text colors
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        snackbar.setActionTextColor(Color.RED);

        TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();

    }

    /**
     * Accepts only a whole amount of 1 to 9 digits once trimmed, so that it parses as an int. The
     * field's error is set on failure and cleared on success.
     */
    private boolean validate() {
        boolean valid = true;

        String get_famount = input_famount.getText().toString().trim();


        // Nine digits cap the value at 999999999, below Integer.MAX_VALUE. For example " 250 "
        // trims to "250" and passes, and "007" passes and parses to 7, while "12.5", "-5" and an
        // empty field fail.
        if(!get_famount.matches("[0-9]{1,9}")){
            input_famount.setError("please enter an amount to fund");
            valid = false;
        }
        else {
            input_famount.setError(null);
        }


        return valid;
    }


    /**
     * Hides the keyboard for a focused view and keeps it hidden for the window; it does nothing
     * when no view has focus.
     */
    private void hideKeyboard() {
        // Only when a view has focus:
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
