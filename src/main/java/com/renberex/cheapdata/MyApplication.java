/*
 * Holds the process-wide Volley queue and the backend redirect, which both Volley requests and
 * RegisterUserClass's posts pass through.
 */
package com.renberex.cheapdata;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {
    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // mInstance is only set here, so getInstance returns null until the application object has
        // been created.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The queue is built lazily on the first request, and every request it sends has its URL
        // passed through backend.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return backend(originalUrl);
                }
            }));
        }
        mRequestQueue.add(req);
    }

    // The system property "cheapdata.backend" (e.g. http://127.0.0.1:8123) sends every request to another server, such as a local stand-in.
    public static String backend(String url) {
        String base = System.getProperty("cheapdata.backend");
        if (base == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return path < 0 ? base : base + url.substring(path);
    }
}
