/*
 * Offers a fixed list of seven payment methods; tapping one stores that row's text under
 * payment_mtd in the hosting activity's private preferences and moves EtiActivity to item 3. The
 * rows come only from the array built in onCreateView, so list positions follow that array's
 * order. The preference file is the one getActivity().getPreferences opens, which every fragment
 * of the same activity shares.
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

public class EtiPaymentMtdFragment extends Fragment {
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;
    private ArrayAdapter<String> listAdapter;
    private ListView listView;
    private TextView instruct;

    private Integer data_amount;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.payment_method, container, false);
        hideKeyboard();

        listView = (ListView) v.findViewById(R.id.mtn_plv);
        instruct = (TextView) v.findViewById(R.id.mtn_ptv);
        Typeface fonte = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");
        instruct.setTypeface(fonte);
        ImageView im_network = (ImageView) v.findViewById(R.id.iv_payment_method);
        im_network.setImageResource(R.drawable.etisalat);


        // The order here fixes the positions the click switch sees: position 0 is eWallet and
        // position 6 is Mobile Banking.
        String[] p_method = new String[] {"eWallet", "MasterCard - Visa - Verve", "MTN Airtime Transfer", "MTN Recharge Card", "Online Bank Transfer", "Bank Deposit", "Mobile Banking"};
        // Copying into an ArrayList gives the adapter a resizable list; the list from
        // Arrays.asList alone is fixed-size, and ArrayAdapter add or remove on it would throw
        // UnsupportedOperationException.
        ArrayList<String> methodList = new ArrayList<String>();
        methodList.addAll(Arrays.asList(p_method));
        // With no text view id given, ArrayAdapter needs the root of item_row3 to be a TextView
        // and throws IllegalStateException while binding a row otherwise; each row shows its
        // string's toString.
        listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_row3, methodList);

        listView.setAdapter(listAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                view.setSelected(true);
                // getItemAtPosition returns the adapter's string for the tapped position, for
                // example "MTN Airtime Transfer" for position 2; trim leaves every entry
                // unchanged, since none has outer spaces.
                String selectedFromList = (listView.getItemAtPosition(position).toString()).trim();

                switch (position) {
                    case 0:


                        // payment_mtd holds only the latest choice, because each tap overwrites it
                        // in the activity's private preferences.
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        // apply changes the in-memory value at once, so the page switched to next
                        // already sees the choice while the disk write finishes in the background.
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(3, true);

                        break;

                    case 1:


                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(3, true);

                        break;

                    case 2:


                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(3, true);

                        break;


                    case 3:


                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(3, true);

                        break;


                    case 4:


                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(3, true);

                    case 5:


                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                       ((EtiActivity)getActivity()).setCurrentItem(3, true);

                        break;


                    case 6:


                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("payment_mtd", selectedFromList);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(3, true);

                        break;



                }




            }


        });




        return v;
    }

    /**
     * Does nothing when no view in the activity has focus. Otherwise it hides the keyboard, unless
     * the user opened it explicitly, and marks the window so the keyboard stays hidden when it
     * regains focus.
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
