/*
 * Asks for a mobile number, checks it with validate, and on success stores the trimmed text under
 * mob_number in the hosting activity's private preferences, then moves EtiActivity to item 2. On
 * failure the field shows an inline error and onLoginFailed shows a snackbar. validate both
 * decides and writes the field's error text, so one button press updates the inline error and the
 * stored number together.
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

public class EtiNumberFragment extends Fragment {
   private EditText ed_mob;
    private Button mob_but;
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;
    /**
     * Holds the first four characters from the last validate call that got past the length check.
     */
    private String check;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mobile_info, container, false);

        hideKeyboard();


        ed_mob = (EditText) v.findViewById(R.id.input_mob);
        mob_but = (Button) v.findViewById(R.id.but_mob);

        ImageView im_network = (ImageView) v.findViewById(R.id.iv_mobile_info);
        im_network.setImageResource(R.drawable.etisalat);


        // createFromAsset throws if GOTHIC.TTF or bralarc0.ttf is missing from the assets, so the
        // screen needs both files.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "GOTHIC.TTF");
        mob_but.setTypeface(font);
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "bralarc0.ttf");
        ed_mob.setTypeface(font1);


        mob_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The trimmed text is what gets stored, and what validate() checks.
                String get_ed_mob = ed_mob.getText().toString().trim();



                // validate has already set or cleared the field's error by now, so invalid input
                // shows both that inline error and the snackbar.
                if(!validate()) {
                    onLoginFailed();
                }else {

                        // The hosting activity has one private preference file, so mob_number is
                        // stored next to bundle_name and amount, and a new valid entry overwrites
                        // the old one.
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("mob_number",get_ed_mob);
                        // apply changes the in-memory value at once, so the page switched to next
                        // can read mob_number straight away.
                        edt.apply();
                         ((EtiActivity)getActivity()).setCurrentItem(2, true);
                }

            }
        });


        return v;
    }


    /**
     * Shows the failure message on the activity's content view for LENGTH_LONG; the empty DISMISS
     * listener is enough because tapping the action hides the snackbar.
     */
    private void onLoginFailed() {

                Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "INSERT VALID MOBILE NUMBER", Snackbar.LENGTH_LONG)
                        .setAction("DISMISS", new View.OnClickListener() {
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
     * Returns true only for 11 digits, once trimmed, whose first four match a listed prefix.
     * "08091234567" passes, "08031234567" fails with "Etisalat numbers only", and "0809123" fails
     * on length.
     */
    private boolean validate() {
        boolean valid = true;



         String get_ed_mob = ed_mob.getText().toString().trim();
        // matches requires the whole string to be exactly 11 ASCII digits, so "0809 123 4567" with
        // inner spaces and "+2348091234567" both fail here.
        if (get_ed_mob.isEmpty()|| !get_ed_mob.matches("[0-9]{11}")) {
            ed_mob.setError("please check the number and try again");
            valid = false;
        }else
            {
                // Clearing the error first removes a length error once it is fixed, even when the
                // prefix check below then sets a new one.
                ed_mob.setError(null);
                // Length is 11 here, so substring(0,4) cannot throw.
                check = get_ed_mob.substring(0,4);


                    // contentEquals compares exact characters, so only these five four-digit
                    // prefixes pass, and every other prefix gets the Etisalat-only error.
                    if (!check.contentEquals("0809") && !check.contentEquals("0817") && !check.contentEquals("0818")
                            && !check.contentEquals("0909") && !check.contentEquals("0908")){
                        ed_mob.setError("Etisalat numbers only");
                        valid = false;
                    }else {
                        ed_mob.setError(null);
                    }
            }
        return valid;
    }


    /**
     * Does nothing when no view in the activity has focus. Otherwise it hides the keyboard and
     * sets the window's soft input mode so that it stays hidden whenever the window gains focus.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }




}
