package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;

/** A tall screen, so that all five order rows are laid out. */
@Config(qualifiers = "h1280dp")
public class OrderStatusTest extends AppTestBase {
    private static final String DATAMAN = "https://databundle.example/cloud_qwerty/dataman/";

    /** Posts as the review pages do; returns the stand-in's reply. */
    private static String post(String file, String... kv) {
        HashMap<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return new RegisterUserClass().sendPostRequest(DATAMAN + file, p);
    }

    private static void order(String network, String amount, String payment) {
        assertEquals("successfully logged", post("transact.php", "databundle", "1GB - 30 days",
                "datanumber", "08035550000", "paymentmtd", payment, "mobile", MOBILE, "amount", amount,
                "network", network, "recharge", "NIL", "payconf", "No"));
    }

    private static void assertRow(View row, String status, int colour, int cancel, int icon) {
        TextView st = row.findViewById(R.id.or_status);
        assertEquals(status, st.getText().toString());
        assertEquals(colour, ((ColorDrawable) st.getBackground()).getColor());
        assertEquals(cancel, row.findViewById(R.id.or_cancel).getVisibility());
        ImageView image = row.findViewById(R.id.imageButton);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** Clicks the row's cancel button, confirms, and waits for the reply's snackbar. */
    private static void cancel(final OrderStatus screen, View row, final String reply, int icon) throws Exception {
        row.findViewById(R.id.or_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> reply.equals(snackbar(screen)));
        assertRow(row, "Canceled", Color.RED, View.GONE, icon);
    }

    @Test
    public void listsOrdersCancelsOneAndRefundsEWallet() throws Exception {
        order("MTN", "500", "eWallet");
        order("ETISALAT", "550", "Bank Deposit");
        order("GLO", "900", "MasterCard - Visa - Verve");
        order("AIRTEL", "700", "Online Bank Transfer");
        order("Fund Wallet", "2000", "Bank Deposit");
        assertEquals("order canceled", post("cancel_order.php", "orderid", server.orders().get(3).id));
        assertEquals(1000, server.balance(MOBILE));

        HomeScreen home = signIn();
        home.findViewById(R.id.fab_order_stats).performClick();
        final OrderStatus screen = next(home, OrderStatus.class);
        final ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 5);
        assertRow(list.getChildAt(0), "Pending", Color.YELLOW, View.VISIBLE, R.drawable.mtn_line);
        assertRow(list.getChildAt(1), "Pending", Color.YELLOW, View.VISIBLE, R.drawable.etisalat_line);
        assertRow(list.getChildAt(2), "Pending", Color.YELLOW, View.VISIBLE, R.drawable.glo_line);
        assertRow(list.getChildAt(3), "Canceled", Color.RED, View.GONE, R.drawable.airtel_line);
        assertRow(list.getChildAt(4), "Pending", Color.YELLOW, View.VISIBLE, R.drawable.ic_wallet_2);
        assertEquals("900 NGN", ((TextView) list.getChildAt(2).findViewById(R.id.or_amount)).getText().toString());

        cancel(screen, list.getChildAt(2), "SUCCESSFULLY CANCELED", R.drawable.glo_line);
        assertRow(list.getAdapter().getView(2, null, list), "Canceled", Color.RED, View.GONE, R.drawable.glo_line);
        assertEquals("Canceled", server.orders().get(2).status);
        assertEquals(1000, server.balance(MOBILE));

        cancel(screen, list.getChildAt(0), "CANCEL AND REFUND SUCCESSFUL", R.drawable.mtn_line);
        assertEquals("Canceled", server.orders().get(0).status);
        assertEquals(1500, server.balance(MOBILE));

        home.findViewById(R.id.refresh).performClick();
        final TextView balance = home.findViewById(R.id.w_balance);
        waitFor(() -> "1500.00".equals(balance.getText().toString()));
    }

    @Test
    public void refusedCancelAndNoServerLeaveRowPending() throws Exception {
        order("MTN", "500", "eWallet");
        HomeScreen home = signIn();
        home.findViewById(R.id.fab_order_stats).performClick();
        final OrderStatus screen = next(home, OrderStatus.class);
        final ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 1);
        // Refunded meanwhile from elsewhere, so the server refuses this cancel.
        post("cancel_refund.php", "orderid", server.orders().get(0).id, "mobile", MOBILE, "amount", "500");
        list.getChildAt(0).findViewById(R.id.or_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "PLEASE TRY AGAIN".equals(snackbar(screen)));
        assertRow(list.getChildAt(0), "Pending", Color.YELLOW, View.VISIBLE, R.drawable.mtn_line);
        assertEquals(1500, server.balance(MOBILE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        server.stop();
        list.getChildAt(0).findViewById(R.id.or_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "PLEASE CHECK YOUR INTERNET".equals(snackbar(screen)));
        assertRow(list.getChildAt(0), "Pending", Color.YELLOW, View.VISIBLE, R.drawable.mtn_line);

        home.findViewById(R.id.fab_order_stats).performClick();
        final OrderStatus again = next(home, OrderStatus.class);
        waitFor(() -> "PLEASE CHECK YOUR INTERNET".equals(snackbar(again)));
    }
}
