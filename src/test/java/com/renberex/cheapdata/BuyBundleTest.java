/*
 * Drives each network's purchase pager against AppTestBase's server. review walks pages 0 to 4 and
 * checks the review page, pay taps its button, and the tests compare the orders and balance the
 * server recorded. The arrays are indexed by the network's row in HomeScreen's list (0 to 3) or by
 * the row in the payment-method list. Other tests widen the bundle data, tap update twice, destroy
 * a pager before a failed reply arrives, overdraw the wallet, and follow each other method to its
 * result screen.
 */
package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Buying a bundle, from HomeScreen's network list through the pager to the order the review places. */
public class BuyBundleTest extends AppTestBase {
    /**
     * Row i of HomeScreen's list must open NETS.get(i); bundles checks this through next.
     */
    private static final List<Class<? extends PagerActivity>> NETS = Arrays.asList(
            MtnActivity.class, EtiActivity.class, GloActivity.class, AirtelActivity.class);
    /**
     * The network string each pager places on its orders, in the same row order.
     */
    private static final String[] NAMES = {"MTN", "ETISALAT", "GLO", "AIRTEL"};
    private static final String[] NUMBERS = {"08030000001", "08090000002", "08050000003", "08020000004"};
    /**
     * The number of bundles each network has in the server's default data, used to check the
     * loaded list size.
     */
    private static final int[] COUNTS = {4, 3, 3, 3};
    /**
     * The name of row 0 in each network's bundle list, which is what review(net, 0, m) buys.
     */
    private static final String[] FIRST = {"500MB - 30 days", "500MB - 30 days", "1GB - 30 days", "750MB - 14 days"};
    /**
     * The price of that first bundle. The review shows it with ".00", and the wallet is debited by
     * it.
     */
    private static final int[] PRICES = {500, 550, 900, 700};
    /**
     * Rows of page 2's method list, in order; the m passed to review indexes this array.
     */
    private static final String[] METHODS = {"eWallet", "MasterCard - Visa - Verve", "MTN Airtime Transfer",
            "MTN Recharge Card", "Online Bank Transfer"};

    /**
     * Kept across review calls, so a test signs in only once and reopens pagers from the same
     * HomeScreen.
     */
    private HomeScreen home;
    private PagerActivity pager;

    private View page(int i) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // which is how page i's view is found.
        return pager.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
    }

    private int current() {
        return ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem();
    }

    private static TextView text(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }

    private static View tap(ListView list, int row) {
        // Builds the row view through the adapter and clicks it with the row as its id, then
        // returns the view so the caller can read its text.
        View v = list.getAdapter().getView(row, null, list);
        list.performItemClick(v, row, row);
        return v;
    }

    /** Waits for a snackbar saying what, then lets it time out so that the next one can show. */
    private void snack(final String what) throws Exception {
        waitFor(() -> what.equals(snackbar(pager)));
        // Advancing five seconds outlasts a long snackbar, so the next check cannot match the old
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private BackendServer.Order last() {
        // The most recently recorded order; callers must make sure at least one exists.
        return server.orders().get(server.orders().size() - 1);
    }

    /**
     * Signs in once, picks network net in HomeScreen's list and goes through its pages: bundle row b of the
     * stand-in's list, another network's number refused and its own taken, method m. Returns the review page.
     */
    private View review(int net, int b, int m) throws Exception {
        if (home == null) {
            home = signIn();
        }
        // The wait only needs one row, and the next line checks the full count.
        ListView bundles = bundles(net, 1);
        assertEquals(COUNTS[net], bundles.getAdapter().getCount());
        String bundle = text(tap(bundles, b), R.id.rowText).getText().toString();
        // Tapping a bundle stores it and moves the pager to the number page.
        assertEquals(1, current());
        // (net + 1) % 4 picks the next network's number, so net 3 wraps to NUMBERS[0]. The page
        // refuses it and stays on page 1.
        text(page(1), R.id.input_mob).setText(NUMBERS[(net + 1) % 4]);
        page(1).findViewById(R.id.but_mob).performClick();
        snack("INSERT VALID MOBILE NUMBER");
        assertEquals(1, current());
        // Ten digits and a space, or a dash among the digits, are refused too.
        for (String wrong : new String[]{NUMBERS[net].substring(0, 10) + " ", NUMBERS[net].substring(0, 4) + "-" + NUMBERS[net].substring(5)}) {
            // For net 0 the two tries are "0803000000 " and "0803-000001"; each is eleven
            // characters long, as a valid number is, so only the characters cause the refusal.
            text(page(1), R.id.input_mob).setText(wrong);
            page(1).findViewById(R.id.but_mob).performClick();
            assertEquals(1, current());
        }
        text(page(1), R.id.input_mob).setText(NUMBERS[net]);
        page(1).findViewById(R.id.but_mob).performClick();
        // The network's own number is accepted and moves the pager to the method page.
        assertEquals(2, current());
        tap((ListView) page(2).findViewById(R.id.mtn_plv), m);
        // Page 3 leads straight to page 4, the review.
        page(3).findViewById(R.id.go_to_review).performClick();
        assertEquals(4, current());
        View review = page(4);
        assertEquals(METHODS[m], text(review, R.id.rev_pmtd_result).getText().toString());
        // DataReview's header joins the stored bundle name and number with a newline.
        assertEquals(bundle + "\n" + NUMBERS[net], text(review, R.id.fund_header).getText().toString());
        return review;
    }

    private static void pay(View review) {
        // Callers wait for the result themselves, because each method ends differently.
        review.findViewById(R.id.make_payment_but).performClick();
    }

    @Test
    public void eachNetworkSellsItsBundleFromTheWallet() throws Exception {
        for (int net = 0; net < 4; net++) {
            if (net > 0) { // a fresh stand-in: each purchase from the full wallet of 1500
                stopServer();
                startServer();
            }
            View review = review(net, 0, 0);
            // For example, net 0 shows "500.00" for its first bundle.
            assertEquals(PRICES[net] + ".00", text(review, R.id.rev_amount_result).getText().toString());
            pay(review);
            next(pager, PaymentSuccess.class);
            BackendServer.Order o = last();
            // Order fields in this order: bundle, number, amount without decimals, method,
            // network, and the signed-in mobile.
            assertEquals(Arrays.asList(FIRST[net], NUMBERS[net], "" + PRICES[net], "eWallet", NAMES[net], MOBILE),
                    Arrays.asList(o.bundle, o.number, o.amount, o.payment, o.network, o.mobile));
            // For example, net 2 leaves 1500 - 900 = 600.
            assertEquals(1500 - PRICES[net], server.balance(MOBILE));
        }
    }

    /** Opens network net from HomeScreen's list and waits for its bundle list to hold count rows. */
    private ListView bundles(int net, final int count) throws Exception {
        tap((ListView) home.findViewById(R.id.listView), net);
        // next checks that the started activity is this network's pager class.
        pager = next(home, NETS.get(net));
        // Every network's page 0 uses the same list id.
        final ListView bundles = (ListView) page(0).findViewById(R.id.mtn_lv);
        // Bundles load asynchronously, so the test waits for at least count rows.
        waitFor(() -> bundles.getAdapter().getCount() >= count);
        return bundles;
    }

    @Test
    public void rowsPastTheLastCaseAreTaken() throws Exception {
        // Ten more rows per network are appended in the data file's tab-separated form, priced
        // from 100 up to 1000.
        List<String> lines = new ArrayList<>(Files.readAllLines(BackendServer.DATA));
        for (String net : new String[]{"mtn", "etisalat", "glo", "airtel"}) {
            for (int i = 1; i <= 10; i++) {
                lines.add("bundle\t" + net + "\tExtra " + i + "\t" + 100 * i + "\t1");
            }
        }
        Path data = Files.createTempFile("bundles", ".txt");
        data.toFile().deleteOnExit();
        Files.write(data, lines);
        // The default server is replaced by one reading the widened file; @After stops whichever
        // server is current.
        stopServer();
        server = new BackendServer(data);
        server.start(0);
        System.setProperty("cheapdata.backend", server.url());
        home = signIn();
        for (int net = 0; net < 4; net++) {
            // For net 0 the list holds 4 + 10 = 14 rows, and row 13 is "Extra 10", the last added.
            tap(bundles(net, COUNTS[net] + 10), COUNTS[net] + 9);
            assertEquals(1, current());
            // Mode 0 is MODE_PRIVATE, the same activity preferences in which DataReview looks up
            // bundle_name.
            assertEquals("Extra 10", pager.getPreferences(0).getString("bundle_name", null));
        }
    }

    @Test
    public void updateWhileAnotherLoadsShowsEachBundleOnce() throws Exception {
        home = signIn();
        for (int net = 0; net < 4; net++) {
            tap((ListView) home.findViewById(R.id.listView), net);
            pager = next(home, NETS.get(net));
            // Twice with no reply in between: the first update is still in flight at the second.
            page(0).findViewById(R.id.but_bundle_update).performClick();
            // A second update is sent before the first one's reply arrives.
            page(0).findViewById(R.id.but_bundle_update).performClick();
            final ListView bundles = (ListView) page(0).findViewById(R.id.mtn_lv);
            waitFor(() -> bundles.getAdapter().getCount() > 0);
            // The sleep and idle let any later reply land before the count is checked.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly COUNTS[net] rows, so a second load must not add a copy of each bundle.
            assertEquals(COUNTS[net], bundles.getAdapter().getCount());
        }
    }

    @Test
    public void leavingBeforeAFailedLoadDoesNotCrash() throws Exception {
        home = signIn();
        // Every request now gets this HTML body instead of bundle data, so the load fails.
        otherServer("<html>Internal Server Error</html>");
        for (int net = 0; net < 4; net++) {
            tap((ListView) home.findViewById(R.id.listView), net);
            // The intent is taken directly, not through next, because the test needs the
            // controller to pause, stop and destroy the activity.
            Intent started = shadowOf(home).getNextStartedActivity();
            ActivityController<? extends PagerActivity> screen = Robolectric.buildActivity(NETS.get(net), started).setup();
            pager = screen.get();
            screen.pause().stop();
            page(0).findViewById(R.id.but_bundle_update).performClick(); // its reply can only come after the destroy
            screen.destroy();
            Thread.sleep(300);
            // The test passes when delivering the failed reply to the destroyed pager throws
            // nothing.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void walletOrderAboveTheBalanceIsRefused() throws Exception {
        pay(review(0, 3, 0)); // MTN 5GB at 4500, the wallet holds 1500
        // The refusal is shown to the user, no order is recorded and the wallet is not debited.
        snack(BackendServer.OOPS);
        assertTrue(server.orders().isEmpty());
        assertEquals(1500, server.balance(MOBILE));
    }

    @Test
    public void otherMethodsEndWhereTheReviewSendsThem() throws Exception {
        pay(review(2, 0, 4)); // Glo, bank transfer
        // Method row 4 ends on PaymentPending, and the order is still recorded at network 2's
        // price of 900.
        next(pager, PaymentPending.class);
        assertEquals(Arrays.asList("Online Bank Transfer", "900"), Arrays.asList(last().payment, last().amount));

        View review = review(1, 0, 3); // Etisalat, recharge card: 200 more
        // 550 plus 200 gives 750.00.
        assertEquals("750.00", text(review, R.id.rev_amount_result).getText().toString());
        text(review, R.id.rev_recharge).setText("12345678901");
        pay(review);
        next(pager, PaymentSuccess.class);
        // The order amount includes the extra 200.
        assertEquals(Arrays.asList("MTN Recharge Card", "750"), Arrays.asList(last().payment, last().amount));

        review = review(3, 0, 1); // Airtel, card: the SDK stand-in answers unpaid
        text(review, R.id.logger_name).setText("Ada Obi");
        text(review, R.id.logger_email).setText("ada@example.com");
        pay(review);
        // Method row 1 ends on PaymentFailure, and an order is still recorded for 700.
        next(pager, PaymentFailure.class);
        assertEquals(Arrays.asList("MasterCard - Visa - Verve", "700", "AIRTEL"),
                Arrays.asList(last().payment, last().amount, last().network));

        review = review(0, 0, 2); // MTN, airtime transfer, confirmed
        text(review, R.id.rev_sharepins).setText("1234");
        pay(review);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Method row 2 also adds 200, so network 0's 500 becomes 700.00 in the confirmation.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("700.00"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The four orders are bank, recharge card, card and airtime. The wait also needs a new
        // dialog beyond the confirmation, one that announces the logged order.
        waitFor(() -> server.orders().size() == 4 && ShadowAlertDialog.getLatestAlertDialog() != confirm
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Your order has been logged"));
        assertEquals(Arrays.asList("MTN Airtime Transfer", "700", "MTN"), Arrays.asList(last().payment, last().amount, last().network));
    }
}
