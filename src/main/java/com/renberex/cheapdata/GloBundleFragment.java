/*
 * Shows data bundles fetched as a JSON array from a remote endpoint and lets the user pick one as
 * the first step of a purchase flow. onCreateView builds the list, its adapter and the
 * swipe-refresh layout, then posts a first fetch. A swipe, or the update button through onRefresh,
 * swaps in a fresh list and adapter and fetches again. fetchBundles queues a Volley request
 * through the application's queue, fills the list captured when the request was sent, and notifies
 * the adapter. A tap on a row stores that row's name and amount in the activity's private
 * preferences and asks the host activity for item 1.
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

public class GloBundleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Endpoint read by fetchBundles; the reply must be a JSON array of objects, each with string
     * fields bundle, amount and imageid, or that element is skipped.
     */
    private String GLO_BUNDLE_URL = "https://bundles.example/cloud_qwerty/dataman/load_glo.php";

    /**
     * Log tag for the request's debug and error lines; it takes the simple name of MtnActivity,
     * not of this class.
     */
    private String TAG = MtnActivity.class.getSimpleName();

    private ListView listView;

    private SwipeListAdapter adapter;

    /**
     * Backing list of the current adapter; onRefresh swaps in a new instance rather than clearing
     * this one.
     */
    private List<NetworkBundle> gloBundleList;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Fetched again on every row tap, so together with edt it carries no state from one tap to the
     * next.
     */
    private SharedPreferences memory;

    private SharedPreferences.Editor edt;

    /**
     * Top text of the page, given the balance hint and the custom font in onCreateView.
     */
    private TextView instruct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The ids looked up below must all exist in this layout, or the casts and setters fail on
        // a null view.
        View v = inflater.inflate(R.layout.mtn_network, container, false);

        // Runs before any view of this page is attached, so it can only act on a view that another
        // page of the activity has focused.
        hideKeyboard();

        // createFromAsset throws if the font file is absent from the assets; it is loaded again on
        // each view creation.
        Typeface fonte = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");

        instruct = (TextView) v.findViewById(R.id.mtn_tv);
        ImageView drop = (ImageView) v.findViewById(R.id.iv_bundle);
        drop.setImageResource(R.drawable.globacom);

        Button but_bundle_update = (Button) v.findViewById(R.id.but_bundle_update);
        instruct.setText("Data Balance: *127*0#\nPlease select a bundle type");
        instruct.setTypeface(fonte);
        but_bundle_update.setTypeface(fonte);
        // The button and a swipe share onRefresh, so both drop the shown rows before the new fetch
        // starts.
        but_bundle_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        listView = (ListView) v.findViewById(R.id.mtn_lv);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        // The adapter holds this same list instance. fetchBundles appends to gloBundleList and
        // then notifies the adapter, so the field and the adapter must always be replaced
        // together.
        gloBundleList = new ArrayList<NetworkBundle>();
        adapter = new SwipeListAdapter(getActivity(), gloBundleList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
                view.setSelected(true);
                // The name and amount are read back from the tapped row's views, not from
                // gloBundleList, so they hold whatever the adapter drew there.
                TextView iSel = (TextView) view.findViewById(R.id.rowText);
                TextView iAma = (TextView) view.findViewById(R.id.rowAmount);
                String iSelected = iSel.getText().toString();
                String iAmount = iAma.getText().toString();
                // Integer.valueOf needs plain integer text: an amount shown as "500" stores 500,
                // while "N500" or "1,000" throws NumberFormatException and the tap crashes.
                final Integer amount = Integer.valueOf(iAmount);

                // Positions 0 to 6 are handled alike, and a tap on row 7 or later takes the last one
                // through default.
                switch (i) {
                    case 0:
                        // getPreferences with MODE_PRIVATE is scoped to the host activity, so
                        // later steps hosted by that activity can read bundle_name and amount
                        // back.
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        // apply writes to disk in the background, but reads from the same
                        // preferences object see the new values at once.
                        edt.apply();
                        ((GloActivity) getActivity()).setCurrentItem(1, true);
                        break;
                    case 1:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((GloActivity) getActivity()).setCurrentItem(1, true);
                        break;
                    case 2:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((GloActivity) getActivity()).setCurrentItem(1, true);
                        break;
                    case 3:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((GloActivity) getActivity()).setCurrentItem(1, true);
                        break;
                    case 4:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((GloActivity) getActivity()).setCurrentItem(1, true);
                        break;
                    case 5:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((GloActivity) getActivity()).setCurrentItem(1, true);
                        break;
                    case 6:
                    default:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        //save values
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((GloActivity) getActivity()).setCurrentItem(1, true);
                        break;
                }
            }
        });

        // Swipe-down gestures on the layout call this fragment's onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPressed,
                R.color.colorPrimary,
                R.color.colorPrimaryDark);

        // Posted so it runs after the current layout pass, when the layout is attached and the
        // spinner can be shown; each creation of this view starts one fetch.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                fetchBundles();
            }
        });
        return v;
    }

    @Override
    public void onRefresh() {

        // A new list and adapter rather than clear(), so rows from a request still in flight go
        // into the old list, which is no longer displayed.
        gloBundleList = new ArrayList<NetworkBundle>();
        adapter = new SwipeListAdapter(getActivity(), gloBundleList);
        listView.setAdapter(adapter);

        // fetchBundles turns the spinner on itself, so a button tap shows progress just like a
        // swipe does.
        fetchBundles();

    }

    private void fetchBundles() {

        // Turned off again by the success listener and by the error listener when the page is
        // still attached.
        swipeRefreshLayout.setRefreshing(true);
        // The reply goes into the list of this request, so an earlier one still in flight fills only its own.
        final List<NetworkBundle> bundleList = gloBundleList;

        // Volley delivers both callbacks on the main thread, so they can touch the list, adapter
        // and views directly.
        JsonArrayRequest req = new JsonArrayRequest(GLO_BUNDLE_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        // An empty array adds nothing and skips the notify; the spinner still
                        // stops below.
                        if (response.length() > 0) {

                            for (int i = 0; i < response.length(); i++) {
                                // A failure in one element is logged and skipped while the loop
                                // goes on: if element 2 of 5 lacks imageid, 4 bundles are added.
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

                            // The adapter field is read when the reply arrives, not when the
                            // request was sent.
                            adapter.notifyDataSetChanged();

                        }

                        // Reached for both a filled and an empty array, so the spinner always
                        // stops on success.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Server Error: " + error.getMessage());
                // The page was left before the reply came, so there is no activity to show it in.
                if (getActivity() == null) {
                    return;
                }

                // Every failure, whether timeout, no connection or a server status, shows this
                // same message, anchored to the activity's content view.
                final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "PLEASE CHECK YOUR INTERNET", Snackbar.LENGTH_LONG).
                        setAction("DISMISS", new View.OnClickListener() {
                    // The handler is empty; clicking a Snackbar action already dismisses the bar,
                    // so the button only closes it.
                    @Override
                    public void onClick(View view) {
                    }
                });

                // getActivity() is known non-null here because of the return above.
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(),
                        R.color.colorPrimaryDark));
                snackbar.setActionTextColor(Color.RED);

                // The message view is found by the design library's snackbar_text id and set to
                // white to stand out on the dark background.
                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();
                // After the early return the spinner is left as it was, since the page is gone.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Volley's default timeout with one retry; the 1.0 multiplier doubles it for the retry.
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to volley request queue
        MyApplication.getInstance().addToRequestQueue(req);

    }

    /**
     * Dismisses the soft keyboard only when some view in the activity has focus; with nothing
     * focused, the window's input mode is left unchanged.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // This mode is set on the activity's window, so it also holds for every other page
            // hosted in that activity.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

    }

}
