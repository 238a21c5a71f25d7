/*
 * Third step of the flow: shows a fixed list of payment method labels. A tap stores the chosen
 * label under payment_mtd in the activity's private preferences and asks the host activity for
 * item 3. The list is built locally on every view creation and is not fetched.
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

public class GloPaymentMtdFragment extends Fragment {

    private ListView listView;

    private ArrayAdapter<String> listAdapter;

    private SharedPreferences memory;

    private SharedPreferences.Editor edt;

    private Integer data_amount;

    private TextView instruct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.payment_method, container, false);

        hideKeyboard();

        listView = (ListView) v.findViewById(R.id.mtn_plv);
        instruct = (TextView) v.findViewById(R.id.mtn_ptv);
        Typeface fonte = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");
        instruct.setTypeface(fonte);
        ImageView drop = (ImageView) v.findViewById(R.id.iv_payment_method);
        drop.setImageResource(R.drawable.globacom);
        //specify the payment methods
        String[] p_method = {"eWallet", "MasterCard - Visa - Verve", "MTN Airtime Transfer", "MTN Recharge Card", "Online Bank Transfer","Bank Deposit", "Mobile Banking"};
        // Copies the labels into an ArrayList because Arrays.asList returns a fixed-size view, and
        // ArrayAdapter's add and remove need a list that can grow and shrink.
        ArrayList<String> methodList = new ArrayList<String>();
        methodList.addAll(Arrays.asList(p_method));
        // With only a resource id, ArrayAdapter needs item_row3's root to be a TextView, which it
        // fills with each label's toString().
        listAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_row3, methodList);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                view.setSelected(true);
                // Reads the label through the adapter at the tapped position, so it is the
                // matching p_method string; none of the labels has outer spaces, so trim leaves it
                // unchanged.
                String iSelected = listView.getItemAtPosition(i).toString().trim();

                // Positions 0 to 6 match the seven labels, so default only runs for a position
                // past 6, which this list never has.
                switch (i){
                    case 0:
                        // getPreferences with MODE_PRIVATE is scoped to the host activity, which
                        // lets later steps read payment_mtd beside the bundle and number.
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("payment_mtd", iSelected);
                        edt.apply();
                        ((GloActivity)getActivity()).setCurrentItem(3, true);
                        break;
                    case 1:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("payment_mtd", iSelected);
                        edt.apply();
                        ((GloActivity)getActivity()).setCurrentItem(3, true);
                        break;

                    case 2:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("payment_mtd", iSelected);
                        edt.apply();
                        ((GloActivity)getActivity()).setCurrentItem(3, true);
                        break;

                    case 3:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("payment_mtd", iSelected);
                        edt.apply();
                        ((GloActivity)getActivity()).setCurrentItem(3, true);
                        break;
                    case 4:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("payment_mtd", iSelected);
                        edt.apply();

                        ((GloActivity)getActivity()).setCurrentItem(3, true);
                    case 5:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("payment_mtd", iSelected);
                        edt.apply();
                        ((GloActivity)getActivity()).setCurrentItem(3, true);
                        break;
                    case 6:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("payment_mtd", iSelected);
                        edt.apply();
                        ((GloActivity)getActivity()).setCurrentItem(3, true);
                        break;
                    default:
                        break;
                }
            }
        });

        return v;
    }

    /**
     * Hides the soft keyboard only if some view in the activity has focus, then sets the window to
     * keep it hidden; with nothing focused, the window is left unchanged.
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
