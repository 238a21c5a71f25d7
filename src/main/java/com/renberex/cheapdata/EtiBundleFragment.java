/*
 * Loads bundles into a pull-to-refresh list with a Volley JSON-array request, and turns a tap on a
 * row into a saved choice plus a page change in the hosting EtiActivity. onCreateView wires the
 * views, installs one empty list and adapter, and posts the first fetchBundles call. onRefresh
 * swaps in a fresh list and adapter before fetching again. The etiBundleList, adapter and
 * swipeRefreshLayout fields are shared by these paths, and fetchBundles calls notifyDataSetChanged
 * on the adapter field when a reply lands. Selections are written to the activity's private
 * preferences, and every fragment of the same activity sees those keys.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the bundles loaded from ETI_BUNDLE_URL. Tapping one saves that bundle's name and amount,
 * then asks EtiActivity for item 1. Pull-to-refresh and the update button both reload the list
 * from scratch.
 */
public class EtiBundleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener  {
    /**
     * Serves as both the spinner shown during a load and the swipe gesture that starts one;
     * fetchBundles turns the spinner on, and each response or error path turns it off.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    /**
     * onRefresh replaces this adapter and etiBundleList with new instances rather than clearing
     * them, and sets the new adapter on listView together with the new list.
     */
    private SwipeListAdapter adapter;
    private List<NetworkBundle> etiBundleList;
    /**
     * Both are reassigned from getActivity().getPreferences on each tap, so they only ever hold
     * the last file and editor used.
     */
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;
    /**
     * The reply must be a JSON array of objects with bundle, amount and imageid fields; getString
     * also accepts numeric values and returns them as text.
     */
    private String ETI_BUNDLE_URL = "https://bundles.example/cloud_qwerty/dataman/load_etisalat.php";
    private String TAG = MtnActivity.class.getSimpleName();
    /**
     * The header text is set once in onCreateView, and refreshes never change it.
     */
    private TextView instruct;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Reuses the mtn_network layout and its mtn_ ids; only the image and header text set below
        // make this screen differ from it.
        View v = inflater.inflate(R.layout.mtn_network, container, false);
        // Runs before this view is attached, so it acts on whichever view of the activity has
        // focus now, and does nothing if none has.
        hideKeyboard();
        // createFromAsset throws if HumanLight.TTF is missing from the assets, so this font file
        // is required for the screen to open.
        Typeface fonte = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");

        instruct = (TextView) v.findViewById(R.id.mtn_tv);
        ImageView im_network = (ImageView) v.findViewById(R.id.iv_bundle);
        im_network.setImageResource(R.drawable.etisalat);
        Button but_bundle_update = (Button) v.findViewById(R.id.but_bundle_update);
        instruct.setText("Data Balance: *229*9#" + "\n" + "Please select a bundle type");

        instruct.setTypeface(fonte);
        but_bundle_update.setTypeface(fonte);

        // The update button goes through the same onRefresh as the swipe gesture, so both clear
        // the shown rows at once before reloading.
        but_bundle_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });



        listView = (ListView) v.findViewById(R.id.mtn_lv);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);




        // Starts empty. fetchBundles adds to etiBundleList and then calls notifyDataSetChanged on
        // adapter.
        etiBundleList = new ArrayList<>();
        adapter = new SwipeListAdapter(getActivity(), etiBundleList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

                // Marks the tapped row as selected, so any selected-state styling in the row
                // layout shows it.
                view.setSelected(true);
                // The tapped row must contain views with the ids rowText and rowAmount; a missing
                // one gives null, and the getText call below throws NullPointerException.
                TextView iSel = (TextView) view.findViewById(R.id.rowText);
                TextView iAma = (TextView) view.findViewById(R.id.rowAmount);

                // Name and amount are read from the tapped row's views rather than from
                // etiBundleList, so they are exactly what the row displays.
                String iSelected = iSel.getText().toString();
                String iAmount = iAma.getText().toString();
                // Integer.valueOf accepts only a plain decimal integer: "500" becomes 500, but
                // text such as "1,000" or "500 NGN" throws NumberFormatException, and then nothing
                // is saved.
                Integer amount = Integer.valueOf(iAmount);

                // All twelve cases do the same thing, and a tap at position 12 or later takes the
                // last one through default.
                switch (position) {
                    case 0:

                        // getPreferences with MODE_PRIVATE opens the hosting activity's own
                        // preference file, so a later tap overwrites both bundle_name and amount.
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        // apply changes the in-memory values at once and writes to disk in the
                        // background, so a read right after the page switch already sees the new
                        // choice.
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;
                    case 1:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;


                    case 2:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 3:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;


                    case 4:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 5:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;
                    case 6:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;


                    case 7:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 8:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 9:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 10:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 11:
                    default:

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((EtiActivity)getActivity()).setCurrentItem(1, true);
                        break;

                }
            }


        });


        // This fragment is itself the refresh listener, so a swipe calls its onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        // These three colour resources are the ones the refresh spinner uses.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPressed, R.color.colorPrimary, R.color.colorPrimaryDark);

        // Posting defers the first load until the view's message queue runs it, which is after
        // this method has returned the view; there setRefreshing(true) acts on the attached
        // layout.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                swipeRefreshLayout.setRefreshing(true);
                fetchBundles();
            }
        });
        return v;
    }


    /**
     * Installs a new empty list and adapter, so the old rows vanish from the screen at once, and
     * then starts a load that fills the new list.
     */
    @Override
    public void onRefresh() {
        etiBundleList = new ArrayList<>();
        adapter = new SwipeListAdapter(getActivity(), etiBundleList);
        listView.setAdapter(adapter);
        fetchBundles();

    }

    /**
     * Sends a GET for a JSON array and appends one NetworkBundle per element to the list that was
     * current when it was sent, so an earlier request still in flight fills only its own list.
     */
    private void fetchBundles() {

        // The spinner is also turned on here, so a load started from the update button shows it
        // too.
        swipeRefreshLayout.setRefreshing(true);
        final List<NetworkBundle> bundleList = etiBundleList;
        JsonArrayRequest req = new JsonArrayRequest(ETI_BUNDLE_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Logs the whole reply body at debug level.
                        Log.d(TAG, response.toString());

                        // An empty array skips the parsing and the notify and leaves the list
                        // empty, but control still falls through to stop the spinner.
                        if (response.length() > 0) {

                            for (int i = 0; i < response.length(); i++) {
                                // Each element gets its own try: an element that is not an object,
                                // or an object lacking bundle, amount or imageid, is logged and
                                // skipped while the loop goes on. If three elements arrive and the
                                // second lacks imageid, the list gets elements 0 and 2.
                                try {

                                    JSONObject bundleObj = response.getJSONObject(i);
                                    String bundle = bundleObj.getString("bundle");
                                    String amount = bundleObj.getString("amount");
                                    String imageid = bundleObj.getString("imageid");
                                    NetworkBundle m = new NetworkBundle(bundle, amount, imageid);
                                    bundleList.add(m);

                                } catch (JSONException e) {
                                    Log.e(TAG, "JSON Parsing error: " + e.getMessage());
                                }
                            }

                            // One notify after the loop redraws the list once with every parsed
                            // row, rather than once per row.
                            adapter.notifyDataSetChanged();
                        }


                        swipeRefreshLayout.setRefreshing(false);

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // VolleyError.getMessage can be null, for example on a timeout, and the log line
                // then reads "Server Error: null".
                Log.e(TAG, "Server Error: " + error.getMessage());
                // The page was left before the reply came, so there is no activity to show it in.
                if (getActivity() == null) {
                    return;
                }

                // The snackbar attaches to the activity's content view, so it shows over whichever
                // page is visible. Its DISMISS listener can stay empty because a Snackbar hides
                // itself when its action is tapped.
                Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "PLEASE CHECK YOUR INTERNET", Snackbar.LENGTH_LONG)
                        .setAction("DISMISS", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                snackbar.setActionTextColor(Color.RED);
                // snackbar_text is the message view inside the design library's Snackbar layout;
                // making it white keeps the message readable on the dark background.
                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();


                swipeRefreshLayout.setRefreshing(false);

                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Volley's default timeout, retry count and backoff multiplier. Each retry adds current
        // timeout × multiplier.
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Enqueuing starts the request, and the listeners above run later, after fetchBundles has
        // already returned.
        MyApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus; otherwise it returns
     * without changing anything.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS keeps the keyboard up if the user opened it explicitly.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            // Asks that the keyboard be hidden whenever the activity's window gains focus. This
            // setting belongs to the window, so it also applies while other fragments of the
            // activity are shown.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }


}
