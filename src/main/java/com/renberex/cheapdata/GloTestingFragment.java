/*
 * Fourth step of the flow: a check page with two buttons, one asking the host activity for item 4
 * and one asking for item 0 to start over. It reads and writes no preferences; its only work at
 * creation is hiding the keyboard, setting fonts and setting the logo.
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

public class GloTestingFragment extends Fragment {

    private TextView imdone;

    private Button rev_but;

    private TextView mistake;

    private Button startover_but;

    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Each id looked up below must exist in check_layout, or the casts and setters fail.
        View v = inflater.inflate(R.layout.check_layout, container, false);

        hideKeyboard();

        imdone = (TextView) v.findViewById(R.id.im_done);
        mistake = (TextView) v.findViewById(R.id.start_over);
        rev_but = (Button) v.findViewById(R.id.go_to_review);
        startover_but = (Button) v.findViewById(R.id.but_start_over);

        //Set font
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "GOTHIC.TTF");
        Typeface fontw = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");

        imdone.setTypeface(fontw);
        mistake.setTypeface(fontw);
        rev_but.setTypeface(font1);
        startover_but.setTypeface(font1);
        ImageView drop = (ImageView) v.findViewById(R.id.iv_check);
        drop.setImageResource(R.drawable.globacom);

        // The host activity is cast without a check, so this page only works inside that activity.
        rev_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GloActivity)getActivity()).setCurrentItem(4, true);
            }
        });

        // Goes back to item 0 without clearing saved values; later steps overwrite them as new
        // choices are made.
        startover_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GloActivity)getActivity()).setCurrentItem(0, true);
            }
        });

        return v;
    }

    /**
     * Runs while the view is being created and only acts on a view the activity has already
     * focused.
     */
    private void hideKeyboard()
    {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null)
        {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
