/*
 * Shows the MTN confirmation page inside a page-switching host activity: it inflates the check
 * layout, applies two asset fonts, shows the MTN logo and wires two buttons. The buttons do not
 * navigate by themselves. Each one casts the host to MtnActivity and asks it for a page index, so
 * the fragment only works when hosted by MtnActivity. The keyboard is dismissed first, because the
 * user arrives here from pages where a text field may still hold focus.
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

public class MtnTestingFragment extends Fragment{
    private Button rev_but;
    private Button startover_but;
    private TextView imdone;
    private TextView mistake;
    private InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.check_layout, container, false);


        // This runs before any view is looked up. It relies on getActivity() being non-null, which
        // holds during onCreateView.
        hideKeyboard();

        imdone = (TextView) v.findViewById(R.id.im_done);
        mistake = (TextView) v.findViewById(R.id.start_over);
        rev_but = (Button) v.findViewById(R.id.go_to_review);
        startover_but = (Button) v.findViewById(R.id.but_start_over);

        // Each call to createFromAsset builds a new Typeface every time the view is created. The
        // file names must match files in the app's assets folder exactly, or the call throws.
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "GOTHIC.TTF");
        Typeface fontw = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");

        imdone.setTypeface(fontw);
        mistake.setTypeface(fontw);
        rev_but.setTypeface(font1);
        startover_but.setTypeface(font1);

        ImageView iv_check = (ImageView) v.findViewById(R.id.iv_check);

        iv_check.setImageResource(R.drawable.mtn);
        // Asks the host for page index 4. If the host is not an MtnActivity, the cast throws
        // ClassCastException when the button is tapped.
        rev_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MtnActivity)getActivity()).setCurrentItem(4, true);
            }
        });

        // Index 0 sends the user back to the host's first page so the flow can restart.
        startover_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MtnActivity)getActivity()).setCurrentItem(0, true);
            }
        });

        return v;
    }

    /**
     * Hides the keyboard only when some view in the activity has focus, since its window token is
     * needed.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        // When nothing has focus, the method does nothing, and the soft input mode below is left
        // unchanged too.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            // Besides closing the keyboard now, this sets the whole activity window so the
            // keyboard stays hidden when focus lands on a field later.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
