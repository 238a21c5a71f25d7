/*
 * Confirmation step of the wallet funding flow. It inflates the shared check layout, hides the
 * keyboard, sets asset fonts, and wires two buttons that call the host FundWallet's
 * setCurrentItem, with index 3 for review and index 0 to start over.
 */
package com.renberex.cheapdata;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

public class FundWalletCheck extends Fragment {
    private TextView imdone, mistake;
    private InputMethodManager imm;
    private Button rev_but, startover_but;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.check_layout, container, false);
        // Runs before the view is returned, so it works on the activity's focused view rather than
        // on this layout.
        hideKeyboard();

        imdone = (TextView) v.findViewById(R.id.im_done);
        mistake = (TextView) v.findViewById(R.id.start_over);
        rev_but = (Button) v.findViewById(R.id.go_to_review);
        startover_but = (Button) v.findViewById(R.id.but_start_over);

        // Fonts come from the assets folder by exact file name and are loaded afresh each time the
        // view is built.
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "GOTHIC.TTF");
        Typeface fontw = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");
        imdone.setTypeface(fontw);
        mistake.setTypeface(fontw);
        rev_but.setTypeface(font1);
        startover_but.setTypeface(font1);


        // Both listeners cast getActivity() to FundWallet, which throws ClassCastException if the
        // fragment sits in any other activity.
        rev_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FundWallet) getActivity()).setCurrentItem(3, true);


            }
        });

        startover_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FundWallet) getActivity()).setCurrentItem(0, true);

            }
        });


        return v;
    }


    /**
     * With no focused view, this leaves both the keyboard and the window's soft input mode
     * unchanged.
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
