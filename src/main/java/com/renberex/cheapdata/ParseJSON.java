/*
 * Reads an orders JSON document shaped as an object whose "result" array holds one object per
 * order. It spreads each order's eight fields into eight parallel static arrays, which other
 * classes read directly after parsing. Construct the class with the raw text, then call parseJSON;
 * until then, the arrays hold whatever an earlier parse left, or null.
 */
package com.renberex.cheapdata;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJSON {
    public static final String JSON_ARRAY = "result";
    public static final String KEY_ID = "orderid";
    public static final String KEY_DATE = "OrderDate";
    public static final String KEY_DATA = "data_bundle";
    public static final String KEY_NUMBER = "data_number";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_PAYMENT = "payment_mtd";
    public static final String KEY_STATUS = "status";
    public static final String KEY_TYPE = "network";


    /**
     * These arrays are static, so every ParseJSON instance writes to the same arrays. Each parse
     * replaces the contents set by the previous one.
     */
    public static String[] orderid;
    public static String[] OrderDate;
    public static String[] data_bundle;
    public static String[] data_number;
    public static String[] amount;
    public static String[] payment_mtd;
    public static String[] status;
    public static String[] network;


    private String json;
    private JSONArray orders = null;

    public ParseJSON(String json){
        this.json = json;
    }

    protected void parseJSON(){
        try {
            JSONObject jsonObject=new JSONObject(json);
            orders = jsonObject.getJSONArray(JSON_ARRAY);

            // All eight arrays are sized to the order count. Index i refers to the same order in
            // every array.
            orderid = new String[orders.length()];
            OrderDate = new String[orders.length()];
            data_bundle = new String[orders.length()];
            amount = new String[orders.length()];
            data_number = new String[orders.length()];
            payment_mtd = new String[orders.length()];
            status = new String[orders.length()];
            network = new String[orders.length()];


            for(int i=0;i<orders.length();i++){
                JSONObject jo = orders.getJSONObject(i);
                // getString throws when a key is missing. Given 3 orders where the second lacks
                // "status", row 0 is fully filled. Row 1 gets its first six fields, then "status"
                // throws, leaving status[1] and network[1] null. Every field in row 2 stays null.
                orderid[i] = jo.getString(KEY_ID);
                OrderDate[i] = jo.getString(KEY_DATE);
                data_bundle[i] = jo.getString(KEY_DATA);
                amount[i] = jo.getString(KEY_AMOUNT);
                data_number[i] = jo.getString(KEY_NUMBER);
                payment_mtd[i] = jo.getString(KEY_PAYMENT);
                status[i] = jo.getString(KEY_STATUS);
                network[i] = jo.getString(KEY_TYPE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
