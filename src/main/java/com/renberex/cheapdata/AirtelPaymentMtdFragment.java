/*
 * Shows a list of payment methods under a logo and records the user's pick. The keyboard is closed
 * first, then the list is filled from a fixed label array. Tapping a row saves that row's label
 * under "payment_mtd" in the host activity's private preferences. It then moves the host pager to
 * page 3. The click handler casts the host to AirtelActivity, so the fragment works only inside
 * that activity.
 */
package com.renberex.cheapdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class AirtelPaymentMtdFragment extends Fragment {
    /**
     * The preference file and editor are fetched again on every click, so these fields only hold
     * the ones used by the last click.
     */
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;
    private TextView instruct;
    private Integer data_amount;
    private ListView listView;
    private ArrayAdapter<String> listAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //inflating layout
        View v = inflater.inflate(R.layout.payment_method, container, false);

        // Runs before the layout's views are looked up and acts on whichever view of the host
        // activity has focus, so a keyboard left open by an earlier page is closed when this view
        // is built.
        hideKeyboard();
        listView = (ListView) v.findViewById(R.id.mtn_plv);
        instruct = (TextView) v.findViewById(R.id.mtn_ptv);

        Typeface fonte = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");

        instruct.setTypeface(fonte);

        // Setting Logo image
        ImageView logoImg = (ImageView) v.findViewById(R.id.iv_payment_method);
        logoImg.setImageResource(R.drawable.airtel);

        // Row order matters: the click handler switches on the position, so index 0 is the first
        // label here and index 6 the last.
        String[] p_method = new String[]{"eWallet", "MasterCard - Visa - Verve", "MTN Airtime Transfer", "MTN Recharge Card", "Online Bank Transfer", "Bank Deposit", "Mobile Banking"};

        ArrayList<String> methodList = new ArrayList<String>();
        // The adapter gets a resizable ArrayList; the list from Arrays.asList alone is fixed-size,
        // so adding or removing rows through the adapter would throw.
        methodList.addAll(Arrays.asList(p_method));

        // Set the Adapter to the ListView
        listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_row3, methodList);
        listView.setAdapter(listAdapter);

        // Set Listener to ListView's Items
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.setSelected(true);
                // The label is read back from the adapter and trimmed, so the value saved is the
                // visible row text; tapping position 1, for example, saves "MasterCard - Visa -
                // Verve".
                String selectedFromList = (String) (listView.getItemAtPosition(position)).toString().trim();

                // The position only selects which label gets stored; the branches differ in
                // nothing else, and each stores the label and then moves to page 3.
                switch (position) {
                    case 0:
                        // getPreferences opens the host activity's own private preference file, so
                        // a later page must read "payment_mtd" through that same activity to see
                        // this choice.
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the next page can read the value immediately.
                        edt.apply();
                        ((AirtelActivity) getActivity()).setCurrentItem(3, true);

                        break;

                    case 1:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((AirtelActivity) getActivity()).setCurrentItem(3, true);

                        break;
                    case 2:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((AirtelActivity) getActivity()).setCurrentItem(3, true);

                        break;
                    case 3:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((AirtelActivity) getActivity()).setCurrentItem(3, true);
                        break;
                    case 4:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((AirtelActivity) getActivity()).setCurrentItem(3, true);


                    case 5:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((AirtelActivity) getActivity()).setCurrentItem(3, true);

                        break;

                    case 6:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((AirtelActivity) getActivity()).setCurrentItem(3, true);

                        break;

                }

            }
        });


        return v;
    }

    /**
     * Closes the soft keyboard only when some view in the host activity has focus; with no focused
     * view it does nothing and leaves the window's input mode as it was.
     */
    private void hideKeyboard() {
        // Check if a view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Setting the window to always hidden keeps the keyboard closed on this window beyond
            // this single call.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }
}
