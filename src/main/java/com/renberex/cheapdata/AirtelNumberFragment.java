/*
 * Collects a mobile number, accepts it only when it is 11 digits and starts with one of six
 * four-digit prefixes, then saves it and asks the host activity to show item 2. A button click
 * runs validate, which reads the field itself and sets or clears its error text. On failure
 * onLoginFailed shows a snackbar; on success the trimmed number is stored under mob_number in the
 * activity's private preferences.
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

public class AirtelNumberFragment extends Fragment {

	private EditText ed_mob;
	private Button mob_but;
	/**
	 * Holds the first four digits from the last input that passed the length check; only validate
	 * reads it.
	 */
	private String check;
	private SharedPreferences memory;
	private SharedPreferences.Editor edt;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.mobile_info, container, false);
		//TURN OFF KEYBOARD
		 hideKeyboard();
		
		//INSTANTIATE EXTERNAL INPUTS
		 ed_mob = (EditText) v.findViewById(R.id.input_mob);
		mob_but = (Button) v.findViewById(R.id.but_mob);
		ImageView img=(ImageView) v.findViewById(R.id.iv_mobile_info);
		img.setImageResource(R.drawable.airtel);
		
		//TYPEFACE
		Typeface font= Typeface.createFromAsset(getActivity().getAssets(), "GOTHIC.TTF");
		mob_but.setTypeface(font);
		Typeface font1= Typeface.createFromAsset(getActivity().getAssets(), "bralarc0.ttf");
		ed_mob.setTypeface(font1);
		
		//IMPLEMENT ON CLICK ACTION
		mob_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// For example, " 08021234567 " is stored as "08021234567".
				String get_ed_mob = ed_mob.getText().toString().trim();
				// Validation runs on the same trimmed text that is stored below.
				if (!validate()) {
					// On failure nothing is stored and the page does not change.
					onLoginFailed();
				} else {
					//STORE MOB NUMBER
					memory = getActivity().getPreferences(Context.MODE_PRIVATE);
					edt = memory.edit();
					edt.putString("mob_number", get_ed_mob);
					edt.apply();
					//SLIDE TO NEXT FRAGMENT
					((AirtelActivity) getActivity()).setCurrentItem(2, true);
				}// END ELSE
			}//END ON CLICK
		});

		return v;
	}

	/**
	 * The field's error text from validate stays in place alongside this bar. Tapping DISMISS
	 * still closes the bar, because Snackbar dismisses itself after running its action.
	 */
	private void onLoginFailed() {
		//INVALID INPUT
		Snackbar snackbar = Snackbar
				.make(getActivity().findViewById(android.R.id.content), "INSERT VALID MOBILE NUMBER", Snackbar.LENGTH_LONG)
				.setAction("DISMISS", new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
		snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
		snackbar.setActionTextColor(Color.RED);
		View sbView = snackbar.getView();
		TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		snackbar.show();
	}

	//VALIDATE INPUTS
	private boolean validate() {
		boolean valid = true;
		String get_ed_mob = ed_mob.getText().toString().trim();

		// Only 11 digits pass this check. This length guarantee is what keeps the four-character
		// substring below in range.
		if (get_ed_mob.isEmpty() || !get_ed_mob.matches("[0-9]{11}")) {
			ed_mob.setError("please check the number and try again");
			valid = false;
		} else {
			ed_mob.setError(null);
			//CHECK THE FIRST 4 DIGITS AGAINST AIRTEL PREFIXES
			check = get_ed_mob.substring(0, 4);
			if (check.contentEquals("0701")) {
				ed_mob.setError(null);
			} else if (check.contentEquals("0708")) {
				ed_mob.setError(null);
			} else if (check.contentEquals("0802")) {
				ed_mob.setError(null);
			} else if (check.contentEquals("0808")) {
				ed_mob.setError(null);
			} else if (check.contentEquals("0812")) {
				ed_mob.setError(null);
			} else if (check.contentEquals("0902")) {
				ed_mob.setError(null);
			} else {
				ed_mob.setError("Airtel numbers only");
				valid = false;
			}
		}
		return valid;
	}

	private void hideKeyboard() {
		// Only hide the keyboard if a view has focus
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		}
	}
}//END CLASS
