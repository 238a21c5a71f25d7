/*
 * Shows one order per row of a list, taken from eight parallel arrays that share the same index,
 * and lets the user cancel an order from its row. getView fills a recycled row from the arrays at
 * its position and colours the status label. It picks a network icon and attaches a cancel
 * listener bound to that position. The listener asks for confirmation, then POSTs through the
 * app's shared Volley queue. eWallet orders go to the refund endpoint and all other orders go to
 * the plain cancel endpoint. On an accepted reply, the handlers rewrite both the row views and
 * status[position] to "Canceled", so the row still reads that way after it is recycled.
 */
package com.renberex.cheapdata;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class CustomList extends ArrayAdapter<String>{
    private Activity context;
    /**
     * Parallel order arrays: index i of each array describes the same order. getView reads every
     * array at the row position, so each array needs at least as many entries as orderid, or
     * binding that row throws ArrayIndexOutOfBoundsException.
     */
    private String[] orderid;
    private String[] OrderDate;
    private String[] data_bundle;
    private String[] amount;
    private String[] payment_mtd;
    private String[] data_number;
    /**
     * This is the only array the adapter writes to. The cancel success handlers set the entry to
     * "Canceled", and later binds of the row read it back.
     */
    private String[] status;
    /**
     * Matched case-insensitively in getView to choose the row icon. Each entry must be non-null,
     * because equalsIgnoreCase is called on it.
     */
    private String[] network;
    private static final String CANCEL_URL = "https://api.example/cloud_qwerty/dataman/cancel_order.php";
    private static final String UP_WALLET_URL = "https://api.example/cloud_qwerty/dataman/cancel_refund.php";
    /**
     * Fetched from the system on the first getView call and reused for every later row.
     */
    private LayoutInflater inflater;
    private ProgressDialog loader;
    /**
     * Set to the progress dialog of the cancel request being sent. Both the response handler and
     * the error handler of that request dismiss whatever this field holds when they run.
     */
    private ProgressDialog loading;
    /**
     * Assigned inside the refund request's getParams, just before "mobile" is read from it.
     * filename names the private preferences file that holds that value.
     */
    public static SharedPreferences savedSharedPreference;
    public static String filename = "nameValue";

    public CustomList(Activity context,
                      String[] orderid, String[] OrderDate,String[] data_bundle,String[] amount ,String[] data_number, String[] payment_mtd, String[] status, String[] network) {
        // orderid is handed to the base adapter, so its length sets the number of rows, and
        // getItem returns the order id.
        super(context, R.layout.list_row, orderid);
        this.context = context;
        this.orderid = orderid;
        this.OrderDate = OrderDate;
        this.data_bundle = data_bundle;
        this.amount = amount;
        this.data_number = data_number;
        this.payment_mtd = payment_mtd;
        this.status = status;
        this.network = network;
    }


    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // The inflater is looked up only once per adapter instance.
        if(inflater==null)
            inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated only when the list has no recycled view to offer. A recycled row
        // still carries the previous order's colours, icon and button visibility, which is why
        // every branch below sets all of them again.
        if(convertView ==null)
            convertView = inflater.inflate(R.layout.list_row, null);

        // The typefaces are built from asset files on each bind and applied at the end of the
        // method.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "GOTHIC.TTF");
        Typeface fontw = Typeface.createFromAsset(context.getAssets(), "HumanLight.TTF");
        Typeface fontt = Typeface.createFromAsset(context.getAssets(), "Karla-Regular.ttf");

        final TextView or_id = (TextView) convertView.findViewById(R.id.or_id);
        final TextView or_date = (TextView) convertView.findViewById(R.id.or_date);
        final TextView or_data = (TextView) convertView.findViewById(R.id.or_databundle);
        final TextView or_number = (TextView) convertView.findViewById(R.id.or_datanumber);
        TextView or_amount = (TextView) convertView.findViewById(R.id.or_amount);
        final TextView or_status = (TextView) convertView.findViewById(R.id.or_status);
        final TextView or_payment = (TextView) convertView.findViewById(R.id.or_payment);
        @SuppressWarnings("ConstantConditions") TextView or_ref = (TextView) convertView.findViewById(R.id.or_ref);
        final Button or_cancel = (Button) convertView.findViewById(R.id.or_cancel);
        ImageView or_image = (ImageView) convertView.findViewById(R.id.imageButton);

        // The amount gets a currency suffix and the payment method a prefix. For example, amount
        // "500" and method "eWallet" display as "500 NGN" and "via: eWallet".
        final String order_amount = amount[position]+" NGN";
        final String order_payment = "via: "+payment_mtd[position];


        or_id.setText(orderid[position]);
        or_date.setText(OrderDate[position]);
        or_data.setText(data_bundle[position]);
        or_number.setText(data_number[position]);
        or_amount.setText(order_amount);
        or_status.setText(status[position]);
        or_payment.setText(order_payment);

        // The status is read back from the label, so it equals status[position] just set above.
        String order_status = or_status.getText().toString();

        // Matching ignores case, so "PENDING" behaves like "Pending". Pending orders and any
        // status not listed (the final else, black background) keep the cancel button visible.
        // Delivered and Canceled orders hide it.
        if (order_status.equalsIgnoreCase("Pending")) {
            or_status.setBackgroundColor(Color.YELLOW);
            or_status.setTextColor(Color.BLACK);
            or_cancel.setVisibility(View.VISIBLE);
        } else if (order_status.equalsIgnoreCase("Delivered")) {
            or_status.setBackgroundColor(Color.GREEN);
            or_status.setTextColor(Color.WHITE);
            or_cancel.setVisibility(View.GONE);
        } else if (order_status.equalsIgnoreCase("Canceled")) {
            or_status.setBackgroundColor(Color.RED);
            or_cancel.setVisibility(View.GONE);
            or_status.setTextColor(Color.WHITE);
        } else {
            or_status.setBackgroundColor(Color.BLACK);
            or_status.setTextColor(Color.WHITE);
            or_cancel.setVisibility(View.VISIBLE);
        }

        // The icon is chosen by network name, with "Fund Wallet" getting the wallet icon. An
        // unknown name clears the drawable, so a recycled row never keeps the previous order's
        // logo.
        String order_type = network[position];
        if(order_type.equalsIgnoreCase("MTN")) {or_image.setImageResource(R.drawable.mtn_line);
        } else if(order_type.equalsIgnoreCase("AIRTEL")) {or_image.setImageResource(R.drawable.airtel_line);
        } else if(order_type.equalsIgnoreCase("GLO")) {or_image.setImageResource(R.drawable.glo_line);
        } else if(order_type.equalsIgnoreCase("ETISALAT")) {or_image.setImageResource(R.drawable.etisalat_line);
        } else if(order_type.equalsIgnoreCase("Fund Wallet")) {or_image.setImageResource(R.drawable.ic_wallet_2);
        } else {or_image.setImageDrawable(null);
        }

        // A new listener is set on every bind and replaces the old one. It captures this call's
        // position and row views, so a tap acts on the order the row currently shows.
        or_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the label, which holds orderid[position]. The amount is sent
                // raw, without the " NGN" suffix.
                final String order_id = or_id.getText().toString();
                String order_payment = payment_mtd[position];
                final String ord_amount = amount[position];

                // Only the payment method "eWallet" (any case) takes the refund path, which sends
                // orderid, mobile and amount to the refund endpoint. Every other method takes the
                // else branch and sends only orderid to the cancel endpoint. Both branches show
                // the same confirmation dialog.
                if(order_payment.equalsIgnoreCase("eWallet")) {
                    //Alert Dialog to confirm selection
                    android.app.AlertDialog.Builder alertDialog2 = new android.app.AlertDialog.Builder(
                            context);

                    // Setting Dialog Title
                    alertDialog2.setTitle("Are you sure?");

                    // Setting Dialog Message
                    alertDialog2.setMessage("You've requested to cancel this order with refID: " + order_id +
                            ". Do you really want to cancel?");

                    // Setting Icon to Dialog
                    alertDialog2.setIcon(R.drawable.ic_wallet_2);

                    // Setting Negative "NO" Button
                    alertDialog2.setNegativeButton("No!",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining just closes the dialog. No request is sent.
                                    dialog.cancel();
                                }
                            }
                    );

                    // Setting Positive "Yes" Button
                    alertDialog2.setPositiveButton("Yes, I'm sure!",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // cancel the order and refund the amount to the eWallet
                                    loading = ProgressDialog.show(context, "Please Wait", "Canceling order and refunding payment...", true, true);
                                    //requesting HTTPConnection
                                    @SuppressWarnings("ConstantConditions") StringRequest stringRequest = new StringRequest(Request.Method.POST, UP_WALLET_URL,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {

                                                    // The progress dialog is dismissed first, so the
                                                    // snackbar is not covered.
                                                    loading.dismiss();
                                                    // "oops! Please try again!" is the server's refusal, as for transact.php.
                                                    final boolean refused = "oops! Please try again!".equalsIgnoreCase(response);
                                                    // Only the exact refusal text (ignoring case) counts
                                                    // as a failure. Any other body, including an empty
                                                    // one, produces the success message and the row
                                                    // update below.
                                                    final Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), refused ? "PLEASE TRY AGAIN" : "CANCEL AND REFUND SUCCESSFUL", Snackbar.LENGTH_LONG)
                                                            .setAction("DISMISS", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                }
                                                            });
                                                    // The snackbar gets the app's dark primary colour,
                                                    // red action text and white message text. The
                                                    // "DISMISS" action has an empty handler, because
                                                    // tapping an action already closes a snackbar.
                                                    View sbview = snackbar.getView();
                                                    sbview.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                                                    snackbar.setActionTextColor(Color.RED);
                                                    TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
                                                    textView.setTextColor(Color.WHITE);
                                                    snackbar.show();
                                                    // On a refusal the row is left as it was, so the
                                                    // cancel button stays available for another try.
                                                    if (refused) {
                                                        return;
                                                    }

                                                    //change status of order to canceled, in the array too so that a rebound row keeps it
                                                    status[position] = "Canceled";
                                                    // The labels are updated directly because
                                                    // notifyDataSetChanged is not called. This gives the
                                                    // same look as the "Canceled" branch in getView.
                                                    or_status.setText("Canceled");
                                                    or_status.setTextColor(Color.WHITE);
                                                    or_status.setBackgroundColor(Color.RED);
                                                    or_cancel.setVisibility(View.GONE);
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // This runs on network failures, timeouts after the
                                                    // retries, and error HTTP statuses. The order's row
                                                    // and status entry are not changed.
                                                    loading.dismiss();
                                                    final Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), "PLEASE CHECK YOUR INTERNET", Snackbar.LENGTH_LONG)
                                                            .setAction("DISMISS", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                }
                                                            });
                                                    View sbview = snackbar.getView();
                                                    sbview.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                                                    snackbar.setActionTextColor(Color.RED);
                                                    TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
                                                    textView.setTextColor(Color.WHITE);
                                                    snackbar.show();
                                                }
                                            })

                                    {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            // The phone number is read from the shared preferences
                                            // file. If no "mobile" key was stored, the literal
                                            // "Not found" is sent in its place.
                                            savedSharedPreference = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
                                            String mobile = savedSharedPreference.getString("mobile", "Not found");
                                            Map<String, String> params = new HashMap<>();
                                            // These are form fields of the POST body. Volley calls
                                            // getParams when it sends the request, using the id
                                            // and amount captured at tap time.
                                            params.put("orderid", order_id);
                                            params.put("mobile", mobile);
                                            params.put("amount", ord_amount);
                                            return params;
                                        }

                                    };

                                    // Add your request to the RequestQueue.
                                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                    // The request is sent through the application-wide queue.
                                    // Volley calls the listeners above on the main thread, which
                                    // is why they can touch views directly.
                                    MyApplication.getInstance().addToRequestQueue(stringRequest);

                                }
                            }
                    );

                    // Showing Alert Message
                    alertDialog2.show();

                }else {
                    //Alert Dialog to confirm selection
                    android.app.AlertDialog.Builder alertDialog2 = new android.app.AlertDialog.Builder(
                            context);

                    // Setting Dialog Title
                    alertDialog2.setTitle("Are you sure?");

                    // Setting Dialog Message
                    alertDialog2.setMessage("You've requested to cancel this order with refID: " + order_id +
                            ". Do you really want to cancel?");

                    // Setting Icon to Dialog
                    alertDialog2.setIcon(R.drawable.ic_wallet_2);

                    // Setting Negative "NO" Button
                    alertDialog2.setNegativeButton("No!",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }
                    );

                    // Setting Positive "Yes" Button
                    alertDialog2.setPositiveButton("Yes, I'm sure!",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // cancel the order without a refund
                                    loading = ProgressDialog.show(context, "Please Wait", "Canceling order", true, true);
                                    //requesting HTTPConnection
                                    @SuppressWarnings("ConstantConditions") StringRequest stringRequest = new StringRequest(Request.Method.POST, CANCEL_URL,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {

                                                    loading.dismiss();
                                                    // "oops! Please try again!" is the server's refusal, as for transact.php.
                                                    final boolean refused = "oops! Please try again!".equalsIgnoreCase(response);
                                                    // As in the refund path, any reply other than the
                                                    // refusal text is treated as a successful cancel.
                                                    final Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), refused ? "PLEASE TRY AGAIN" : "SUCCESSFULLY CANCELED", Snackbar.LENGTH_LONG)
                                                            .setAction("DISMISS", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                }
                                                            });
                                                    View sbview = snackbar.getView();
                                                    sbview.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                                                    snackbar.setActionTextColor(Color.RED);
                                                    TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
                                                    textView.setTextColor(Color.WHITE);
                                                    snackbar.show();
                                                    if (refused) {
                                                        return;
                                                    }

                                                    //change status of order to canceled, in the array too so that a rebound row keeps it
                                                    status[position] = "Canceled";
                                                    or_status.setText("Canceled");
                                                    or_status.setTextColor(Color.WHITE);
                                                    or_status.setBackgroundColor(Color.RED);
                                                    or_cancel.setVisibility(View.GONE);
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // A network or HTTP error leaves the order marked as
                                                    // it was.
                                                    loading.dismiss();
                                                    final Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), "PLEASE CHECK YOUR INTERNET", Snackbar.LENGTH_LONG)
                                                            .setAction("DISMISS", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                }
                                                            });
                                                    View sbview = snackbar.getView();
                                                    sbview.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                                                    snackbar.setActionTextColor(Color.RED);
                                                    TextView textView = (TextView) sbview.findViewById(R.id.snackbar_text);
                                                    textView.setTextColor(Color.WHITE);
                                                    snackbar.show();
                                                }
                                            })

                                    {
                                        @Override
                                        protected Map<String, String> getParams() {
                                            // The plain cancel sends only the order id. No phone
                                            // number or amount is included.
                                            Map<String, String> params = new HashMap<>();
                                            params.put("orderid", order_id);
                                            return params;
                                        }

                                    };


                                    // Add your request to the RequestQueue.
                                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                    MyApplication.getInstance().addToRequestQueue(stringRequest);

                                }
                            }
                    );

                    // Showing Alert Message
                    alertDialog2.show();
                }


            }
        });

        // The fonts are applied after the data is bound. or_ref gets a typeface here but no text
        // from this adapter.
        or_id.setTypeface(fontt);
        or_date.setTypeface(font);
        or_data.setTypeface(fontt);
        or_number.setTypeface(font);
        or_amount.setTypeface(fontt);
        or_status.setTypeface(fontt);
        or_payment.setTypeface(fontt);
        or_ref.setTypeface(fontt);


        return convertView;
    }
}
