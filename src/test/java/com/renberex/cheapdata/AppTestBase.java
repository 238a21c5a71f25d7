package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Starts the backend stand-in for each test and points the app at it through the cheapdata.backend
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String MOBILE = "08031234567";
    static final String PASSWORD = "secret1";
    protected BackendServer server;
    private Closeable other;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(BackendServer.DATA);
        server.start(0);
        System.setProperty("cheapdata.backend", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("cheapdata.backend");
        if (other != null) {
            try {
                other.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Points the app at another server on this machine: one that answers every request with reply, or
     * for null one that takes connections and never answers.
     */
    void otherServer(final String reply) throws IOException {
        int port;
        if (reply == null) {
            ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            other = silent;
            port = silent.getLocalPort();
        } else {
            final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", ex -> {
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            });
            http.start();
            other = () -> http.stop(0);
            port = http.getAddress().getPort();
        }
        System.setProperty("cheapdata.backend", "http://127.0.0.1:" + port);
    }

    /** Runs the main looper until the condition holds: Volley and AsyncTask answer from other threads. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    static String snackbar(Activity activity) {
        TextView text = (TextView) activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the activity that {@code from} starts next, checks its class and brings it up. */
    static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Signs the demo member in through LoginActivity, the launcher, and returns the HomeScreen it opens. */
    static HomeScreen signIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.log_phone, MOBILE);
        type(login, R.id.log_password, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        return next(login, HomeScreen.class);
    }
}
