/*
 * Collects and checks the phone number on page 1 of the MtnActivity pager. The button runs
 * validate, which marks the field with an error and returns false unless the trimmed text is 11
 * digits starting with one of nine listed prefixes. On success the number is stored under
 * mob_number in the host activity's private preferences, and the pager moves to page 2. On
 * failure, onLoginFailed shows a snackbar.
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

public class MtnNumberFragment extends Fragment{
    private Button mob_but;
    private EditText ed_mob;
    /**
     * Holds the first four digits from the latest input that passed the digit check.
     */
    private String check;
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;

    public MtnNumberFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.mobile_info, container, false);

        hideKeyboard();

        ed_mob = (EditText) v.findViewById(R.id.input_mob);
        mob_but = (Button) v.findViewById(R.id.but_mob);

        ImageView i_m_mtn = (ImageView) v.findViewById(R.id.iv_mobile_info);
        i_m_mtn.setImageResource(R.drawable.mtn);

        // Each createFromAsset call loads the font file again on every view creation and throws if
        // the asset is missing.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "GOTHIC.TTF");
        mob_but.setTypeface(font);

        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(),"bralarc0.ttf");
        ed_mob.setTypeface(font1);

        mob_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //collect mtn info from mobile_info and send it onto the next fragment
                String get_ed_mob = ed_mob.getText().toString().trim();

                // validate checks the same trimmed text that is saved.
                if (!validate()) {
                    onLoginFailed();
                } else {
                    // Uses the same activity preference file as the bundle page, so mob_number
                    // sits beside bundle_name and amount.
                    memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                    edt = memory.edit();
                    edt.putString("mob_number", get_ed_mob);
                    edt.apply();
                    ((MtnActivity) getActivity()).setCurrentItem(2, true);
                }
            }
        });

        return v;
    }

    /**
     * Only shows the snackbar; the message on the field itself was already set by validate.
     */
    private void onLoginFailed() {
        Snackbar snackbar = Snackbar
                .make(getActivity().findViewById(android.R.id.content), "INSERT VALID MOBILE NUMBER", Snackbar.LENGTH_LONG)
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
     * Example: 08031234567 passes both checks and returns true; 07051234567 has 11 digits but its
     * prefix 0705 is not listed, so it returns false with the prefix error; 0803123456 has 10
     * digits and fails the first check.
     */
    private boolean validate() {
        boolean valid = true;

        String get_ed_mob = ed_mob.getText().toString().trim();

        // Anything but 11 digits is rejected. The digit test already covers the empty case.
        if (get_ed_mob.isEmpty() || !get_ed_mob.matches("[0-9]{11}")) {
            ed_mob.setError("please check the number and try again");
            valid = false;
        } else {
            ed_mob.setError(null);
            // Taking four characters cannot go out of range, because the pattern has just proved
            // the length is 11.
            check = get_ed_mob.substring(0,4);

            if(check.contentEquals("0803")||check.contentEquals("0806")||check.contentEquals("0703")||check.contentEquals("0706")||check.contentEquals("0810")||check.contentEquals("0813")||check.contentEquals("0814")||check.contentEquals("0816")||check.contentEquals("0903")) {
                // The error was already cleared above, so this second clear changes nothing.
                ed_mob.setError(null);
            }else {
                ed_mob.setError("MTN numbers only");
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Same steps as on the bundle page: hide only if a view has focus, and keep the keyboard
     * hidden when the window regains focus.
     */
    private void hideKeyboard() {
        // Check if a view has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
