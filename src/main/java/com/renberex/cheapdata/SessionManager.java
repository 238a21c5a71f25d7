/*
 * Keeps a logged-in flag in the "CheapDataLogin" preferences. logoutUser clears that flag and
 * opens LoginActivity as a fresh task, which clears the back stack.
 */
package com.renberex.cheapdata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class SessionManager {
    private static final String PREF_NAME = "CheapDataLogin";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    private SharedPreferences pref;
    private Context _context;

    public SessionManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLoggedIn) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        // apply() updates the in-memory value at once and writes it to disk in the background.
        editor.apply();
    }

    public boolean isLoggedIn() {
        // Defaults to false, so a fresh install starts logged out.
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }

    public void logoutUser() {
        setLogin(false);
        Intent i = new Intent(_context, LoginActivity.class);
        // NEW_TASK allows starting from a non-activity context, and CLEAR_TASK removes existing
        // activities so Back cannot return to screens behind the login.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(i);
    }
}
