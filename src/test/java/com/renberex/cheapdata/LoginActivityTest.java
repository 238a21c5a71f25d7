/*
 * Checks LoginActivity against the test backend. A correct mobile and password open HomeScreen
 * with the member's name and number and store the session, and a stored session skips the form.
 * Too-short input is refused on the spot, while a wrong password, a stopped server or an
 * unrecognised reply each leave the user signed out on a usable screen.
 */
package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void rightPasswordOpensHomeWithWelcome() throws Exception {
        HomeScreen home = signIn();
        String welcome = ((TextView) home.findViewById(R.id.welcome)).getText().toString();
        assertTrue(welcome, welcome.startsWith("Welcome Ada Obi, " + MOBILE));
        assertTrue(new SessionManager(home).isLoggedIn());
        // The member id from the sign-in is kept in the nameValue preferences.
        assertEquals("CD1001", home.getSharedPreferences("nameValue", 0).getString("memberID", null));
    }

    @Test
    public void signedInMemberGoesStraightHome() throws Exception {
        signIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a session present, the login screen finishes at once and opens HomeScreen.
        assertTrue(login.isFinishing());
        String welcome = ((TextView) next(login, HomeScreen.class).findViewById(R.id.welcome)).getText().toString();
        assertTrue(welcome, welcome.startsWith("Welcome Ada Obi, " + MOBILE));
    }

    @Test
    public void shortFieldsAreRefused() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.log_phone);
        EditText password = (EditText) login.findViewById(R.id.log_password);
        // "080" is too short for a mobile number, so the press is refused with a snackbar and an
        // error on the phone field.
        type(login, R.id.log_phone, "080");
        type(login, R.id.log_password, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "FILL ALL REQUIRED DETAILS".equals(snackbar(login)));
        assertNotNull(phone.getError());

        type(login, R.id.log_phone, MOBILE);
        // "12345" has five characters; with a valid phone only the password field is flagged.
        type(login, R.id.log_password, "12345");
        login.findViewById(R.id.btn_login).performClick();
        assertNull(phone.getError());
        assertNotNull(password.getError());
        // No dialog appears, so refused input never starts a sign-in request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedSignInSaysWhyAndAllowsRetry() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.log_phone, MOBILE);
        type(login, R.id.log_password, "wrong1");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password gets its own message, distinct from the network failure below.
        waitFor(() -> "MOBILE OR PASSWORD INVALID".equals(snackbar(login)));

        server.stop();
        type(login, R.id.log_password, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "PLEASE CHECK YOUR INTERNET".equals(snackbar(login)));
        // After a failed attempt nothing is saved as a session.
        assertFalse(new SessionManager(login).isLoggedIn());

        // A reply that is neither answer, such as an error page, frees the screen as well.
        final Dialog before = ShadowDialog.getLatestDialog();
        otherServer("<html>503 Service Unavailable</html>");
        login.findViewById(R.id.btn_login).performClick();
        // Waits for a new dialog that has already closed, meaning the attempt finished, before
        // checking the button works again.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
        assertFalse(new SessionManager(login).isLoggedIn());
    }
}
