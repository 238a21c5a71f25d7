/*
 * Shows a fixed list of seven payment methods as page 2 of the MtnActivity pager. Tapping a row
 * stores its text under payment_mtd in the host activity's private preferences, next to the keys
 * written by the earlier pages, and moves the pager to page 3.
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

public class MtnPaymentMtdFragment extends Fragment {
    private ListView listView;
    private ArrayAdapter<String> listAdapter ;
    /**
     * Only its font is set here; its text comes from the layout.
     */
    private TextView instruct;
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;
    private Integer data_amount;

    public MtnPaymentMtdFragment(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.payment_method, container, false);

        hideKeyboard();

        listView = (ListView)v.findViewById(R.id.mtn_plv);
        instruct = (TextView)v.findViewById(R.id.mtn_ptv);
        Typeface fonte = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");
        instruct.setTypeface(fonte);

        ImageView i_pay_mtn = (ImageView)v.findViewById(R.id.iv_payment_method);
        i_pay_mtn.setImageResource(R.drawable.mtn);

        // Order matters: positions 0 to 6 of this array are the positions the click switch
        // handles.
        String[] p_method = {"eWallet", "MasterCard - Visa - Verve", "MTN Airtime Transfer",
                "MTN Recharge Card", "Online Bank Transfer", "Bank Deposit", "Mobile Banking" };

        // Copying into an ArrayList gives the adapter a resizable list; the view returned by
        // Arrays.asList is fixed-size, and an add or remove through the adapter would throw.
        ArrayList<String> methodList = new ArrayList<>();
        methodList.addAll( Arrays.asList(p_method) );

        // item_row3 must have a TextView as its root, since this ArrayAdapter constructor puts
        // each string into that view.
        listAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_row3, methodList);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped row as selected so a selector on the row can show its pressed
                // state.
                view.setSelected(true);

                // Reads the string from the adapter, not the row view, and trims it; for example,
                // position 0 gives eWallet.
                String selectedFromList = (listView.getItemAtPosition(i).toString().trim());

                // Every position from 0 to 6 stores the method and moves to page 3, and with seven
                // rows no tap falls outside those cases.
                switch (i){
                    case 0:
                        // Same activity file as the bundle and number pages, so payment_mtd joins
                        // bundle_name, amount and mob_number there.
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        // A second tap overwrites the stored method with the new text.
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(3, true);
                        break;

                    case 1:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(3, true);
                        break;

                    case 2:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(3, true);
                        break;

                    case 3:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(3, true);
                        break;

                    case 4:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(3, true);

                    case 5:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(3, true);
                        break;

                    case 6:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(3, true);
                        break;
                }
            }
        });

        return v;
    }

    /**
     * Hides the keyboard only when a view has focus, and keeps it hidden when the window regains
     * focus; the fragment must be attached, since getActivity is not checked for null.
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
