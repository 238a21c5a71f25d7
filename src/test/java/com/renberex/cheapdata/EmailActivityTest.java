/*
 * Drives EmailActivity through Robolectric and checks what a send does against the test backend
 * from AppTestBase. fill builds a fresh, fully set-up activity, types the three fields and presses
 * send, so each call starts from empty fields. error reads the inline error of one field. Tests
 * then check the server's mail list, the snackbar or toast text, the screen started and whether
 * the activity finishes.
 */
package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

public class EmailActivityTest extends AppTestBase {

    /**
     * Returns the activity right after the click, so tests wait for snackbar and toast text
     * instead of reading it at once.
     */
    static EmailActivity fill(String subject, String from, String body) {
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class).setup().get();
        type(email, R.id.subjectboxResult, subject);
        type(email, R.id.fromboxResult, from);
        type(email, R.id.messageboxResult, body);
        email.findViewById(R.id.buttonSend).performClick();
        return email;
    }

    /**
     * Null when the field has no error, which is how the tests tell which single field was
     * refused.
     */
    static CharSequence error(EmailActivity email, int id) {
        return ((EditText) email.findViewById(id)).getError();
    }

    @Test
    public void sentMessageReachesServerAndOpensHome() throws Exception {
        EmailActivity email = fill("Great app", MOBILE, "Data came fast, thanks");
        next(email, HomeScreen.class);
        assertTrue(email.isFinishing());
        BackendServer.Mail mail = server.mails().get(0);
        assertEquals("Great app", mail.subject);
        assertEquals(MOBILE, mail.from);
        assertEquals("Data came fast, thanks", mail.body);
    }

    @Test
    public void missingFieldsAreRefusedOneAtATime() throws Exception {
        EmailActivity empty = fill("", "", "");
        assertEquals("Please insert subject", error(empty, R.id.subjectboxResult).toString());
        // The from field is also empty here but carries no error: only the first empty field,
        // subject, is flagged per press.
        assertNull(error(empty, R.id.fromboxResult));
        waitFor(() -> "FILL ALL REQUIRED DETAILS".equals(snackbar(empty)));

        EmailActivity email = fill("Hi", "", "hello there");
        assertEquals("Please insert email or mobile number", error(email, R.id.fromboxResult).toString());

        // "short" has 5 characters, one under the lower bound of 6 named in the message.
        email = fill("Hi", MOBILE, "short");
        assertEquals("between 6 and 1000 alphanumeric characters",
                error(email, R.id.messageboxResult).toString());
        // None of the three refused attempts produced a mail.
        assertTrue(server.mails().isEmpty());
    }

    @Test
    public void upArrowOpensFeedback() throws Exception {
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class).setup().get();
        // Masking with the flag keeps only the home-as-up bit, so other display options don't
        // affect the check.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, email.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(shadowOf(email).clickMenuItem(android.R.id.home));
        // Robolectric does not carry navigateUpTo out; without a parent the click above throws.
        assertEquals(Feedback.class.getName(), NavUtils.getParentActivityIntent(email).getComponent().getClassName());
    }

    @Test
    public void noServerSaysCheckInternet() throws Exception {
        server.stop();
        EmailActivity email = fill("Hi", MOBILE, "hello there");
        waitFor(() -> "PLEASE CHECK YOUR INTERNET".equals(snackbar(email)));
    }

    @Test
    public void otherReplySaysNotSentAndStays() throws Exception {
        otherServer("mailbox full");
        EmailActivity email = fill("Hi", MOBILE, "hello there");
        waitFor(() -> "Email not sent, please try again!".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is closed once the reply is handled, yet the activity stays open for
        // another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(email.isFinishing());
    }
}
