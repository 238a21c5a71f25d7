/*
 * Collects a mobile number as the second step of the flow. A button tap runs validate(); if it
 * passes, the trimmed number is stored under mob_number in the activity's private preferences and
 * the host activity is asked for item 2. If it fails, validate() has already set an error on the
 * field, onLoginFailed adds a snackbar, nothing is saved and the page stays.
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
import android.widget.ImageView;
import android.widget.TextView;

public class GloNumberFragment extends Fragment {

    private EditText ed_mob;
    private Button mob_but;

    /**
     * First four digits of the last input that had the right length, written by validate and read
     * only there.
     */
    private String check;
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.mobile_info, container, false);

        hideKeyboard();

        ed_mob = (EditText) v.findViewById(R.id.input_mob);
        mob_but = (Button) v.findViewById(R.id.but_mob);
        ImageView drop = (ImageView) v.findViewById(R.id.iv_mobile_info);
        drop.setImageResource(R.drawable.globacom);
        // Two asset fonts, one for the button and one for the input; createFromAsset throws if
        // either file is missing.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "GOTHIC.TTF");
        mob_but.setTypeface(font);
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "bralarc0.ttf");
        ed_mob.setTypeface(font1);

        mob_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed text is what gets saved, and what validate() reads.
                String get_ed_mob = ed_mob.getText().toString().trim();

                // validate reads and trims the field again, so its verdict and get_ed_mob come
                // from the same text.
                if (!validate()) {
                    onLoginFailed();
                } else {
                    // Saved only on success, so a number stored earlier stays until a valid one
                    // replaces it.
                    memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                    edt = memory.edit();
                    //save values
                    edt.putString("mob_number", get_ed_mob);
                    edt.apply();
                    ((GloActivity) getActivity()).setCurrentItem(2, true);
                }
            }
        });

        return v;
    }

    /**
     * Gives one generic message for every failure; the specific reason is in the error that
     * validate set on the field.
     */
    private void onLoginFailed() {
        final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "INSERT VALID MOBILE NUMBER", Snackbar.LENGTH_LONG).
                setAction("DISMISS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
        snackbar.setActionTextColor(Color.RED);

        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();

    }

    /**
     * The number, trimmed, needs exactly 11 digits, and its first four must be one of the listed
     * prefixes. "08051234567" passes. "08031234567" fails with "Glo numbers only". Each failure
     * sets an error on the field.
     */
    private boolean validate() {
        boolean valid = true;
        final String get_ed_mob = ed_mob.getText().toString().trim();

        // String.matches needs the whole text to match, so 10 or 12 digits, or any inner space,
        // fail: "0805 123 4567" is rejected although trim removed the outer spaces.
        if (get_ed_mob.isEmpty() || !get_ed_mob.matches("[0-9]{11}")) {
            ed_mob.setError("please check the number and try again");
            valid = false;
        } else {
            // Clears an error left on the field by an earlier failed attempt.
            ed_mob.setError(null);
            // This substring cannot go out of range because the branch above guarantees 11
            // characters.
            check = get_ed_mob.substring(0, 4);
            // contentEquals compares the exact characters, so the first four digits must equal one
            // of these six strings.
            if (check.contentEquals("0705") || check.contentEquals("0805") || check.contentEquals("0807") || check.contentEquals("0811") || check.contentEquals("0815") || check.contentEquals("0905")) {
                ed_mob.setError(null);
            } else {
                ed_mob.setError("Glo numbers only");
                valid = false;
            }
        }

        return valid;
    }

    private void hideKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }

}
