/*
 * Robolectric tests of the account screens against the server AppTestBase starts. They cover
 * registering with a missing name, then a taken number, then a new member who signs in, as well as
 * resetting the password for unknown and known numbers and the profile page after a balance
 * refresh. Each step clicks real views and waits for a snackbar text or for the next activity
 * started.
 */
package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTestBase {
    private static final String NEW_MOBILE = "08099990000";

    /**
     * Fills in and submits the login form, then returns it so the caller can wait on the activity
     * it starts.
     */
    private static LoginActivity logIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.log_phone, mobile);
        type(login, R.id.log_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static void waitForSnackbar(final Activity activity, final String text) throws Exception {
        // Polls until the snackbar's text matches; snackbar returns null while none is shown.
        waitFor(() -> text.equals(snackbar(activity)));
    }

    @Test
    public void registerRefusesEmptyFieldAndTakenNumberThenSignsNewMemberIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.link_signup).performClick();
        final RegisterActivity register = next(login, RegisterActivity.class);
        // The name is left empty, so validate refuses the form and marks reg_name.
        type(register, R.id.reg_phone, MOBILE);
        type(register, R.id.reg_password, "newpass1");
        register.findViewById(R.id.btn_register).performClick();
        waitForSnackbar(register, "FILL ALL REQUIRED DETAILS");
        assertNotNull(((EditText) register.findViewById(R.id.reg_name)).getError());

        type(register, R.id.reg_name, "Bola Ade");
        register.findViewById(R.id.btn_register).performClick();
        // The server's refusal comes back upper-cased. No activity is started, and the existing
        // member's password is unchanged.
        waitForSnackbar(register, "MOBILE ALREADY REGISTERED");
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals(PASSWORD, server.password(MOBILE));

        // Only the number changes; the name and password typed earlier stay in their fields.
        type(register, R.id.reg_phone, NEW_MOBILE);
        register.findViewById(R.id.btn_register).performClick();
        LoginActivity back = next(register, LoginActivity.class);
        // The number passed in LoginActivity.PHONE is already filled into the login form.
        assertEquals(NEW_MOBILE, ((EditText) back.findViewById(R.id.log_phone)).getText().toString());
        type(back, R.id.log_password, "newpass1");
        back.findViewById(R.id.btn_login).performClick();
        HomeScreen home = next(back, HomeScreen.class);
        String welcome = ((TextView) home.findViewById(R.id.welcome)).getText().toString();
        assertEquals("Welcome Bola Ade, " + NEW_MOBILE + "\nPlease select a network:", welcome);
    }

    @Test
    public void forgotPasswordRefusesUnknownNumberAndResetsKnownOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.link_forget).performClick();
        final ForgotPassword forgot = next(login, ForgotPassword.class);
        type(forgot, R.id.forgot_phone, NEW_MOBILE);
        forgot.findViewById(R.id.btn_reset).performClick();
        // An unknown number is refused and does not touch the stored password.
        waitForSnackbar(forgot, "MOBILE NOT REGISTERED");
        assertEquals(PASSWORD, server.password(MOBILE));

        type(forgot, R.id.forgot_phone, MOBILE);
        forgot.findViewById(R.id.btn_reset).performClick();
        waitForSnackbar(forgot, "PASSWORD RESET, CHECK YOUR MOBILE");
        // The server has now replaced the password, and signing in with the new one reaches
        // HomeScreen.
        String password = server.password(MOBILE);
        assertNotEquals(PASSWORD, password);
        next(logIn(MOBILE, password), HomeScreen.class);
    }

    @Test
    public void profileShowsSignedInMember() throws Exception {
        HomeScreen home = signIn();
        // ProfilePage reads its values from the stored preferences, so the test waits for the
        // refreshed balance before opening it.
        home.findViewById(R.id.refresh).performClick();
        final TextView balance = home.findViewById(R.id.w_balance);
        waitFor(() -> "1500.00".equals(balance.getText().toString()));
        shadowOf(home).clickMenuItem(R.id.action_profile);
        ProfilePage profile = next(home, ProfilePage.class);
        // The member ID and balance come from the server's data for the signed-in member.
        assertEquals("Name: Ada Obi\nMobile: " + MOBILE + "\nMember ID: CD1001\nWallet Balance: 1500.00",
                ((TextView) profile.findViewById(R.id.profile)).getText().toString());
    }
}
