/*
 * Decides when to ask the user to rate the app and shows the asking dialog. app_launched must run
 * on each launch: it counts launches, records the first launch time in the "apprater" preferences,
 * and calls showRateDialog once both the launch and time thresholds are met. The dialog's buttons
 * push the thresholds further out by adding to extra_launches and extra_days, or set dontshowagain
 * to stop prompting for good. All state sits in static fields set by app_launched, so the other
 * methods depend on it having run first.
 */
package com.renberex.cheapdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AppRater {

    private final static String APP_TITLE = "Cheap Data";// App Name
    private static String PACKAGE_NAME = "com.renberex.cheapdata";// Package Name

    private static int DAYS_UNTIL_PROMPT = 1;// Min number of days
    private static int LAUNCHES_UNTIL_PROMPT = 2;// Min number of launches

    /**
     * Static handles shared by every method; they are set only in app_launched, so they stay null
     * until it has run.
     */
    private static Activity activity;
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    /**
     * Reloaded from preferences on each launch: EXTRA_DAYS is in milliseconds and EXTRA_LAUNCHES
     * is a count, and both are added to the base thresholds.
     */
    private static long EXTRA_DAYS, EXTRA_LAUNCHES;


    public static void app_launched(Activity theActivity) {
        activity = theActivity;
        PACKAGE_NAME = activity.getPackageName();
        prefs = activity.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once dontshowagain is true the method returns before touching any counter, so
        // launch_count stops growing.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        editor = prefs.edit();

        EXTRA_DAYS = prefs.getLong("extra_days", 0);
        EXTRA_LAUNCHES = prefs.getLong("extra_launches", 0);

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch has been recorded yet, so the current time becomes the first
        // launch time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n launches and n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT + EXTRA_LAUNCHES) {
            // The day span is multiplied in int arithmetic, which stays in range only while
            // DAYS_UNTIL_PROMPT is at most 24; one day gives 86,400,000 ms, added to the first
            // launch time plus the extra milliseconds.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) + EXTRA_DAYS) {
                showRateDialog();
            }
        }

        // Commits the new launch count and first launch time even when the dialog opens, because
        // show() returns without waiting for a button press.
        editor.commit();
    }

    public static void showRateDialog() {

        Typeface font1 = Typeface.createFromAsset(activity.getAssets(), "GOTHIC.TTF");
        Typeface fontb = Typeface.createFromAsset(activity.getAssets(), "SIPLE_DEMIBOLD.TTF");
        Typeface fontw = Typeface.createFromAsset(activity.getAssets(), "HumanLight.TTF");

        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("Rate " + APP_TITLE + " on Play Store?");

        LinearLayout ll = new LinearLayout(activity);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(5, 5, 5, 5);

        TextView tv = new TextView(activity);
        tv.setText("If you enjoy using " + APP_TITLE +
                ", please take a moment to rate it. Thanks for your support!");
        tv.setWidth(240);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(10, 10, 10, 10);

        ll.addView(tv);

        // Rate button: after trying to open the market link it still adds 60 days and 30 launches
        // of delay, so the prompt can come back later.
        Button b1 = new Button(activity);
        b1.setBackgroundResource(R.drawable.custom_btn_paprika);
        b1.setTextColor(Color.WHITE);
        b1.setWidth(120);
        b1.setText("Rate " + APP_TITLE + "!");
        b1.setTypeface(font1);
        b1.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, " unable to find market app", Toast.LENGTH_LONG).show();
                }
                delayDays(60);
                delayLaunches(30);
                dialog.dismiss();
            }
        });

        ll.addView(b1);
        // This cast works only after addView, because the LinearLayout gives the child its
        // LinearLayout.LayoutParams when the child is added.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) b1.getLayoutParams();
        params1.setMargins(5,3,5,3);
        b1.setLayoutParams(params1);

        Button b2 = new Button(activity);
        b2.setBackgroundResource(R.drawable.custom_btn_paprika);
        b2.setTextColor(Color.WHITE);
        b2.setWidth(120);
        b2.setTypeface(font1);
        b2.setText("Remind me later");
        b2.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                delayDays(3);
                delayLaunches(10);
                dialog.dismiss();
            }
        });
        ll.addView(b2);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) b2.getLayoutParams();
        params2.setMargins(5,3,5,3);
        b2.setLayoutParams(params2);

        Button b3 = new Button(activity);
        b3.setBackgroundResource(R.drawable.custom_btn_paprika);
        b3.setWidth(120);
        b3.setTypeface(font1);
        b3.setTextColor(Color.WHITE);
        b3.setText("No, thanks!");
        b3.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // editor is null if app_launched never ran; in that case the choice is not saved
                // and the dialog just closes.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) b3.getLayoutParams();
        params3.setMargins(5,3,5,0);
        b3.setLayoutParams(params3);

        dialog.setContentView(ll);
        dialog.show();
    }

    /**
     * Adds to the stored extra_launches rather than replacing it, so repeated delays accumulate;
     * commit goes through the editor shared with app_launched.
     */
    private static void delayLaunches(int numberOfLaunches) {
        long extra_launches = prefs.getLong("extra_launches", 0) + numberOfLaunches;
        editor.putLong("extra_launches", extra_launches);
        editor.commit();
    }

    private static void delayDays(int numberOfDays) {
        // Days become milliseconds in long arithmetic because of 1000L; 60 days is 5,184,000,000
        // ms, which would not fit in an int.
        Long extra_days = prefs.getLong("extra_days", 0) +
                numberOfDays * 1000L * 60 * 60 * 24;

        editor.putLong("extra_days", extra_days);
        editor.commit();
    }
}
