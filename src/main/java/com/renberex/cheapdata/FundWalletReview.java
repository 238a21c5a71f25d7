/*
 * Shows a review screen for funding the member's wallet: it reads the chosen payment method and
 * amount from the host activity's private preferences, shows the total, and shows only the inputs
 * that method needs. Tapping the pay button routes by method. Card payments validate name and
 * email, log the order with a Volley POST, then pass the amount to the AmplifyPay SDK. Bank,
 * deposit, mobile-banking and PAGA orders are posted and lead to a pending screen, recharge-card
 * and eWallet orders lead to a success screen, and airtime transfers are confirmed in a dialog,
 * posted, then finished by dialing a USSD code. Each of these posts sends the same eight form
 * fields to one endpoint, filled partly by the overridable databundle() and datanumber(). The host
 * must be a PagerActivity, whose network field each post reads.
 */
package com.renberex.cheapdata;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amplifypay.amplifypaysdk.AmplifyPaySDK;
import com.amplifypay.amplifypaysdk.models.PaymentObject;
import com.amplifypay.amplifypaysdk.models.TransactionResult;
import com.amplifypay.amplifypaysdk.network.ResultCallback;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FundWalletReview extends Fragment  {
    /**
     * Card holder's name and email; shown only for the card method, checked by validate(), and
     * read again after the order is logged to fill the AmplifyPay payment.
     */
    private EditText logger_name;
    private EditText logger_email;
    /**
     * Transfer PIN input for the airtime method; it must hold exactly four characters before the
     * confirmation dialog opens, and postDataAirtime reads it again to build the USSD code.
     */
    private EditText rev_sharepins;
    private TextView rev_sharepin;

    private TextView rev_pmtd;
    /**
     * Recharge card input for the recharge-card method; the click handler requires at least 11
     * characters before posting.
     */
    private EditText rev_recharge;
    private TextView rev_pmtd_result;
    private TextView rev_amount_result;
    private TextView rev_amount;
    private Button make_payment;
    private Button configure;
    private TextView fund_header;

    /**
     * Progress dialog for GoLog's Volley request only; each AsyncTask helper keeps its own dialog
     * in a field of the same name.
     */
    ProgressDialog loading;
    /**
     * The activity's own private preferences (getPreferences), which hold the chosen method and
     * amount; assigned in onCreate and again in onCreateView.
     */
    private SharedPreferences memory;
    SharedPreferences.Editor editor;
    /**
     * Static, so it is shared by every instance; assigned in onCreateView from the file named by
     * filename and read on clicks for "mobile" and "memberID".
     */
    public static SharedPreferences savedSharedPreference;
    public static String filename = "nameValue";
    public static final String D_URL = "D_URL";
    /**
     * Amount in whole units, read once in onCreateView; it is 0 when the key is missing. The card
     * path widens it to a double for AmplifyPay.
     */
    private Integer fund_amount;
    /**
     * Keys of the host's preferences that the earlier pages write. A network's review reads its own.
     */
    String methodKey = "fundpayment_mtd";
    String amountKey = "fwallet_amount";

    /**
     * String form of fund_amount with no surcharge and no decimals, e.g. 1500 becomes "1500".
     * Bank, deposit, eWallet, mobile-banking, PAGA and card orders send it; the recharge and
     * airtime branches send their own surcharged amount.
     */
    private String amount;
    private String payment_mtds;

    /**
     * Every order post goes to this endpoint; its plain-text reply is compared with "successfully
     * logged" and "oops! Please try again!" to choose the next screen.
     */
    private static final String FUND_WALLET_URL = "https://wallet-host.example/cloud_qwerty/dataman/transact.php";


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Loads the preferences before any view exists; onCreateView loads them again before
        // reading them.
        memory = getActivity().getPreferences(Context.MODE_PRIVATE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fund_wallet, container, false);

        // Only acts if some view already has focus.
        hideKeyboard();

        // Mode 0 is Context.MODE_PRIVATE.
        savedSharedPreference = getActivity().getSharedPreferences(filename,0);
        memory = getActivity().getPreferences(Context.MODE_PRIVATE);

        rev_sharepin = (TextView) v.findViewById(R.id.rev_sharepin);
        rev_sharepins = (EditText) v.findViewById(R.id.rev_sharepins);
        rev_pmtd = (TextView) v.findViewById(R.id.rev_pmtd);
        rev_amount = (TextView) v.findViewById(R.id.rev_amount);
        rev_amount_result = (TextView) v.findViewById(R.id.rev_amount_result);
        rev_pmtd_result = (TextView) v.findViewById(R.id.rev_pmtd_result);
        rev_recharge = (EditText) v.findViewById(R.id.rev_recharge);

        logger_name = (EditText) v.findViewById(R.id.logger_name);
        logger_email = (EditText) v.findViewById(R.id.logger_email);

        fund_header = (TextView) v.findViewById(R.id.fund_header);
        make_payment = (Button) v.findViewById(R.id.make_payment_but);
        configure = (Button) v.findViewById(R.id.configure);


        // Fonts are loaded from assets each time the view is created: fonte for headings and
        // labels, font for buttons and the name and email inputs, fontw for the two result values.
        Typeface fonte = Typeface.createFromAsset(getActivity().getAssets(), "SIPLE_DEMIBOLD.TTF");
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "GOTHIC.TTF");
        Typeface fontw = Typeface.createFromAsset(getActivity().getAssets(), "HumanLight.TTF");
        fund_header.setTypeface(fonte);
        make_payment.setTypeface(font);
        configure.setTypeface(font);
        rev_pmtd.setTypeface(fonte);
        rev_amount.setTypeface(fonte);
        rev_sharepin.setTypeface(fonte);

        rev_amount_result.setTypeface(fontw);
        rev_pmtd_result.setTypeface(fontw);

        logger_name.setTypeface(font);
        logger_email.setTypeface(font);


        // When nothing was stored, the method is "empty", which matches no branch below and hides
        // every optional input, and the amount is 0, shown as "0.00".
        payment_mtds = memory.getString(methodKey, "empty");
        fund_amount    = memory.getInt(amountKey, 0);
        amount    = Integer.toString(fund_amount);
        // Amounts are whole numbers, so ".00" is appended as text, e.g. 1500 is shown as
        // "1500.00".
        String d_amount = amount + ".00";


        rev_pmtd_result.setText(payment_mtds);
        rev_amount_result.setText(d_amount);


        // Recharge card: the shown total includes the 200 surcharge, e.g. 1500 is shown as
        // "1700.00", and only the card input stays visible.
        if(payment_mtds.equalsIgnoreCase("MTN Recharge Card")){
            String surcharge = "AMOUNT + N200 SURCHARGE";
            Integer mAmount = fund_amount+200;
            String recharge_a = Integer.toString(mAmount) + ".00";
            rev_amount_result.setText(recharge_a);
            rev_recharge.setVisibility(View.VISIBLE);
            rev_sharepins.setVisibility(View.GONE);
            rev_sharepin.setVisibility(View.GONE);
            configure.setVisibility(View.GONE);
            logger_email.setVisibility(View.GONE);
            logger_name.setVisibility(View.GONE);
            rev_amount.setText(surcharge);
        }else if(payment_mtds.equalsIgnoreCase("MTN Airtime Transfer")){
            String surcharge = "AMOUNT + N200 SURCHARGE";
            Integer mAmount = fund_amount+200;
            String recharge_a = Integer.toString(mAmount) + ".00";
            rev_amount.setText(surcharge);
            rev_amount_result.setText(recharge_a);
            rev_recharge.setVisibility(View.GONE);
            rev_sharepins.setVisibility(View.VISIBLE);
            rev_sharepin.setVisibility(View.VISIBLE);
            configure.setVisibility(View.VISIBLE);
            logger_email.setVisibility(View.GONE);
            logger_name.setVisibility(View.GONE);
            rev_amount_result.setText(recharge_a);
        }else if(payment_mtds.equalsIgnoreCase("MasterCard - Visa - Verve")){
            rev_recharge.setVisibility(View.GONE);
            rev_sharepins.setVisibility(View.GONE);
            rev_sharepin.setVisibility(View.GONE);
            configure.setVisibility(View.GONE);
            logger_email.setVisibility(View.VISIBLE);
            logger_name.setVisibility(View.VISIBLE);
        }
        else{
            rev_recharge.setVisibility(View.GONE);
            rev_sharepins.setVisibility(View.GONE);
            rev_sharepin.setVisibility(View.GONE);
            configure.setVisibility(View.GONE);
            logger_email.setVisibility(View.GONE);
            logger_name.setVisibility(View.GONE);
        }


        // Opens the ConfigurePIN activity over this screen; the fragment stays in place
        // underneath.
        configure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent conf_intent = new Intent(getActivity(), ConfigurePIN.class);
                startActivity(conf_intent);


            }
        });



        // Reads the fields every order shares, then branches on the method text shown in
        // rev_pmtd_result, which onCreateView copied from preferences. Matching is exact and
        // case-sensitive here, and a method that matches no branch does nothing.
        make_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String databundle = databundle();
                // The cast throws ClassCastException unless the host activity is a PagerActivity.
                String network = ((PagerActivity) getActivity()).network;

                String paymentmtd = rev_pmtd_result.getText().toString();
                // "Not found" is posted as the value when the key is missing.
                String mobile = savedSharedPreference.getString("mobile", "Not found");
                String datanumber = datanumber();

                // Card: validate() also marks the failing inputs with errors; the order is logged
                // only when both fields pass.
                if(paymentmtd.equals("MasterCard - Visa - Verve")){
                    if(!validate()){
                        // Snackbar shows a DISMISS action only when a listener is given; tapping
                        // the action hides the bar, so the listener can be empty.
                        View.OnClickListener myOnClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        };
                        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "PLEASE FILL ALL REQUIRED DATA", Snackbar.LENGTH_LONG)
                                .setAction("DISMISS", myOnClickListener);
                        View sbView = snackbar.getView();

                        sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                        snackbar.setActionTextColor(Color.RED);
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                    }else{
                        // Logs the order on the server first; the card payment starts only after a
                        // "successfully logged" reply.
                        GoLog();
                    }

                }else if(paymentmtd.equals("Online Bank Transfer")){

                    // Bank-like methods need no card or PIN, so recharge is "NIL" and payconf
                    // "No"; on success postDataBankTransfer opens the pending screen.
                    String recharge = "NIL";
                    String payconf = "No";
                    postDataBankTransfer(databundle, datanumber, paymentmtd, mobile, amount, network, recharge, payconf);


                }
                else if(paymentmtd.equals("Bank Deposit")){
                    String recharge = "NIL";
                    String payconf = "No";
                    postDataBankTransfer(databundle, datanumber, paymentmtd, mobile, amount, network, recharge, payconf);

                }
                else if(paymentmtd.equals("MTN Recharge Card")){

                    // Re-reads the amount from preferences and adds the 200 surcharge without
                    // decimals, e.g. 1500 is posted as "1700"; this local shadows the field.
                    Integer fund_amount_recharge = memory.getInt(amountKey, 0);
                    Integer data_amount_recharge = fund_amount_recharge + 200;

                    String amount = Integer.toString(data_amount_recharge);
                    String recharge = rev_recharge.getText().toString();
                    String payconf = "No";

                    // The card entry must have at least 11 characters; a shorter or empty entry
                    // only shows a snackbar and nothing is posted.
                    if (!recharge.isEmpty() && recharge.length() >= 11) {

                        postDataRecharge(databundle, datanumber, paymentmtd, mobile, amount, network, recharge, payconf);

                    } else {
                        View.OnClickListener myOnClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        };
                        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "PLEASE ENTER RECHARGE CARD", Snackbar.LENGTH_LONG)
                                .setAction("DISMISS", myOnClickListener);
                        View sbView = snackbar.getView();

                        sbView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark));
                        snackbar.setActionTextColor(Color.RED);
                        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                    }

                }

                else if(paymentmtd.equals("eWallet")){
                    // The server pays it from the wallet, or refuses it when the balance is short.
                    postDataRecharge(databundle, datanumber, paymentmtd, mobile, amount, network, "NIL", "No");
                }
                else if(paymentmtd.equals("Mobile Banking")){
                    // Mobile banking posts the same fields as bank transfer and ends on the
                    // pending screen.
                    String recharge = "NIL";
                    String payconf = "No";
                    postDataBankTransfer(databundle, datanumber, paymentmtd, mobile, amount, network, recharge, payconf);

                }
                else if(paymentmtd.equals("PAGA")){

                    // PAGA posts the same fields as bank transfer and ends on the pending screen.
                    String recharge = "NIL";
                    String payconf = "No";
                    postDataBankTransfer(databundle, datanumber, paymentmtd, mobile, amount, network, recharge, payconf);

                }else if(paymentmtd.equals("MTN Airtime Transfer")){

                    // This surcharged amount, e.g. 1500 becomes "1700.00", appears only in the
                    // confirmation text; showAlert computes the posted amount again, without
                    // decimals.
                    Integer fund_amount_recharge = memory.getInt(amountKey, 0);
                    Integer data_amount_recharge = fund_amount_recharge+200;

                    String amount = Integer.toString(data_amount_recharge) + ".00";
                    String share_p = rev_sharepins.getText().toString();
                    // The two length tests together require exactly four characters.
                    if (!share_p.isEmpty() && share_p.length() >= 4 && share_p.length() <= 4) {

                        // Nothing is posted until the user taps YES in this dialog.
                        showAlert("You are about to transfer the sum of "
                                + amount
                                + ". Are you sure you want to transfer?");

                    } else {
                        Snackbar snackbar = Snackbar
                                .make(getActivity().findViewById(android.R.id.content), "Please enter transfer PIN", Snackbar.LENGTH_LONG)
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
                    }

                }


            }
        });


        return v;

    }

    /**
     * What the order is for: the wallet itself, paid for the member. A network's review orders a
     * bundle for a number.
     */
    String databundle() {
        return "Fund Wallet";
    }

    /**
     * Fills the datanumber field of every post with the member ID from the shared preference file,
     * or "Not found" when it is absent.
     */
    String datanumber() {
        return savedSharedPreference.getString("memberID", "Not found");
    }

    /**
     * Posts the card order through Volley and, on a "successfully logged" reply, starts the
     * AmplifyPay payment. A reply that matches neither known text only closes the progress dialog.
     */
    private void GoLog() {
        final String memberID = savedSharedPreference.getString("memberID", "Not found");
        // Not cancelable, so the user can't tap again while the request runs; both listeners
        // dismiss it.
        loading = ProgressDialog.show(getActivity(), "Please Wait", "Processing...", true, true);
        loading.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, FUND_WALLET_URL,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {

                        loading.dismiss();
                        // Replies are compared case-insensitively.
                        if (response.equalsIgnoreCase("successfully logged")) {
                            // Uses the unsurcharged amount, unboxed and widened, e.g. 1500 becomes
                            // 1500.0.
                            double amp_amount = fund_amount;
                            String amp_name = logger_name.getText().toString();
                            String amp_email = logger_email.getText().toString();
                            // The payment description carries the member ID read when GoLog was
                            // called.
                            String amp_desc = "Fund eWallet for " +memberID;
                            GoAmp(amp_amount, amp_name, amp_email, amp_desc);
                        } else if (response.equalsIgnoreCase("oops! Please try again!")) {
                            Snackbar snackbar = Snackbar
                                    .make(getActivity().findViewById(android.R.id.content), "PLEASE TRY AGAIN", Snackbar.LENGTH_LONG)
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
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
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
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                String recharge = "NIL";
                String payconf="No";
                String databundle = databundle();
                String network = ((PagerActivity) getActivity()).network;

                String paymentmtd = rev_pmtd_result.getText().toString();
                String mobile = savedSharedPreference.getString("mobile", "Not found");
                String datanumber = datanumber();



                params.put("databundle",databundle);
                params.put("datanumber", datanumber);
                params.put("paymentmtd", paymentmtd);
                params.put("mobile", mobile);
                // The field amount, without surcharge or decimals.
                params.put("amount", amount);
                params.put("network", network);
                params.put("recharge", recharge);
                params.put("payconf", payconf);
                return params;
            }

        };
        // Uses Volley's default timeout, retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Hands the request to the application-wide queue kept by MyApplication.
        MyApplication.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Checks both inputs every time, so both errors can show at once. The name is trimmed and
     * needs at least 6 characters, e.g. "abcdef" passes and "abc" fails. The email must match
     * Patterns.EMAIL_ADDRESS.
     */
    private boolean validate() {
        boolean valid = true;

        final String loggerName = logger_name.getText().toString().trim();
        final String loggerEmail = logger_email.getText().toString().trim();

        if ( !loggerName.isEmpty() && loggerName.length() >= 6 ) {
            // Clears any error left by an earlier failed check.
            logger_name.setError(null);
        } else {
            logger_name.setError("please enter at least 6 characters");
            valid = false;
        }

        if (!loggerEmail.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(loggerEmail).matches()) {
            logger_email.setError(null);
        } else {
            logger_email.setError("please enter a valid email address");
            valid = false;
        }
        return valid;
    }

    //Amplify GoAmplify
    private void GoAmp(double amplify_amount, String amp_name, String amp_email, String amp_desc) {


        // Builds the payment from the amount, name, email and description passed in by GoLog's
        // success branch.
        PaymentObject paymentObject = new PaymentObject.Builder()
                .setAmount(amplify_amount)
                .setCustomerName(amp_name)
                .setCustomerEmail(amp_email)
                .setPaymentDescription(amp_desc)
                .setPlanId(0).create();

        // The callback is registered on the SDK singleton before makePayment, so this fragment
        // receives the result of the payment it starts.
        AmplifyPaySDK.getInstance().setResultCallback(new ResultCallback<TransactionResult>() {
            @Override
            public void onError(Throwable throwable) {
                // Shows the throwable's stack frames as toast text; the user stays on this screen.
                Toast.makeText(getActivity(), Arrays.toString(throwable.getStackTrace()), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onPaymentSuccessful(TransactionResult transactionResult) {
                Log.i("tag", "onPaymentSuccessful: " + "success");
                // Opens the success screen and finishes the host activity, so Back does not return
                // to this review.
                Intent intent = new Intent(getActivity(), PaymentSuccess.class);
                startActivity(intent);
                getActivity().finish();

            }

            @Override
            public void onPaymentFailed(TransactionResult transactionResult) {
                Log.i("tag", "onPaymentFailed: " + "Failed");
                // The snackbar is attached to this activity, which the code below finishes
                // straight after.
                Snackbar snackbar = Snackbar
                        .make(getActivity().findViewById(android.R.id.content), "PAYMENT FAILED, PLEASE TRY AGAIN", Snackbar.LENGTH_LONG)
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
                // A failed payment leaves this screen for PaymentFailure.
                startActivity(new Intent(getActivity(), PaymentFailure.class));
                getActivity().finish();

            }
        }).makePayment(getActivity(), paymentObject);



    }




    private void postDataVogue(String databundle, String datanumber, String paymentmtd, String mobile, String amount, String network, String recharge, String payconf){
        class RegisterUser extends AsyncTask<String,Void,String> {
            ProgressDialog loading;
            RegisterUserClass ruc = new RegisterUserClass();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(getActivity(),"Please Wait","Processing...",true,true);
                loading.setCancelable(false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                loading.dismiss();

                if("successfully logged".equalsIgnoreCase(s)){


                    String memberID = savedSharedPreference.getString("memberID", "Not found");



                    fund_amount    = memory.getInt("fwallet_amount", 0);
                    String Dv_merchant_id ;
                    String Dmemo ;
                    String Ditem_1 ;
                    String Dprice_1 ;
                    String Ddescription_1 ;

                    String cur_value = "NGN";
                    String Dsuccess ;
                    String Dfail ;


                    Dv_merchant_id = "YOUR_VOGUEPAY_MERCHANT_ID";
                    Dmemo = "Cheap Data Payment Portal for " +memberID;
                    Ditem_1 = "Fund eWallet";
                    Dprice_1 = Integer.toString(fund_amount);
                    Ddescription_1 = "Fund eWallet to place orders with the app";
                    Dsuccess = "file:///android_asset/success-url.html";
                    Dfail = "file:///android_asset/fail-url.html";

                    String postUData = "v_merchant_id=" + Dv_merchant_id + "&memo=" + Dmemo + "&cur=" + cur_value + "&item_1=" + Ditem_1 + "&price_1=" + Dprice_1 + "&description_1=" + Ddescription_1 + "&success_url=" + Dsuccess + "&fail_url=" + Dfail;



                    Intent intent = new Intent(getActivity(), VoguePay.class);
                    intent.putExtra(D_URL, postUData);
                    startActivity(intent);
                    getActivity().finish();

                }
                else if("oops! Please try again!".equalsIgnoreCase(s)){
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "oops! Please try again!", Snackbar.LENGTH_LONG).show();
                }
                else{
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
                }
            }

            @Override
            protected String doInBackground(String... params) {

                HashMap<String,String> data = new HashMap<>();
                data.put("databundle",params[0]);
                data.put("datanumber",params[1]);
                data.put("paymentmtd",params[2]);
                data.put("mobile",params[3]);
                data.put("amount",params[4]);
                data.put("network",params[5]);
                data.put("recharge",params[6]);
                data.put("payconf",params[7]);

                String result = ruc.sendPostRequest(FUND_WALLET_URL,data);

                return  result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(databundle, datanumber, paymentmtd, mobile, amount, network, recharge, payconf);
    }


    /**
     * Posts a bank-like order on a background thread through RegisterUserClass and, on success,
     * opens PaymentPending. The eight arguments are passed to execute in order and read back by
     * index in doInBackground, so the two orders must match.
     */
    private void postDataBankTransfer(String databundle, String datanumber, String paymentmtd, String mobile, String amount, String network, String recharge, String payconf){
        class RegisterUser extends AsyncTask<String,Void,String> {
            ProgressDialog loading;
            RegisterUserClass ruc = new RegisterUserClass();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Not cancelable, so the user can't submit again while the post runs.
                loading = ProgressDialog.show(getActivity(),"Please Wait","Processing...",true,true);
                loading.setCancelable(false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                loading.dismiss();

                // Literal-first equalsIgnoreCase returns false for a null result, so a failed
                // request falls through to the internet snackbar.
                if("successfully logged".equalsIgnoreCase(s)){
                    Intent intent = new Intent(getActivity(), PaymentPending.class);
                    startActivity(intent);
                    // Finishing the host keeps Back from returning to this review.
                    getActivity().finish();
                }
                else if("oops! Please try again!".equalsIgnoreCase(s)){
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "oops! Please try again!", Snackbar.LENGTH_LONG).show();
                }
                else{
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
                }
            }

            @Override
            protected String doInBackground(String... params) {

                // Same field names as GoLog's getParams, so the server receives one form layout
                // for every method.
                HashMap<String,String> data = new HashMap<>();
                data.put("databundle",params[0]);
                data.put("datanumber",params[1]);
                data.put("paymentmtd",params[2]);
                data.put("mobile",params[3]);
                data.put("amount",params[4]);
                data.put("network",params[5]);
                data.put("recharge",params[6]);
                data.put("payconf",params[7]);

                String result = ruc.sendPostRequest(FUND_WALLET_URL,data);

                return  result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(databundle, datanumber, paymentmtd, mobile, amount, network, recharge, payconf);
    }


    /**
     * Same post as postDataBankTransfer, but success opens PaymentSuccess instead of the pending
     * screen; used for recharge-card and eWallet orders.
     */
    private void postDataRecharge(String databundle, String datanumber, String paymentmtd, String mobile, String amount, String network, String recharge, String payconf){
        class RegisterUser extends AsyncTask<String,Void,String> {
            ProgressDialog loading;
            RegisterUserClass ruc = new RegisterUserClass();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(getActivity(),"Please Wait","Processing...",true,true);
                // Not cancelable, so the user can't submit again while the post runs.
                loading.setCancelable(false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                loading.dismiss();

                // Literal-first equalsIgnoreCase returns false for a null result, so a failed
                // request falls through to the internet snackbar.
                if("successfully logged".equalsIgnoreCase(s)){
                    Intent intent = new Intent(getActivity(), PaymentSuccess.class);
                    startActivity(intent);
                    getActivity().finish();

                }
                else if("oops! Please try again!".equalsIgnoreCase(s)){
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "oops! Please try again!", Snackbar.LENGTH_LONG).show();
                }
                else{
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
                }
            }

            @Override
            protected String doInBackground(String... params) {

                HashMap<String,String> data = new HashMap<>();
                data.put("databundle",params[0]);
                data.put("datanumber",params[1]);
                data.put("paymentmtd",params[2]);
                data.put("mobile",params[3]);
                data.put("amount",params[4]);
                data.put("network",params[5]);
                data.put("recharge",params[6]);
                data.put("payconf",params[7]);

                // Runs on the AsyncTask's worker thread; the reply comes back to onPostExecute on
                // the main thread.
                String result = ruc.sendPostRequest(FUND_WALLET_URL,data);

                return  result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(databundle, datanumber, paymentmtd, mobile, amount, network, recharge, payconf);
    }

    /**
     * Makes a USSD string dialable: it adds "tel:" unless already present and percent-encodes each
     * '#' so the URI parser doesn't read it as a fragment, e.g. "*123#" becomes "tel:*123%23".
     */
    private Uri ussdToCallableUri(String ussd) {

        String uriString = "";

        if(!ussd.startsWith("tel:"))
            uriString += "tel:";

        for(char c : ussd.toCharArray()) {

            if(c == '#')
                uriString += Uri.encode("#");
            else
                uriString += c;
        }

        return Uri.parse(uriString);
    }


    /**
     * Non-cancelable confirmation for an airtime transfer; YES posts the order and NO only closes
     * the dialog.
     */
    public void showAlert(String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.app_name));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(msg).setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        // Recomputes the posted amount from preferences with the 200 surcharge and
                        // no decimals, e.g. 1500 becomes "1700", so it can differ in format from
                        // the text shown in the message.
                        Integer fund_amount_recharge = memory.getInt(amountKey, 0);
                        Integer data_amount_recharge = fund_amount_recharge+200;

                        String amount = Integer.toString(data_amount_recharge);

                        memory = getActivity().getPreferences(Context.MODE_PRIVATE);
                        String databundle = databundle();
                        String network = ((PagerActivity) getActivity()).network;
                        String paymentmtd = rev_pmtd_result.getText().toString();
                        String mobile = savedSharedPreference.getString("mobile", "Not found");
                        String datanumber = datanumber();
                        // Unlike the other methods, the recharge field carries "Transfer" for this
                        // order.
                        String recharge = "Transfer";


                        String payconf = "No";


                        postDataAirtime(databundle, datanumber, paymentmtd, mobile, amount, network, recharge, payconf);



                    }
                }).setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Posts the airtime order and, on success, completes the transfer either through a USSD call
     * or through a dialog that tells the user to send the airtime by hand.
     */
    private void postDataAirtime(String databundle, String datanumber, String paymentmtd, String mobile, String amount, String network, String recharge, String payconf){
        class RegisterUser extends AsyncTask<String,Void,String> {
            ProgressDialog loading;
            RegisterUserClass ruc = new RegisterUserClass();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(getActivity(),"Please Wait","Processing...",true,true);
                // Not cancelable, so the user can't submit again while the post runs.
                loading.setCancelable(false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                loading.dismiss();

                if("successfully logged".equalsIgnoreCase(s)){
                    //connect USSD

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //we do it manually

                        String dialogMsg = "Your order has been logged but you are using an android version that does not support the automatic transfer of airtime. To complete your order, please proceed to send the airtime manually to 08000000000. If you do not know how to send manually, please click the INFO button below or call 08000000000.";
                        // Back and outside taps can't dismiss this dialog; Info opens
                        // ConfigurePIN, Okay closes it, and the order stays logged either way.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.app_name));
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage(dialogMsg).setPositiveButton("Info",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {


                                        Intent conf_intent = new Intent(getActivity(), ConfigurePIN.class);
                                        startActivity(conf_intent);


                                    }
                                }).setNegativeButton("Okay",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                            dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();


                    }else {
                        //we automatically do it

                        String share_pin = rev_sharepins.getText().toString();
                        // The code ends with the surcharged amount and the four-character PIN,
                        // then '#', e.g. amount "1700" and PIN "1234" end it with "*1700*1234#".
                        String ussdCode = "*600*08000000000*" + amount + "*" + share_pin + "#";
                        // ACTION_CALL needs the CALL_PHONE permission; without it startActivity
                        // throws the SecurityException caught below.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(ussdToCallableUri(ussdCode));
                        try {
                            startActivity(intent);

                            // Shown while the dialer runs; a Handler on the main thread cancels it
                            // after 4000 ms, and the cancel listener then opens PaymentRecharge
                            // and finishes the host.
                            final ProgressDialog progress = new ProgressDialog(getActivity());
                            progress.setTitle("Please Wait");
                            progress.setMessage("Initiating airtime transfer");
                            progress.show();

                            final Runnable progressRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    progress.cancel();
                                }
                            };

                            Handler pdCanceler = new Handler();
                            pdCanceler.postDelayed(progressRunnable, 4000);

                            // Registered after postDelayed, but the delayed cancel runs later on
                            // the main thread, so the listener is already in place when it fires.
                            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    Intent intenti = new Intent(getActivity(), PaymentRecharge.class);
                                    startActivity(intenti);
                                    getActivity().finish();
                                }
                            });


                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }


                }
                else if("oops! Please try again!".equalsIgnoreCase(s)){
                    // Plain snackbar with the server's own wording; the order can be retried from
                    // the same screen.
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "oops! Please try again!", Snackbar.LENGTH_LONG).show();
                }
                else{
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
                }
            }

            @Override
            protected String doInBackground(String... params) {

                HashMap<String,String> data = new HashMap<>();
                data.put("databundle",params[0]);
                data.put("datanumber",params[1]);
                data.put("paymentmtd",params[2]);
                data.put("mobile",params[3]);
                data.put("amount",params[4]);
                data.put("network",params[5]);
                data.put("recharge",params[6]);
                data.put("payconf",params[7]);

                // Same endpoint and field names as the other posts.
                String result = ruc.sendPostRequest(FUND_WALLET_URL,data);

                return  result;
            }
        }

        RegisterUser ru = new RegisterUser();
        ru.execute(databundle, datanumber, paymentmtd, mobile, amount, network, recharge, payconf);
    }


    /**
     * Hides the soft keyboard for the focused view and keeps it hidden for this window; when
     * nothing has focus, neither step runs.
     */
    private void hideKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

}
