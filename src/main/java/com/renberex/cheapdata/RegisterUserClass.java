/*
 * Sends one form-encoded POST and returns the trimmed reply body, or null when any I/O step fails.
 * The URL first passes through MyApplication.backend, so these posts follow the same redirect as
 * Volley requests. It blocks until done, which is why the activities call it from an AsyncTask's
 * doInBackground.
 */
package com.renberex.cheapdata;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class RegisterUserClass {

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        try {
            StringBuilder postData = new StringBuilder();
            // Fields are joined in HashMap iteration order, which is unspecified, so the server
            // must not rely on field order.
            for (Map.Entry<String, String> entry : postDataParams.entrySet()) {
                if (postData.length() > 0) {
                    postData.append('&');
                }
                // Each key and value is URL-encoded as UTF-8; for example, name "Bola Ade" becomes
                // name=Bola+Ade.
                postData.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(MyApplication.backend(requestURL)).openConnection();
            // Ten-second limits for connecting and for each read; exceeding either throws an
            // IOException and so returns null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(postData.toString().getBytes("UTF-8"));
            os.close();
            // The \A delimiter makes the whole body one token, and an empty body yields "".
            Scanner reply = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            String response = reply.hasNext() ? reply.next().trim() : "";
            reply.close();
            return response;
        } catch (IOException e) {
            return null;
        }
    }
}
