/*
 * Lists the signed-in member's orders. onCreate posts the mobile stored in the "nameValue"
 * preferences to the orders endpoint through MyApplication's Volley queue. A reply goes to
 * showJSON, where ParseJSON fills its static arrays and CustomList turns them into the ListView's
 * adapter. A network error instead shows a snackbar asking the user to check the connection.
 */
package com.renberex.cheapdata;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class OrderStatus extends AppCompatActivity {
    private static final String ORDERS_URL = "https://databundle.example/cloud_qwerty/dataman/orders.php";
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_status);
        listView = (ListView) findViewById(R.id.listView);
        // The preferences are captured as final because getParams reads them later, when Volley
        // builds the request body.
        final SharedPreferences savedSharedPreference = getSharedPreferences("nameValue", MODE_PRIVATE);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ORDERS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers the response on the main thread, so showJSON can set the
                        // adapter directly.
                        showJSON(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, such as a timeout or an error status, gets this same
                        // message; the list keeps whatever adapter it had.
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
                Map<String, String> params = new HashMap<>();
                // If no mobile was ever stored, the literal "Not found" is posted as the mobile.
                String mobile = savedSharedPreference.getString("mobile", "Not found");
                params.put("mobile", mobile);
                return params;
            }

        };
        // The default timeout, retry count and backoff multiplier are set explicitly here.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void showJSON(String json) {
        ParseJSON pj = new ParseJSON(json);
        // parseJSON must run before the next line, which reads the static arrays it fills.
        pj.parseJSON();
        // The arrays are passed in the order CustomList's constructor expects; swapping two of
        // them would put values into the wrong columns.
        CustomList cl = new CustomList(this, ParseJSON.orderid, ParseJSON.OrderDate, ParseJSON.data_bundle, ParseJSON.amount, ParseJSON.data_number, ParseJSON.payment_mtd, ParseJSON.status, ParseJSON.network);
        listView.setAdapter(cl);
    }
}
