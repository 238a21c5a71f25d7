/*
 * Shows a pull-to-refresh list of testimonials fetched as a JSON array over Volley, with menu
 * actions to rate the app and open a contact screen. onCreate builds the list and, unless this
 * activity's preferences hold "dont_show" under "saver", first shows a hint dialog; either way it
 * posts a refresh that calls fetchOrders. onRefresh swaps in a fresh list and adapter before
 * fetching again. The response appends parsed Testimon rows and then stops the spinner. The Up
 * action clears these preferences, so the hint returns on the next visit.
 */
package com.renberex.cheapdata;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    public static SharedPreferences savedSharedPreference;
    public static String filename = "nameValue";
    private CustomList cl;
    private ActionBar actionBar;
    private SessionManager session;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list of the current adapter; each refresh replaces it with a new list rather than
     * clearing it.
     */
    private List<Testimon> testimonList;

    private ListView listView;
    private SwipeListAdapter1 adapter;
    private String TAG = OrderStatus.class.getSimpleName();
    /**
     * Endpoint expected to return a JSON array of testimonial objects.
     */
    private static final String TESTIMONIAL = "https://service.example/cheapdata/testimonial.php";
    private String gMobile;
    private SharedPreferences memory;
    private SharedPreferences.Editor editor, edt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);


        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // getPreferences gives a file private to this activity class, so the "saver" flag is not
        // shared with other activities; a missing key yields "Not found", which leads to the
        // dialog branch.
        memory = getPreferences(MODE_PRIVATE);
        String get_save_it = memory.getString("saver", "Not found");
        if (get_save_it.equalsIgnoreCase("dont_show")) {
            listView = (ListView) findViewById(R.id.listView);

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

            testimonList = new ArrayList<Testimon>();
            adapter = new SwipeListAdapter1(this, testimonList);
            listView.setAdapter(adapter);

            swipeRefreshLayout.setOnRefreshListener(this);

            swipeRefreshLayout.setColorSchemeResources(R.color.colorPressed,
                    R.color.colorPrimary,
                    R.color.colorPrimaryDark);

            // Posting defers the first fetch until after onCreate returns and the layout is in
            // place, so the spinner shows while the request runs.
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                            fetchOrders();
                                        }
                                    }
            );
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("Thank you for allowing us serve you. To leave a testimonial, please tap on the Contact icon ").append(" ");
            // The space appended just above is the last character, so the span from length - 1 to
            // length replaces only that space with the email icon; for a 90-character text it
            // covers index 89 alone.
            builder.setSpan(new ImageSpan(getApplicationContext(), R.drawable.ic_email), builder.length() - 1, builder.length(), 0);
            builder.append(" on the menu. Swipe down to view testimonials.");

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));

            // Not cancelable, so the dialog closes only through one of its two buttons.
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder.setMessage(builder)

                    .setNegativeButton("Okay", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("Dont Show Again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Storing "dont_show" makes later launches take the first branch and
                            // skip this dialog, until the Up action clears the preferences.
                            memory = getPreferences(MODE_PRIVATE);
                            edt = memory.edit();
                            edt.putString("saver", "dont_show");
                            edt.apply();
                        }
                    });

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();

            // show() does not block, so the list is set up and the fetch below starts while the
            // dialog is still open.
            listView = (ListView) findViewById(R.id.listView);

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

            testimonList = new ArrayList<Testimon>();
            adapter = new SwipeListAdapter1(this, testimonList);
            listView.setAdapter(adapter);

            swipeRefreshLayout.setOnRefreshListener(this);

            swipeRefreshLayout.setColorSchemeResources(R.color.colorPressed,
                    R.color.colorPrimary,
                    R.color.colorPrimaryDark);

            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                            fetchOrders();
                                        }
                                    }
            );
        }

    }

    @Override
    public void onRefresh() {
        // A new list and adapter empty the rows at once; reusing the old list would let the new
        // response append after the old rows.
        testimonList = new ArrayList<Testimon>();
        adapter = new SwipeListAdapter1(this, testimonList);
        listView.setAdapter(adapter);

        fetchOrders();
    }

    private void fetchOrders() {
        // The response adds into the list that testimonList refers to when the request is made, so
        // an earlier request still in flight fills only its own list.
        swipeRefreshLayout.setRefreshing(true);
        final List<Testimon> requestList = testimonList;
        // initializing Volley request

        JsonArrayRequest req = new JsonArrayRequest(TESTIMONIAL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());

                        // An empty array skips the adapter update and only stops the spinner.
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject testimonialObj = null;
                                // getJSONObject and getString throw JSONException when an element
                                // is not an object or lacks one of the four keys, so that element
                                // is logged and skipped while the loop goes on with the rest.
                                try {
                                    testimonialObj = response.getJSONObject(i);
                                    String testimonialDate = testimonialObj.getString("testimonialDate");
                                    String testimonial = testimonialObj.getString("testimonial");
                                    String testimonialName = testimonialObj.getString("testimonialName");
                                    String testimonialLocation = testimonialObj.getString("testimonialLocation");


                                    Testimon m = new Testimon(testimonialDate, testimonial, testimonialName, testimonialLocation);

                                    requestList.add(m);

                                } catch (JSONException e) {
                                    Log.e(TAG, "JSON Parsing error: " + e.getMessage());
                                }
                            }

                            // Notifies once after the whole array is parsed rather than once per
                            // row.
                            adapter.notifyDataSetChanged();
                        }


                        // stop animating the pull refresh icon


                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout once the retries run out, lands here; the
                // user sees a Snackbar and the spinner is stopped.
                Log.e(TAG, "Server Error: " + error.getMessage());
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), "PLEASE CHECK YOUR INTERNET", Snackbar.LENGTH_LONG)
                        .setAction("DISMISS", new View.OnClickListener() {
                            // The empty action still shows a DISMISS button, and tapping a
                            // Snackbar action dismisses the bar.
                            @Override
                            public void onClick(View view) {

                            }
                        });
// Changing message background and text colors
                View view = snackbar.getView();
                view.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                snackbar.setActionTextColor(Color.YELLOW);

                // The text view is looked up by the design library's snackbar_text id, so this
                // depends on that library's Snackbar layout.
                TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                textView.setTextColor(Color.WHITE);

                snackbar.show();


                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

// Adding request to volley request queue
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        // These are Volley's default timeout, retry count and backoff multiplier, set explicitly
        // on the request.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        req.setRetryPolicy(policy);
        // Volley delivers both listeners on the main thread, which is why they can touch views
        // directly.
        MyApplication.getInstance().addToRequestQueue(req);

    }




    /**
     * Builds a CustomList adapter from ParseJSON's static arrays, so parseJSON must run first to
     * fill them; the new adapter then replaces the list's current one.
     */
    private void showJSON(String json) {
        ParseJSON pj = new ParseJSON(json);
        pj.parseJSON();
        cl = new CustomList(this, ParseJSON.orderid, ParseJSON.OrderDate, ParseJSON.data_bundle, ParseJSON.amount, ParseJSON.data_number, ParseJSON.payment_mtd, ParseJSON.status, ParseJSON.network);
        listView.setAdapter(cl);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.memu_gen, menu);

        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {

            case android.R.id.home:
                // Clearing every entry of this activity's preferences, "saver" included, means the
                // hint dialog shows again on the next onCreate.
                memory = getPreferences(MODE_PRIVATE);
                edt = memory.edit();
                edt.clear();
                edt.apply();
                NavUtils.navigateUpFromSameTask(this);

                break;

            case R.id.action_rate:
                final AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);

                alertDialog2.setTitle("Rate Cheap Data");

                alertDialog2.setMessage("If you enjoyed the app, please rate on Play Store, thank you for your support!");

                alertDialog2.setIcon(R.drawable.ic_thumb_up);

                alertDialog2.setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        LaunchMarket();

                    }
                });

                alertDialog2.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialog2.show();
                break;

            case R.id.action_email:
                ContactUs();


                break;
            default:
                // Unknown items go to the superclass; handled ones break out of the switch and
                // return true.
                return super.onOptionsItemSelected(item);

        }


        return true;
    }

    private void ContactUs() {
        // EmailActivity is started with the application context, but startActivity is called on
        // this activity, so no new-task flag is needed.
        Intent contactIntent = new Intent(this.getApplicationContext(), EmailActivity.class);
        startActivity(contactIntent);

    }

    private void LaunchMarket() {
        // Targets the store listing of whatever package this app is installed under.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Devices with no app for the market scheme throw ActivityNotFoundException, which is
        // turned into a Toast instead of a crash.
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
