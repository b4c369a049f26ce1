/*
 * Pays by SMS through the plugins for sdk types 3 and 1 on an app built by hand rather than by
 * Host, with PayService's binder wired in so that PayProxy.initialize can bind. Each test shows a
 * payment dialog, clicks its views by numeric id, and plays back the radio's sent and delivery
 * broadcasts through the PendingIntents that the plugin handed to SmsManager. Timing carries the
 * rules: a sent report waits 10 s for a delivery report, a missing sent report fails the payment
 * at 30 s, and 4 s must pass before another payment is accepted.
 */
package com.valnetec.iap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.valnetec.iap.PayProxy;
import com.valnetec.iap.PayService;
import com.valnetec.iap.payment.IPaymentResult;
import com.valriza.gui.ConfirmDialog;
import com.valriza.gui.PayConfirmDialog;
import com.valriza.gui.PaymentDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** SMS payment through the MDO (3) and MM (1) plugins, their dialogs and the SMS status broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class SmsPaymentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    /**
     * Holds the last result the payment callback gave; it stays null until a plugin decides, which
     * several tests assert.
     */
    private IPaymentResult result;

    @Before
    public void initialize() throws Exception {
        new Host().sim("46000"); // a China Mobile SIM, the SMS plugins' operator; the SIM outlives a test
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        PayService service = Robolectric.buildService(PayService.class).create().get();
        // Binding to PayService returns this service's binder, so PayProxy can bind without a real
        // service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class), service.onBind(null));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayProxy.initialize(activity);
        // Runs what is already posted, the bind and the initialization, without moving the clock.
        idle(0);
    }

    @After
    public void letThePayingGuardReset() throws Exception {
        // Four seconds pass the window in which a new payment would be refused as busy.
        idle(4);
        new Host().sim(null);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Dialog pay(String item, int sdkType) {
        // The sdk type is passed as the order type, which picks the plugin directly.
        PayProxy.doPayment(activity, item, sdkType, null, (code, r) -> result = r);
        idle(0);
        // The plugin shows its dialog on the main looper, so after idle(0) the newest shadow
        // dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Ids are the small numbers, such as 3 and 4, that the plugins' dialogs give their views.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(0);
    }

    private ShadowSmsManager.TextSmsParams sentSms() {
        // Only the most recent message is returned, so a test that sends twice sees the second.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** What the radio reports for the last SMS sent. */
    private void reportSent(int resultCode) throws Exception {
        // Fires the sentIntent that the plugin attached, with the given result code, and then runs
        // its receiver.
        sentSms().getSentIntent().send(app, resultCode, null);
        idle(0);
    }

    @Test
    public void mdoPurchaseSendsTheItemsSmsAndSucceedsWhenSent() throws Exception {
        Dialog dialog = pay("001", 3);
        assertTrue(dialog instanceof MPayDialog);
        // View 5 holds the item's name and price.
        String text = ((TextView) dialog.findViewById(5)).getText().toString();
        assertTrue(text, text.contains("金币礼包") && text.contains("2.00元"));

        // View 3 is the pay button; view 4, in other tests, is cancel.
        click(dialog, 3);
        assertFalse(dialog.isShowing());
        assertEquals("1065889901", sentSms().getDestinationAddress());
        assertEquals("FJ3MDO001", sentSms().getText());
        reportSent(Activity.RESULT_OK);
        assertNull(result); // the sent result waits 10 s for a delivery report
        // With no delivery report after 10 s, the successful send stands as a paid purchase.
        idle(10);
        assertEquals(IPaymentResult.PAY_SUCCESS, result.getPayResult());
        assertEquals("001", result.getItemCode());
        assertTrue(result.getOrderId().startsWith("tmdo"));
    }

    @Test
    public void mdoCancelAsksFirstThenCancels() {
        Dialog payDialog = pay("002", 3);
        // Cancel first opens an MdoConfirmDialog; its view 0 goes back and its view 1 confirms the
        // cancel.
        click(payDialog, 4);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof MdoConfirmDialog);
        click(confirm, 0); // back to the payment dialog
        assertFalse(confirm.isShowing());
        assertTrue(payDialog.isShowing());
        assertNull(result);

        click(payDialog, 4);
        click(ShadowDialog.getLatestDialog(), 1);
        assertEquals(IPaymentResult.PAY_CANCELED, result.getPayResult());
        assertFalse(payDialog.isShowing());
    }

    @Test
    public void smsWithoutSentReportTimesOutAndALateReportChangesNothing() throws Exception {
        click(pay("001", 3), 3);
        // The send timeout is 30 s, and the null result at 29 s shows it does not fire early.
        idle(29);
        assertNull(result);
        idle(1);
        assertEquals(IPaymentResult.PAY_FAILED, result.getPayResult());
        assertEquals(-IPaymentResult.Status.SEND_TIME_OUT.ordinal(), result.getErrorCode());
        // A sent report after the timeout leaves the failed result as it was.
        reportSent(Activity.RESULT_OK);
        idle(10);
        assertEquals(IPaymentResult.PAY_FAILED, result.getPayResult());
    }

    @Test
    public void smsThatTheRadioRefusesFails() throws Exception {
        click(pay("001", 3), 3);
        reportSent(SmsManager.RESULT_ERROR_LIMIT_EXCEEDED); // a code past the four the handler names
        idle(10);
        // An unrecognized radio code also counts as SEND_FAIL.
        assertEquals(IPaymentResult.PAY_FAILED, result.getPayResult());
        assertEquals(-IPaymentResult.Status.SEND_FAIL.ordinal(), result.getErrorCode());
    }

    private void setTwoConfirmation(String pay, String back) {
        // The values are "1" or "0". Pay controls a second confirmation after OK, and back
        // controls one after cancel. commit writes synchronously, so the next payment reads them.
        app.getSharedPreferences("two_confirmation_config", Context.MODE_PRIVATE).edit()
                .putString("two_confirmation_pay", pay).putString("two_confirmation_back", back).commit();
    }

    @Test
    public void mmPaymentDialogSendsAtOnceOrAfterTheSecondConfirmation() throws Exception {
        // two_confirmation_pay off (the default): OK sends the SMS
        Dialog dialog = pay("002", 1);
        // Type 1 shows PaymentDialog, with the item name in view 1 and the price in view 2.
        assertTrue(dialog instanceof PaymentDialog);
        assertEquals("钻石礼包", ((TextView) dialog.findViewById(1)).getText().toString());
        assertEquals("6.00 元", ((TextView) dialog.findViewById(2)).getText().toString());
        click(dialog, 3);
        assertFalse(dialog.isShowing());
        assertEquals("1065842230", sentSms().getDestinationAddress());
        assertEquals("MM30000830100102", sentSms().getText());
        // A generic radio failure is mapped to SEND_FAIL as well.
        reportSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        idle(10);
        assertEquals(IPaymentResult.PAY_FAILED, result.getPayResult());
        assertEquals(-IPaymentResult.Status.SEND_FAIL.ordinal(), result.getErrorCode());
        // Lets the busy window pass before the second payment in the same test.
        idle(4);

        // on: OK asks again, and only its OK (id 1) sends
        setTwoConfirmation("1", "1");
        // Cleared so the asserts below cannot see the first payment's result.
        result = null;
        dialog = pay("001", 1);
        click(dialog, 3);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PayConfirmDialog);
        // This is still the earlier SMS, because the first OK only opened the confirmation and
        // sent nothing.
        assertEquals("MM30000830100102", sentSms().getText());
        click(confirm, 1);
        assertFalse(dialog.isShowing());
        assertEquals("MM30000830100101", sentSms().getText());
        reportSent(Activity.RESULT_OK);
        sentSms().getDeliveryIntent().send(app, Activity.RESULT_OK, null); // a delivery report decides at once
        idle(0);
        assertEquals(IPaymentResult.PAY_SUCCESS, result.getPayResult());
    }

    @Test
    public void mmCancelAsksOnlyWhenTwoConfirmationBackIsOn() {
        // on (the default): cancel asks, and "确认" (id 1) gives the payment up
        Dialog dialog = pay("001", 1);
        // With back confirmation on, cancel opens a ConfirmDialog instead of deciding.
        click(dialog, 4);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog);
        assertNull(result);
        click(confirm, 1);
        assertEquals(IPaymentResult.PAY_CANCELED, result.getPayResult());
        assertFalse(dialog.isShowing());
        // Lets the busy window pass before the next payment.
        idle(4);

        // off: cancel gives up at once
        setTwoConfirmation("0", "0");
        result = null;
        dialog = pay("001", 1);
        click(dialog, 4);
        assertEquals(IPaymentResult.PAY_CANCELED, result.getPayResult());
        assertFalse(dialog.isShowing());
        // No new dialog appeared, so the cancel was decided without asking.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
