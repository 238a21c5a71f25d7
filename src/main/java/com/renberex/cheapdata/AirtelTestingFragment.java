/*
 * Shows a check page inside the host activity's pager, with one button that moves the pager to
 * page 4 and one that sends it back to page 0; nothing is read or stored here. The keyboard is
 * closed first, then two labels and two buttons get asset fonts and the logo image is set. Both
 * click handlers cast the host to AirtelActivity, so the fragment works only when attached to it.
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
import android.widget.ImageView;
import android.widget.TextView;

public class AirtelTestingFragment extends Fragment {
    private Button rev_but, startover_but;
    private TextView mistake, imdone;

    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.check_layout, container, false);
        // Called before the views are looked up; it only closes the keyboard if some view in the
        // activity has focus.
        hideKeyboard();
        imdone = (TextView) v.findViewById(R.id.im_done);
        mistake = (TextView) v.findViewById(R.id.start_over);
        rev_but = (Button) v.findViewById(R.id.go_to_review);
        startover_but = (Button) v.findViewById(R.id.but_start_over);

        // GOTHIC is applied to the two buttons and HumanLight to the two text labels.
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "GOTHIC.TTF");
        Typeface fontw = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");

        imdone.setTypeface(fontw);
        mistake.setTypeface(fontw);
        rev_but.setTypeface(font1);
        startover_but.setTypeface(font1);


        ImageView logoImg = (ImageView) v.findViewById(R.id.iv_check);
        logoImg.setImageResource(R.drawable.airtel);
        // setCurrentItem(4, true) moves the host pager to page 4 with a smooth scroll.
        rev_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((AirtelActivity) getActivity()).setCurrentItem(4, true);
            }
        });
        // Start over jumps back to page 0; values that earlier pages saved to preferences are not
        // cleared here.
        startover_but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((AirtelActivity) getActivity()).setCurrentItem(0, true);

            }
        });

        return v;
    }

    private void hideKeyboard() {
        // Check if a view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Also sets the window to always hidden, so the keyboard stays closed on this window
            // after this call.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

}
