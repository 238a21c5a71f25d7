/*
 * Runs the signed-in landing screen: a greeting built from the USER_NAME extra, a cached wallet
 * balance, a list of four networks and a floating menu leading to feedback, order status, rating
 * and wallet funding. Everything shared with other screens goes through the "nameValue"
 * preferences file. Picking a network stores its name under "mynet" before opening that network's
 * activity. The refresh icon posts the stored "mobile" value and caches the reply under
 * "walletbalance", which the next onCreate shows straight away. Logout from the options menu wipes
 * the preferences before SessionManager ends the session.
 */
package com.renberex.cheapdata;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HomeScreen extends AppCompatActivity {
    /**
     * Application context captured in onCreate and handed out by getHomeContext; it stays null
     * until a HomeScreen has been created at least once in the process.
     */
    public static Context homeContext;
    private SharedPreferences.Editor editor;
    /**
     * Static handle to the "nameValue" file, reassigned on every onCreate; LoginActivity opens the
     * same name with MODE_PRIVATE, so both screens read and write one store (mobile, savedValue,
     * memberID, walletbalance, mynet).
     */
    public static  SharedPreferences savedSharedPreference;
    public static String filename = "nameValue";
    private SessionManager session;
    /**
     * Activity-private preferences from getPreferences, fetched and cleared only during logout.
     */
    private SharedPreferences memory;
    private SharedPreferences.Editor edt;
    private ListView listView;
    private ArrayAdapter<String>listAdapter ;
    private TextView w_balance;
    /**
     * Progress dialog of the most recent wallet refresh; both Volley callbacks dismiss whatever
     * dialog this field holds when they run.
     */
    private ProgressDialog loader;
    /**
     * Endpoint for the balance refresh; the POST body carries only the mobile number from
     * getParams.
     */
    private static final String WALLET_URL = "https://databundle.example/cloud_qwerty/dataman/wallet.php";

    FloatingActionMenu fab_menu;
    FloatingActionButton fab_wallet, fab_feedback,fab_rate,fab_order_stats;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_netwwork);
        // The application context is stored rather than the activity, so the static field does not
        // keep this screen alive after it finishes.
        homeContext = getApplicationContext();
        AppRater.app_launched(this);

        savedSharedPreference = getSharedPreferences(filename,MODE_PRIVATE);

        session = new SessionManager(getApplicationContext());

        TextView  view1 = (TextView)findViewById(R.id.cat_select);
        TextView tv_welcome=(TextView)findViewById(R.id.welcome);
        TextView tv_desc=(TextView)findViewById(R.id.tv_desc);
        TextView tv_wallet=(TextView)findViewById(R.id.wallet);
        w_balance=(TextView)findViewById(R.id.w_balance);
        ImageView refresh=(ImageView)findViewById(R.id.refresh);
        ImageView elogo=(ImageView)findViewById(R.id.elogo);
        elogo.setVisibility(View.INVISIBLE);

        savedSharedPreference = getSharedPreferences(filename,MODE_PRIVATE);
        // Shows the balance cached by the last successful refresh; after logout has cleared the
        // file, or before any refresh, the default "0.00" is shown.
        String wallet_balance = savedSharedPreference.getString("walletbalance", "0.00");
        w_balance.setText(wallet_balance);

        // The first font goes on the description, welcome and wallet labels and the demibold one
        // on the balance figure.
        Typeface font = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");
        Typeface fonte = Typeface.createFromAsset(getAssets(), "SIPLE_DEMIBOLD.TTF");
        Typeface fontcom = Typeface.createFromAsset(getAssets(), "HumanLight.TTF");
        tv_desc.setTypeface(font);
        tv_welcome.setTypeface(font);
        tv_wallet.setTypeface(font);
        w_balance.setTypeface(fonte);
        // Each tap starts a fresh network request; the previous loader reference is simply
        // replaced.
        refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                GoWallet();
            }
        });

        //Intent for getting passed values from LoginActivity
        Intent intent = getIntent();
        // LoginActivity sends "<name>, <mobile>" here; if the extra is missing, string
        // concatenation yields "Welcome null".
        String username = intent.getStringExtra("USER_NAME");
        final String welcome_page="Welcome " +username+"\nPlease select a network:";
        tv_welcome.setText(welcome_page);

        fab_menu = (FloatingActionMenu)findViewById(R.id.fab_menu);
        fab_feedback = (FloatingActionButton)findViewById(R.id.fab_feed);
        fab_order_stats = (FloatingActionButton)findViewById(R.id.fab_order_stats);
        fab_rate= (FloatingActionButton)findViewById(R.id.fab_rate);
        fab_wallet = (FloatingActionButton)findViewById(R.id.fab_wallet);

        fab_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent feedIntent=new Intent(getApplicationContext(),Feedback.class);
                startActivity(feedIntent);
            }
        });

        fab_order_stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent orderIntent=new Intent(getApplicationContext(),OrderStatus.class);
                startActivity(orderIntent);
            }
        });

        fab_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating prompt: "Yes!" goes to LaunchMarket, "Not now" only closes the dialog,
                // and nothing is remembered either way.
                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(HomeScreen.this);
                alertDialog2.setTitle("Rate Cheap Data");
                alertDialog2.setMessage("If you enjoyed the app, please rate on Play Store, thank you for your support!");
                alertDialog2.setIcon(R.drawable.ic_thumb_up);

                // Setting Positive "Yes" Btn
                alertDialog2.setPositiveButton("Yes!",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LaunchMarket();
                            }
                        });
                // Setting Negative "NO" Btn
                alertDialog2.setNegativeButton("Not now",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                // Showing Alert Dialog
                alertDialog2.show();
            }
        });

        fab_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Funding is handled on its own screen; the balance shown here changes only after
                // the next refresh.
                Intent fundIntent = new Intent(getApplicationContext(),FundWallet.class);
                startActivity(fundIntent);

            }
        });

        // initialize the ListView
        listView=(ListView)findViewById(R.id.listView);
        // initialize and Array
        final String[] networks = {"MTN", "ETISALAT", "GLOBACOM", "AIRTEL"};

        // Create an ArrayList of the networks
        ArrayList<String>networkList=new ArrayList<String>();
        // Add networks to the networkList
        networkList.addAll( Arrays.asList(networks));

        // Create ArrayAdapter using the networkList
        listAdapter = new ArrayAdapter<String>(this,R.layout.item_row2,networkList);


        // set the ListAdapter for the ListView
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // mark the clicked item as selected
                        view.setSelected(true);
                        // Get the selected item text from ListView
                        String iSelected = networks[i];
                        // The clicked position indexes networks directly, so the array order must
                        // match these cases: 0 is MTN opening MtnActivity, 3 is AIRTEL opening
                        // AirtelActivity. Reordering one without the other would store one
                        // network's name and open another network's screen.
                        switch (i) {
                            case 0:
                                Intent mtnIntent=new Intent(getApplicationContext(),MtnActivity.class);
                                // The choice is saved with apply before startActivity; apply
                                // updates the in-memory preferences at once and writes to disk in
                                // the background, so the next screen already sees "mynet".
                                editor = savedSharedPreference.edit();
                                editor.putString("mynet",iSelected);
                                editor.apply();
                                startActivity(mtnIntent);
                                break;

                            case 1:
                                Intent etiIntent=new Intent(getApplicationContext(),EtiActivity.class);
                                editor = savedSharedPreference.edit();
                                editor.putString("mynet",iSelected);
                                editor.apply();
                                startActivity(etiIntent);
                                break;

                            case 2:
                                Intent gloIntent = new Intent(getApplicationContext(),GloActivity.class);
                                editor = savedSharedPreference.edit();
                                editor.putString("mynet",iSelected);
                                editor.apply();
                                startActivity(gloIntent);
                                break;

                            case 3:
                                Intent airtelIntent = new Intent(getApplicationContext(),AirtelActivity.class);
                                editor = savedSharedPreference.edit();
                                editor.putString("mynet",iSelected);
                                editor.apply();
                                startActivity(airtelIntent);
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Returns the static context, or null if no HomeScreen has run onCreate yet.
     */
    public static Context getHomeContext(){

        return homeContext;
    }
    /**
     * Shows a progress dialog the user can cancel, posts the mobile number to WALLET_URL through
     * the app-wide Volley queue, and updates the label and cache when the reply arrives.
     */
    private void GoWallet(){
        //showing the progress dialog
        loader = ProgressDialog.show(this, "Wallet", "Refreshing balance...", true,true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WALLET_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //dismissing the progressDialog
                        loader.dismiss();
                        // Success feedback: a long snackbar whose DISMISS action has an empty
                        // handler, because tapping any snackbar action already hides it.
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "WALLET BALANCE REFRESHED!", Snackbar.LENGTH_LONG)
                                .setAction("DISMISS", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                        // The same dark background, red action and white message styling is
                        // repeated for every snackbar on this screen.
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                        snackbar.setActionTextColor(Color.RED);
                        View snackbarView = snackbar.getView();
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                        // The reply is taken as a plain amount and ".00" is appended, so "1500" is
                        // shown and cached as "1500.00".
                        String w_value= response+".00";
                        w_balance.setText(w_value);
                        // Cached so that the next onCreate can show the amount without waiting for
                        // the network.
                        editor = savedSharedPreference.edit();
                        editor.putString("walletbalance",w_value);
                        editor.apply();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any Volley error the label and the cached balance keep their previous
                        // values; only the dialog closes and a hint is shown.
                        loader.dismiss();
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "PLEASE CHECK YOUR INTERNET", Snackbar.LENGTH_LONG)
                                .setAction("DISMISS", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                });
                        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
                        snackbar.setActionTextColor(Color.RED);
                        View snackbarView = snackbar.getView();
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() {
                //here we pass params
                Map<String, String> params = new HashMap<>();
                // Read when Volley builds the body, not when the request is created; LoginActivity
                // stores "mobile" after a successful login, and "Not found" is posted if the key
                // is absent.
                String mobile = savedSharedPreference.getString("mobile", "Not found");
                params.put("mobile",mobile);
                return params;
            }

        };
        // Volley's default timeout, retry count and backoff multiplier, written out explicitly.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued through the shared queue held by MyApplication; the response or error callback
        // runs later, after GoWallet has returned.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        boolean itemThatWasClicked=true;
        // Logout and profile consume the click and keep true; any other id, including Home/Up,
        // falls through to the framework and its result is returned.
        switch(item.getItemId()){

            case R.id.action_logout:
                // Logout wipes the shared file, which removes the mobile, name, member ID and
                // cached balance that LoginActivity reads, and also wipes this activity's private
                // preferences, before SessionManager ends the session.
                memory = getPreferences(MODE_PRIVATE);
                editor = savedSharedPreference.edit();
                edt=memory.edit();
                editor.clear();
                editor.apply();
                edt.clear();
                edt.apply();
                session.logoutUser();
                break;

            case R.id.action_profile:
                Intent pIntent=new Intent(getApplicationContext(),ProfilePage.class);
                startActivity(pIntent);
                break;

            default:
                itemThatWasClicked = super.onOptionsItemSelected(item);

        }

        return itemThatWasClicked;
    }

    /**
     * Opens the e-mail contact screen.
     */
    private void ContactUs(){
        Intent contactIntent=new Intent(getApplicationContext(),EmailActivity.class);
        startActivity(contactIntent);
    }

   private void LaunchMarket() {
        // The market scheme is resolved by whichever installed store app handles it; with none
        // installed, startActivity throws and a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Back ends this screen outright; LoginActivity finished itself after starting it, so
        // there is no login screen to return to.
        finish();

    }

}
