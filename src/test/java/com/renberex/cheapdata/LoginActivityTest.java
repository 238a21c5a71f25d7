package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void rightPasswordOpensHomeWithWelcome() throws Exception {
        HomeScreen home = signIn();
        String welcome = ((TextView) home.findViewById(R.id.welcome)).getText().toString();
        assertTrue(welcome, welcome.startsWith("Welcome Ada Obi, " + MOBILE));
        assertTrue(new SessionManager(home).isLoggedIn());
        assertEquals("CD1001", home.getSharedPreferences("nameValue", 0).getString("memberID", null));
    }
}
