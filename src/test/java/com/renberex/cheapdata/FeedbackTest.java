/*
 * Exercises the Feedback screen: its testimonial list loaded from the test backend, the welcome
 * dialog with its two buttons and whether the choice is kept across launches, pull-to-refresh, and
 * the rate and email menu items. loaded waits for the three rows the backend serves, row renders
 * one row to read a text view, and next captures the next intent the activity starts.
 * ShadowDialog.reset between launches clears the record of earlier dialogs, so later checks only
 * see the new launch.
 */
package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class FeedbackTest extends AppTestBase {

    /**
     * Waits for exactly three rows, the number of testimonials the backend returns.
     */
    static ListView loaded(Feedback feedback) throws Exception {
        ListView list = (ListView) feedback.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    static String row(ListView list, int i, int id) {
        // Passing null as convertView makes the adapter build a fresh row for position i.
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent next(Activity from) throws Exception {
        // A one-element array lets the lambda store the intent it found, since a lambda can't
        // assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the found intent is kept here
        // instead of being fetched a second time.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void feedbackFromHomeListsTestimonials() throws Exception {
        HomeScreen home = signIn();
        home.findViewById(R.id.fab_feed).performClick();
        ListView list = loaded(next(home, Feedback.class));
        assertEquals("Fast delivery, my data came in minutes.", row(list, 0, R.id.t_data));
        assertEquals("Amina B.,", row(list, 1, R.id.t_name));
        assertEquals("Ibadan", row(list, 2, R.id.t_location));
    }

    @Test
    public void dontShowAgainIsRememberedAndRefreshReplacesRows() throws Exception {
        Feedback first = Robolectric.buildActivity(Feedback.class).setup().get();
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(welcome.isShowing());
        // The positive button is the don't-show-again choice, checked by the second launch showing
        // no dialog.
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        loaded(first);

        ShadowDialog.reset();
        Feedback second = Robolectric.buildActivity(Feedback.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        ListView list = loaded(second);
        second.onRefresh();
        // The two refreshes overlap. The sleep and looper idle let any late result land, and the
        // count must still be 3 with row 2 unchanged, so a refresh replaces the rows rather than
        // adding to them.
        second.onRefresh(); // while the first refresh is still in flight
        waitFor(() -> list.getAdapter().getCount() > 0);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Wallet top-up was easy.", row(list, 2, R.id.t_data));
    }

    @Test
    public void okayOnlyClosesTheWelcomeDialog() throws Exception {
        Robolectric.buildActivity(Feedback.class).setup();
        // The negative button only closes the dialog: nothing is remembered, so the next launch
        // shows it again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowDialog.reset();
        Robolectric.buildActivity(Feedback.class).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void menuRatesAndContacts() throws Exception {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        // The welcome dialog is dismissed first so the latest dialog read below is the rating
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(shadowOf(feedback).clickMenuItem(R.id.action_rate));
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Cheap Data", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent market = next(feedback);
        // The rating dialog's positive button opens the store page for this app's own package.
        assertEquals("market://details?id=" + feedback.getPackageName(), market.getDataString());

        assertTrue(shadowOf(feedback).clickMenuItem(R.id.action_email));
        assertEquals(EmailActivity.class.getName(), next(feedback).getComponent().getClassName());
        // Opening email leaves Feedback running underneath.
        assertFalse(feedback.isFinishing());
    }
}
