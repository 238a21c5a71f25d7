package com.renberex.cheapdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PaymentScreensTest extends AppTestBase {

    static <T extends Activity> T show(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @Test
    public void resultButtonsLeadToOrderStatus() throws Exception {
        for (Class<? extends Activity> type : new Class[]{PaymentSuccess.class, PaymentFailure.class,
                PaymentRecharge.class, PaymentPending.class}) {
            Activity screen = show(type);
            screen.findViewById(R.id.but_ord).performClick();
            next(screen, OrderStatus.class);
            // Success and failure close themselves; recharge and pending stay on the back stack.
            assertEquals(type.getSimpleName(), type == PaymentSuccess.class || type == PaymentFailure.class,
                    screen.isFinishing());
        }
    }

    @Test
    public void pendingShowsMemberAndLeadsToBankDetails() throws Exception {
        signIn();
        PaymentPending pending = show(PaymentPending.class);
        assertEquals("CD1001 Ada Obi",
                ((TextView) pending.findViewById(R.id.payment_instr1)).getText().toString());
        pending.findViewById(R.id.but_bank).performClick();
        BankDetails bank = next(pending, BankDetails.class);
        assertFalse(((TextView) bank.findViewById(R.id.gtbank_data)).getText().toString().isEmpty());
        assertFalse(pending.isFinishing());
    }

    @Test
    public void configurePinAsksForManualSetupOnNewAndroid() throws Exception {
        ConfigurePIN pin = show(ConfigurePIN.class);
        type(pin, R.id.conf_share_pin, "1234");
        pin.findViewById(R.id.configure_but).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("create the PIN manually"));
        assertNull(shadowOf(pin).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }
}
