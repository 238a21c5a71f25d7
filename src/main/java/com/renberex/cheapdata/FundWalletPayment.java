/*
 * Lists six ways to pay for a wallet top-up and records the one tapped. A click stores that row's
 * trimmed text in the host activity's preferences under "fundpayment_mtd", then calls the host
 * FundWallet's setCurrentItem with index 2. Every case of the switch does the same work, so later
 * steps can tell the choices apart by the stored text, not by position.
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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

public class FundWalletPayment extends Fragment {
    private ListView listView;
    private TextView instruct;
    private ArrayAdapter<String> listAdapter;
    private Integer fund_amount;
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(
                R.layout.fund_payment_method, container, false);
        // Runs before this layout is attached, so it acts on whatever view of the activity holds
        // focus.
        hideKeyboard();
        listView = (ListView) v.findViewById(R.id.mtn_plv);
        instruct = (TextView) v.findViewById(R.id.mtn_ptv);
        Typeface fonte = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");
        instruct.setTypeface(fonte);
        // The order here fixes each row's position; the click switch has cases 0 to 5, matching
        // these six entries.
        String[] p_method = {"MasterCard - Visa - Verve", "MTN Airtime Transfer", "MTN Recharge Card", "Online Bank Transfer", "Bank Deposit", "Mobile Banking"};

        ArrayList<String> methodList = new ArrayList<String>();
        // Copied into an ArrayList, which supports add and remove, unlike the fixed-size list from
        // Arrays.asList.
        methodList.addAll(Arrays.asList(p_method));

        // item_row3 must be a layout whose root is a TextView, as ArrayAdapter requires when it is
        // given only a layout id.
        listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_row3, methodList);
        listView.setAdapter(listAdapter);


        // ListView Item Click Listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped row as selected, so any selected-state styling shows before the
                // step changes.
                view.setSelected(true);
                // Reads the row's text through the list, so for i = 3 this is "Online Bank
                // Transfer".
                String selectedFromList = (listView.getItemAtPosition(i).toString().trim());

                // A position outside 0 to 5 would match no case and do nothing; with six rows,
                // every tap hits one case.
                switch (i)

                {
                    case 0:


                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        // Each apply writes to the host activity's preferences in the background,
                        // and the value overwrites any earlier choice under the same key.
                        edt.putString("fundpayment_mtd", selectedFromList);
                        edt.apply();
                        ((FundWallet) getActivity()).setCurrentItem(2, true);

                        break;

                    case 1:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("fundpayment_mtd", selectedFromList);
                        edt.apply();
                        ((FundWallet) getActivity()).setCurrentItem(2, true);

                        break;

                    case 2:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("fundpayment_mtd", selectedFromList);
                        edt.apply();
                        ((FundWallet) getActivity()).setCurrentItem(2, true);

                        break;

                    case 3:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("fundpayment_mtd", selectedFromList);
                        edt.apply();
                        ((FundWallet) getActivity()).setCurrentItem(2, true);
                        break;

                    case 4:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("fundpayment_mtd", selectedFromList);
                        edt.apply();
                        ((FundWallet) getActivity()).setCurrentItem(2, true);

                        break;

                    case 5:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("fundpayment_mtd", selectedFromList);
                        edt.apply();
                        ((FundWallet) getActivity()).setCurrentItem(2, true);

                        break;


                }

            }
        });


        return v;
    }


    /**
     * Hides the keyboard for the focused view and sets the window's soft input to stay hidden; it
     * is skipped entirely when nothing has focus.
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
