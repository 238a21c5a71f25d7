/*
 * Covers HomeScreen after sign-in: refreshing the wallet balance and its saved copy in the
 * nameValue preferences, logging out through the menu, the floating rate button, and the Play
 * Store rating prompt, whose launch count and first-launch time live in the apprater preferences.
 * prompts counts shown dialogs by title, since the prompt is found only by its text.
 */
package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeScreenTest extends AppTestBase {

    @Test
    public void refreshShowsAndSavesBalance() throws Exception {
        final HomeScreen home = signIn();
        final TextView balance = (TextView) home.findViewById(R.id.w_balance);
        home.findViewById(R.id.refresh).performClick();
        // The refreshed balance is shown with two decimals.
        waitFor(() -> "1500.00".equals(balance.getText().toString()));
        assertEquals("WALLET BALANCE REFRESHED!", snackbar(home));
        assertEquals("1500.00", home.getSharedPreferences("nameValue", 0).getString("walletbalance", null));
        // A new HomeScreen reads the saved value, so the balance shows before any refresh.
        HomeScreen again = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertEquals("1500.00", ((TextView) again.findViewById(R.id.w_balance)).getText().toString());

        server.stop();
        home.findViewById(R.id.refresh).performClick();
        waitFor(() -> "PLEASE CHECK YOUR INTERNET".equals(snackbar(home)));
        // A failed refresh keeps the last balance instead of clearing it.
        assertEquals("1500.00", balance.getText().toString());
    }

    @Test
    public void menuLogsOut() throws Exception {
        HomeScreen home = signIn();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_logout));
        // Logout empties nameValue entirely. The login screen's intent is then read from the
        // application's shadow.
        assertTrue(home.getSharedPreferences("nameValue", 0).getAll().isEmpty());
        assertFalse(new SessionManager(home).isLoggedIn());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity opened = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The login screen opened after logout stays open instead of forwarding to home.
        assertFalse(opened.isFinishing());
    }

    @Test
    public void floatingMenuShowsRateDialog() throws Exception {
        HomeScreen home = signIn();
        home.findViewById(R.id.fab_rate).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Cheap Data", shadowOf(rate).getTitle().toString());
    }

    private static int prompts() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null title into the text "null", so untitled dialogs are
            // skipped without a null check.
            if ("Rate Cheap Data on Play Store?".equals(String.valueOf(shadowOf(d).getTitle()))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void ratingPromptNeedsLaunchesAndADay() throws Exception {
        signIn();
        Robolectric.buildActivity(HomeScreen.class).setup();
        assertEquals(0, prompts());
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // signIn's HomeScreen and the one built above make two launches, and still no prompt
        // appears.
        assertEquals(2, rater.getLong("launch_count", 0));
        long first = rater.getLong("date_firstlaunch", 0);
        // Moving the first launch back by 86,400,000 ms, one day, lets the next launch show the
        // prompt.
        rater.edit().putLong("date_firstlaunch", first - 24 * 60 * 60 * 1000L).commit();

        Robolectric.buildActivity(HomeScreen.class).setup();
        assertEquals(1, prompts());
        Dialog prompt = ShadowDialog.getLatestDialog();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0);
        // The decline button is the fourth child of the prompt's layout.
        Button no = (Button) buttons.getChildAt(3);
        assertEquals("No, thanks!", no.getText().toString());
        no.performClick();
        assertFalse(prompt.isShowing());
        Robolectric.buildActivity(HomeScreen.class).setup();
        // After "No, thanks!" a further launch adds no prompt, so the refusal is remembered.
        assertEquals(1, prompts());
    }
}
