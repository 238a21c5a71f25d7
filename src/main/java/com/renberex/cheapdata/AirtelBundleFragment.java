/*
 * Shows a pull-to-refresh list of data bundles downloaded as a JSON array, and records the bundle
 * the user taps. onCreateView wires the views, puts an adapter over an empty list and posts the
 * first fetchBundles call to the refresh layout. The update button and the swipe gesture both go
 * through onRefresh, which swaps in a new list and adapter before fetching again. fetchBundles
 * queues a Volley request whose reply becomes NetworkBundle rows, and a failed request shows a
 * snackbar instead. Tapping a row saves its name and amount in the activity's private preferences
 * and asks the host activity to show item 1.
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

public class AirtelBundleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private ListView listView;
	/**
	 * onRefresh replaces this adapter together with airtelBundleList, so it always wraps the list
	 * that is currently shown.
	 */
	private SwipeListAdapter adapter;

	/**
	 * Fetched again on every tap, so this field and edt only hold whatever the last tap used.
	 */
	private SharedPreferences memory;
	private SharedPreferences.Editor edt;

	/**
	 * The endpoint must answer with a JSON array of objects that each carry "bundle", "amount" and
	 * "imageid".
	 */
	private String AIRTEL_BUNDLE_URL = "https://bundles.example/cloud_qwerty/dataman/load_airtel.php";
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * onRefresh reassigns this field, while a request already in flight keeps its own reference to
	 * the list it was given.
	 */
	private List<NetworkBundle> airtelBundleList;
	/**
	 * Used only as the log tag for the response, parse and error lines.
	 */
	private String TAG = AirtelActivity.class.getSimpleName();
	private TextView instruct;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.mtn_network, container, false);
		//TURN OFF KEYBOARD
		 hideKeyboard();

		//TYPEFACE
		Typeface fonte = Typeface
				.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");

		instruct = (TextView) v.findViewById(R.id.mtn_tv);
		ImageView img = (ImageView) v.findViewById(R.id.iv_bundle);
		img.setImageResource(R.drawable.airtel);
		Button but_bundle_update = (Button) v.findViewById(R.id.but_bundle_update);

		instruct.setText("Data Balance: *123*10# | *123*57#\nPlease select a bundle type");
		instruct.setTypeface(fonte);
		but_bundle_update.setTypeface(fonte);

		//UPDATE BUNDLES
		but_bundle_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling onRefresh directly makes a button press rebuild the list exactly the way
				// a swipe does.
				onRefresh();
			}
		});

		listView = (ListView) v.findViewById(R.id.mtn_lv);
		swipeRefreshLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_refresh_layout);

		airtelBundleList = new ArrayList<NetworkBundle>();
		// This first adapter only lives until the first onRefresh, which replaces it.
		adapter = new SwipeListAdapter(getActivity(), airtelBundleList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				view.setSelected(true);

				// The name and amount come from the tapped row's own text views, so what gets
				// saved is exactly what the row displays.
				TextView iSel = (TextView) view.findViewById(R.id.rowText);
				TextView iAma = (TextView) view.findViewById(R.id.rowAmount);
				String iSelected =  iSel.getText().toString();
				String iAmount =  iAma.getText().toString();
				// The amount text must be a plain integer: "500" becomes 500, while "500.0" or
				// "1,000" throws NumberFormatException and nothing is saved.
				Integer amount = Integer.valueOf(iAmount);
				// Cases 0 to 11 all do the same thing, and a row at position 12 or later takes the
				// last one through default.
				switch(i){
					case 0:
						// getPreferences opens a file private to the host activity, and each tap
						// overwrites the previous bundle_name and amount keys.
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						// apply writes in the background, so the values are already readable in
						// memory when the next page opens.
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						// The cast in the line above requires the host to be that activity class;
						// any other host would throw ClassCastException.
						break;
					case 1:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
					case 2:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
					case 3:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
					case 4:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
					case 5:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
					case 6:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
					case 7:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
					case 8:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
					case 9:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
					case 10:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
					case 11:
					default:
						memory=getActivity().getPreferences(Context.MODE_PRIVATE);
						edt=memory.edit();
						edt.putString("bundle_name", iSelected);
						edt.putInt("amount", amount);
						edt.apply();
						((AirtelActivity) getActivity()).setCurrentItem (1, true);
						break;
				}
			}
		});

		// Registering this fragment means a swipe-down gesture calls onRefresh.
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(R.color.colorPressed,
				R.color.colorPrimary, R.color.colorPrimaryDark);

		// Posting runs the first load once the current view setup has finished, through the
		// layout's message queue.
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
		// fetchBundles only appends to airtelBundleList, so a fresh list and adapter are needed here.
		// Without them, every reload would duplicate the rows already shown.
		airtelBundleList = new ArrayList<NetworkBundle>();
		adapter = new SwipeListAdapter(getActivity(), airtelBundleList);
		listView.setAdapter(adapter);
		// fetchBundles turns the spinner on itself, which the button path needs because no swipe
		// has started it.
		fetchBundles();
	}

	/**
	 * Needs onCreateView to have run, since it uses swipeRefreshLayout and adapter.
	 */
	private void fetchBundles() {
		swipeRefreshLayout.setRefreshing(true);
		// The reply goes into the list of this request, so an earlier one still in flight fills only its own.
		final List<NetworkBundle> bundleList = airtelBundleList;

		// Only a URL is given, so Volley sends a GET, and both listeners run on the main thread.
		JsonArrayRequest req = new JsonArrayRequest(AIRTEL_BUNDLE_URL,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						Log.d(TAG, response.toString());
						// If the array is empty, the list and adapter stay as they are, but the
						// spinner is still stopped below.
						if (response.length() > 0) {

							// looping through json and adding to bundle list
							for (int i = 0; i < response.length(); i++) {
								// Each object is parsed in its own try, so a bad one is logged and
								// skipped. With five objects where the third lacks "imageid", four
								// rows are added.
								try {

									JSONObject bundleObj = response.getJSONObject(i);
									String bundle = bundleObj.getString("bundle");
									// getString also accepts a JSON number here and returns its
									// text form.
									String amount = bundleObj.getString("amount");
									String imageid = bundleObj.getString("imageid");

									NetworkBundle m = new NetworkBundle(bundle, amount, imageid);
									bundleList.add(m);

								} catch (JSONException e) {
									Log.e(TAG, "JSON Parsing error: " + e.getMessage());
								}

							}
							// A single notify after the loop redraws all of the newly added rows
							// at once.
							adapter.notifyDataSetChanged();
						}
						// stopping swipe refresh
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
				// The snackbar is attached to the activity's content view, not to this fragment's
				// view.
				Snackbar snackbar = Snackbar
						.make(getActivity().findViewById(android.R.id.content), "PLEASE CHECK YOUR INTERNET", Snackbar.LENGTH_LONG)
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
				// The spinner is stopped on failure as well, so the user can pull to refresh
				// again.
				swipeRefreshLayout.setRefreshing(false);
				swipeRefreshLayout.setRefreshing(false);
			}
		});

		//SET RETRY POLICY TO VOLLEY'S DEFAULT TIMEOUT SO A SILENT SERVER FAILS

		@SuppressWarnings("deprecation") DefaultRetryPolicy policy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		// With this policy, a request that times out is retried DEFAULT_MAX_RETRIES times, and
		// each retry's timeout is scaled by the backoff multiplier.
		req.setRetryPolicy(policy);

		// Adding request to request queue
		MyApplication.getInstance().addToRequestQueue(req);
	}

	/**
	 * Called from onCreateView, so it acts on whichever view of the activity still has focus from
	 * an earlier page.
	 */
	private void hideKeyboard() {
		// Only hide the keyboard if a view has focus
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// SOFT_INPUT_STATE_ALWAYS_HIDDEN also keeps the keyboard closed whenever the window
			// regains focus, not just for this one call.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		}
	}
}
