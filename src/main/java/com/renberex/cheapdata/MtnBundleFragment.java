/*
 * Loads a list of data bundles from a server and lets the user pick one as page 0 of the
 * MtnActivity pager. onCreateView builds the list and starts the first fetch. A pull on the list
 * or a tap on the update button runs onRefresh, which swaps in an empty list and adapter before
 * calling fetchBundles. fetchBundles sends a Volley request whose reply fills the list it captured
 * and stops the spinner, or shows a snackbar on error. Tapping a row stores its name and amount in
 * the host activity's private preferences and moves the pager to page 1. onRefresh and
 * fetchBundles use views set in onCreateView, so they must not run before it.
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
 * Implements OnRefreshListener so the SwipeRefreshLayout can call onRefresh directly when the user
 * pulls the list down.
 */
public class MtnBundleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeListAdapter adapter;
    /**
     * Backing list of the current adapter; onRefresh replaces it rather than clearing it, so a
     * reference kept earlier may point to an older list.
     */
    private List<NetworkBundle> mtnBundleList;
    private ListView listView;
    /**
     * memory and edt are reassigned on every row tap and used only inside that tap.
     */
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;
    private TextView instruct;

    /**
     * Takes MtnActivity's simple name, so log lines from this fragment appear under the activity's
     * tag.
     */
    private String TAG = MtnActivity.class.getSimpleName();

    /**
     * Expected to answer with a JSON array of objects, each carrying the bundle, amount and
     * imageid values that fetchBundles reads.
     */
    private String MTN_BUNDLE_URL = "https://bundles.example/cloud_qwerty/dataman/load_mtn.php";

    public MtnBundleFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.mtn_network, container, false);

        // Runs while the fragment is attached, so getActivity inside hideKeyboard is not null
        // here.
        hideKeyboard();

        // createFromAsset throws if no asset has exactly this file name, case included, so the
        // name must match the file shipped in assets.
        Typeface fonte = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");

        instruct = (TextView) v.findViewById(R.id.mtn_tv);
        ImageView i_b_mtn = (ImageView) v.findViewById(R.id.iv_bundle);
        i_b_mtn.setImageResource(R.drawable.mtn);

        Button but_bundle_update = (Button) v.findViewById(R.id.but_bundle_update);

        // Set in code, so this text replaces whatever the layout gives mtn_tv.
        instruct.setText("Data Balance: *461*6#\nPlease select a bundle type");
        instruct.setTypeface(fonte);
        but_bundle_update.setTypeface(fonte);

        but_bundle_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button takes the same path as a pull: empty the list, then fetch again.
                onRefresh();
            }
        });

        listView = (ListView) v.findViewById(R.id.mtn_lv);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        // Starts empty; rows appear only once the first reply from fetchBundles has been added to
        // this list.
        mtnBundleList = new ArrayList<>();
        adapter = new SwipeListAdapter(getActivity(), mtnBundleList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped row as selected so a selector on the row can show its pressed
                // state.
                view.setSelected(true);

                TextView iSel = (TextView) view.findViewById(R.id.rowText);
                TextView iAma = (TextView) view.findViewById(R.id.rowAmount);

                // Name and amount are read from the row's own TextViews, not from mtnBundleList,
                // so they match what is on screen.
                String iSelected = iSel.getText().toString();
                String iAmount = iAma.getText().toString();
                // The amount text must be a plain integer such as "1000", which gives 1000; any
                // other text makes Integer.valueOf throw NumberFormatException before anything is
                // stored.
                Integer amount = Integer.valueOf(iAmount);

                //send selected bundle name to the shared preferences using the string tag provided
                switch (i){
                    // Every case, 0 to 9 and the default, runs the same steps, so the position
                    // only chooses a branch and any row is saved the same way.
                    case 0:
                        // getPreferences returns the host activity's own private file, the same
                        // one any fragment of that activity gets from this call.
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        // Writing the same keys again replaces an earlier choice, so only the last
                        // tapped bundle is kept.
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        // apply updates the in-memory values at once and writes to disk in the
                        // background; the next line casts the host to MtnActivity and moves its
                        // pager to page 1 with animation.
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 1:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 2:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 3:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 4:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 5:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 6:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 7:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 8:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(1, true);
                        break;

                    case 9:
                    // case 9 has no body of its own and runs the default branch.
                    default:
                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        edt = memory.edit();
                        edt.putString("bundle_name", iSelected);
                        edt.putInt("amount", amount);
                        edt.apply();
                        ((MtnActivity)getActivity()).setCurrentItem(1, true);
                        break;
                }
            }
        });


        // pull to refresh listener
        swipeRefreshLayout.setOnRefreshListener(this);

        // Colors for the pull to refresh icon
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPressed, R.color.colorPrimary, R.color.colorPrimaryDark);

        // show the refresh animation and fetch the bundles once the layout is ready
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                // fetchBundles turns the spinner on again itself, so its other callers need no
                // separate step for it.
                fetchBundles();
            }
        });

        return v;
    }

    /**
     * called when swipe to refresh is triggered
     */
    @Override
    public void onRefresh() {
        // Swapping in a new empty list and adapter blanks the rows at once; they stay blank until
        // this fetch's reply is added.
        mtnBundleList = new ArrayList<>();
        adapter = new SwipeListAdapter(getActivity(), mtnBundleList);
        listView.setAdapter(adapter);
        fetchBundles();
    }

    /**
     * calling JSON function to retrieve bundle info from server.
     */
    private void fetchBundles() {

        // showing refresh animation before making http call
        swipeRefreshLayout.setRefreshing(true);
        // The reply goes into the list of this request, so an earlier one still in flight fills only its own.
        final List<NetworkBundle> bundleList = mtnBundleList;

        // creating volley request object
        JsonArrayRequest req = new JsonArrayRequest(MTN_BUNDLE_URL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The whole reply is logged at debug level before any parsing.
                        Log.d(TAG, response.toString());

                        // An empty array adds no rows and skips the adapter notice, leaving the
                        // list empty; the spinner is still stopped below.
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    // getString throws JSONException when a key is missing, and
                                    // the catch below then skips only that entry.
                                    JSONObject bundleObj = response.getJSONObject(i);
                                    String bundle = bundleObj.getString("bundle");
                                    String amount = bundleObj.getString("amount");
                                    String imageid = bundleObj.getString("imageid");

                                    NetworkBundle m =
                                            new NetworkBundle(bundle, amount, imageid);

                                    // adding the bundle to the list
                                    bundleList.add(m);

                                } catch (JSONException e) {
                                    // Example: three entries where the second lacks imageid log
                                    // one error and add two rows; the adapter is notified once,
                                    // after the loop.
                                    Log.e(TAG, "JSON Parsing error: " + e.getMessage());
                                }
                            }

                            // notifying list adapter about data changes
                            // so that it renders the list view with updated data
                            adapter.notifyDataSetChanged();
                        }

                        // stopping swipe refresh
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage can be null, which the concatenation writes as the text null.
                Log.e(TAG, "Server Error: " + error.getMessage());
                // The page was left before the reply came, so there is no activity to show it in.
                if (getActivity() == null) {
                    // The snackbar anchor and the colour lookup below both need the activity, so
                    // all of them are skipped here.
                    return;
                }

                //snackbar for feedback
                Snackbar snackbar = Snackbar
                        .make(getActivity().findViewById(android.R.id.content), "PLEASE CHECK YOUR INTERNET", Snackbar.LENGTH_LONG)
                        .setAction("DISMISS", new View.OnClickListener() {
                            // The empty listener only makes the DISMISS button appear; a Snackbar
                            // closes itself when its action is clicked.
                            @Override
                            public void onClick(View view) {
                            }
                        });

                // getColor resolves the colour resource through the activity, which the null check
                // above has confirmed is present.
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                snackbar.setActionTextColor(Color.RED);
                // snackbar_text is the message view inside the design library's Snackbar layout;
                // white text is set to stand out on the dark background.
                TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);
                snackbar.show();

                // stopping swipe refresh
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        // Volley's default timeout is passed to the connection as its time limit. One retry is
        // allowed, and a backoff multiplier of 1.0 doubles the timeout for it.
        req.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Hides the soft keyboard only when some view in the activity has focus, and sets the window
     * so the keyboard stays hidden when it regains focus; getActivity is used without a null
     * check, so the fragment must be attached.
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
