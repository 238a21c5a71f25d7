/*
 * Walks the wallet top-up flow from HomeScreen's wallet button through FundWallet's pager: amount
 * page, payment-method list, check page, then the review page at index 3, where the pay button is
 * pressed. review chains these steps for an amount and a method row. page finds a page's view by
 * fragment class, because views on different pages share ids. assertOrder checks the single order
 * the backend recorded. From the payment strings asserted, rows 0 to 3 are card, airtime transfer,
 * recharge card and online bank transfer.
 */
package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import backend.BackendServer;

public class FundWalletTest extends AppTestBase {
    /**
     * Set by open and read by every helper, so open or review must run first in each test.
     */
    private FundWallet wallet;

    /** HomeScreen's wallet button opens FundWallet on its amount page. */
    private void open() throws Exception {
        HomeScreen home = signIn();
        home.findViewById(R.id.fab_wallet).performClick();
        wallet = next(home, FundWallet.class);
    }

    /** The view of the pager's page of this class: ids repeat across pages. */
    private View page(Class<? extends Fragment> type) {
        // Idling the main looper runs pending work, such as fragment transactions after a page
        // change, before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // No fragment of the type means the page was never created, and the test fails naming the
        // class.
        throw new AssertionError(type.getName());
    }

    /** Amount, method row, confirm: returns the review page. */
    private View review(String amount, int method) throws Exception {
        open();
        View amountPage = page(FundWalletAmount.class);
        ((EditText) amountPage.findViewById(R.id.input_famount)).setText(amount);
        amountPage.findViewById(R.id.but_famount).performClick();
        ListView list = (ListView) page(FundWalletPayment.class).findViewById(R.id.mtn_plv);
        // Position and id are both the row index; a fresh row view from the adapter serves as the
        // clicked view.
        list.performItemClick(list.getAdapter().getView(method, null, list), method, method);
        page(FundWalletCheck.class).findViewById(R.id.go_to_review).performClick();
        // Index 3 is the review page, the last step before payment.
        assertEquals(3, ((ViewPager) wallet.findViewById(R.id.pager)).getCurrentItem());
        return page(FundWalletReview.class);
    }

    private void waitForSnackbar(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(snackbar(wallet));
            }
        });
    }

    private static void set(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Wallet orders use the member id CD1001 as number and "Fund Wallet" for network and bundle;
     * amount is compared as the string the backend received.
     */
    private void assertOrder(String amount, String payment) {
        assertEquals(1, server.orders().size());
        BackendServer.Order o = server.orders().get(0);
        assertEquals("Fund Wallet", o.network);
        assertEquals("Fund Wallet", o.bundle);
        assertEquals("CD1001", o.number);
        assertEquals(MOBILE, o.mobile);
        assertEquals(amount, o.amount);
        assertEquals(payment, o.payment);
    }

    @Test
    public void emptyAmountIsRefused() throws Exception {
        open();
        // Pressing continue with an empty amount must leave the pager on page 0 and mark the
        // field.
        page(FundWalletAmount.class).findViewById(R.id.but_famount).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return snackbar(wallet) != null;
            }
        });
        assertEquals(0, ((ViewPager) wallet.findViewById(R.id.pager)).getCurrentItem());
        assertNotNull(((EditText) page(FundWalletAmount.class).findViewById(R.id.input_famount)).getError());

        set(page(FundWalletAmount.class), R.id.input_famount, "99999999999"); // more than an int holds
        page(FundWalletAmount.class).findViewById(R.id.but_famount).performClick();
        assertEquals(0, ((ViewPager) wallet.findViewById(R.id.pager)).getCurrentItem());
        assertNotNull(((EditText) page(FundWalletAmount.class).findViewById(R.id.input_famount)).getError());
    }

    @Test
    public void cardChecksNameAndEmailLogsOrderAndShowsUnpaidAnswer() throws Exception {
        View review = review("2500", 0);
        set(review, R.id.logger_name, "Ada");
        set(review, R.id.logger_email, "ada@");
        review.findViewById(R.id.make_payment_but).performClick();
        // Both errors appear after one press: the one-word name "Ada" and "ada@" with no domain
        // are each refused, and no order is sent.
        waitForSnackbar("PLEASE FILL ALL REQUIRED DATA");
        assertNotNull(((EditText) review.findViewById(R.id.logger_name)).getError());
        assertNotNull(((EditText) review.findViewById(R.id.logger_email)).getError());
        assertEquals(0, server.orders().size());

        set(review, R.id.logger_name, "Ada Obi");
        set(review, R.id.logger_email, "ada@example.com");
        review.findViewById(R.id.make_payment_but).performClick();
        // The valid card order opens PaymentFailure and finishes the wallet, and the order keeps
        // the entered 2500.
        next(wallet, PaymentFailure.class);
        assertOrder("2500", "MasterCard - Visa - Verve");
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void airtimeTransferNeedsFourCharacterPinThenConfirms() throws Exception {
        View review = review("1000", 1);
        set(review, R.id.rev_sharepins, "123");
        // A three-character PIN "123" is refused; four characters are needed.
        review.findViewById(R.id.make_payment_but).performClick();
        waitForSnackbar("Please enter transfer PIN");

        set(review, R.id.rev_sharepins, "1234");
        review.findViewById(R.id.make_payment_but).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The entered 1000 shows as 1200.00 in the confirmation and is logged as 1200, while card
        // and bank orders keep the entered amount.
        assertTrue(shadowOf(confirm).getMessage().toString().contains("1200.00"));
        // Nothing is sent until the confirmation's positive button is pressed.
        assertEquals(0, server.orders().size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // Waits for a second dialog, distinct from confirm and still showing, whose
                // message contains "manually".
                return d != confirm && d.isShowing() && shadowOf(d).getMessage().toString().contains("manually");
            }
        });
        assertOrder("1200", "MTN Airtime Transfer");
    }

    @Test
    public void rechargeCardNeedsElevenDigitsThenSucceeds() throws Exception {
        View review = review("1000", 2);
        set(review, R.id.rev_recharge, "1234567890");
        // Ten digits are refused; the eleven below pass.
        review.findViewById(R.id.make_payment_but).performClick();
        waitForSnackbar("PLEASE ENTER RECHARGE CARD");
        assertEquals(0, server.orders().size());

        set(review, R.id.rev_recharge, "12345678901");
        review.findViewById(R.id.make_payment_but).performClick();
        next(wallet, PaymentSuccess.class);
        // Recharge cards also turn 1000 into 1200, and this path opens PaymentSuccess.
        assertOrder("1200", "MTN Recharge Card");
    }

    @Test
    public void bankTransferIsPending() throws Exception {
        View review = review("3000", 3);
        // Bank transfer needs nothing typed on the review page, so one press logs the order and
        // opens PaymentPending.
        review.findViewById(R.id.make_payment_but).performClick();
        next(wallet, PaymentPending.class);
        assertOrder("3000", "Online Bank Transfer");
    }

    @Test
    public void silentServerTimesOutOnCard() throws Exception {
        View review = review("2500", 0);
        set(review, R.id.logger_name, "Ada Obi");
        set(review, R.id.logger_email, "ada@example.com");
        // The server is switched only after the review page is reached, so only the card payment
        // meets the null reply, which ends in the same snackbar as a stopped server.
        otherServer(null);
        review.findViewById(R.id.make_payment_but).performClick();
        waitForSnackbar("PLEASE CHECK YOUR INTERNET");
    }

    @Test
    public void noServerSaysCheckInternetAndKeepsReviewOpen() throws Exception {
        View review = review("3000", 3);
        server.stop();
        review.findViewById(R.id.make_payment_but).performClick();
        waitForSnackbar("PLEASE CHECK YOUR INTERNET");
        // No result screen starts and the wallet stays open, leaving the review page for a retry.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertFalse(wallet.isFinishing());
    }
}
