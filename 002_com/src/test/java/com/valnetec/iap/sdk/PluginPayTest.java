package com.valnetec.iap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.valnetec.iap.PayProxy;
import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.payment.IPaymentResult.Status;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BillingUser;
import standin.PayBackend;

/** P4: a purchase through PayProxy.doPayment, through the plugin that the SIM, the order type or the reporting build selects. */
@RunWith(RobolectricTestRunner.class)
public class PluginPayTest {

    /**
     * A config fragment that Host.testConfig adds. With payMode 1 every plugin here takes the path
     * on which a confirmed bill is paid.
     */
    private static final String ONLINE = "<payMode>1</payMode>";
    @Rule
    public final Host host = new Host();

    /** Pays and lets the device run until the result arrives; the system starts the activities the app asks for. */
    private IPaymentResult pay(String item, int orderType, boolean system) throws Exception {
        // The callback may run on a thread other than the test's; the reference stays null until a
        // result arrives.
        final AtomicReference<IPaymentResult> result = new AtomicReference<IPaymentResult>();
        PayProxy.doPayment(host.activity, item, orderType, "cp-1", (state, r) -> result.set(r));
        host.await(() -> {
            // The app's requested activities only open when something starts them, so when system
            // is true each poll starts them, standing in for the system.
            if (system) {
                host.startRequestedActivity();
            }
            return result.get() != null;
        });
        // Four more seconds clear the 3-second busy window shown in
        // busyWithinThreeSecondsThenTimeout, so the next pay() call is not refused as busy.
        host.idleFor(4);
        return result.get();
    }

    private static void assertResult(int payResult, int type, IPaymentResult result) {
        assertNotNull("no result", result);
        // The reason is the assertion message, so a wrong result shows why it happened.
        assertEquals(result.getReason(), payResult, result.getPayResult());
        assertEquals(type, result.getSdkType());
    }

    @Test
    public void gameBillingOfflineRefusedThenOnlinePaidAndBillingNotice() throws Exception {
        // Operator 46000 routes the purchase to type 0, and without ONLINE that plugin refuses,
        // which gives PAY_CANCELED.
        host.sim("46000").start();
        assertResult(IPaymentResult.PAY_CANCELED, 0, pay("001", -1, false));

        // Restarts with the online config and a reporting filter that names type 0 for 46000, so
        // this build also reports billings to the backend.
        host.testConfig(ONLINE).reporting("0|$46000").start();
        BillingUser.confirmNext();
        IPaymentResult paid = pay("001", -1, false);
        assertResult(IPaymentResult.PAY_SUCCESS, 0, paid);
        // the reporting build tells the backend of the billing
        host.await(() -> PayBackend.order(paid.getOrderId()).has("notice"));
        // Type 0 reports a request notice with the item's payCode; type 103, below, reports
        // callbackReq with a serviceId instead.
        JSONObject order = PayBackend.order(paid.getOrderId());
        assertEquals("request", order.getString("notice"));
        assertEquals("30000830100101", order.getString("payCode"));
    }

    @Test
    public void uniPayOfflineRefusedThenOnlinePaidAndBillingNotice() throws Exception {
        host.sim("46001").start();
        IPaymentResult refused = pay("002", -1, false);
        assertResult(IPaymentResult.PAY_CANCELED, 103, refused);
        // A refused offline order still carries an order id, which for this plugin is 24
        // characters long.
        assertEquals(24, refused.getOrderId().length());

        host.testConfig(ONLINE).reporting("103|$46001").start();
        BillingUser.confirmNext();
        IPaymentResult paid = pay("002", -1, false);
        assertResult(IPaymentResult.PAY_SUCCESS, 103, paid);
        // The notice arrives after the result, so the test waits for it separately.
        host.await(() -> PayBackend.order(paid.getOrderId()).has("notice"));
        JSONObject order = PayBackend.order(paid.getOrderId());
        assertEquals("callbackReq", order.getString("notice"));
        assertEquals("130002", order.getString("serviceId"));
    }

    @Test
    public void egameOfflineRefusedThenOnlinePaid() throws Exception {
        // Operator 46003 routes the purchase to type 201.
        host.sim("46003").start();
        assertResult(IPaymentResult.PAY_CANCELED, 201, pay("003", -1, false));

        host.testConfig(ONLINE).start();
        BillingUser.confirmNext();
        IPaymentResult paid = pay("003", -1, false);
        assertResult(IPaymentResult.PAY_SUCCESS, 201, paid);
        // This plugin records an alias as its payCode rather than a number.
        assertEquals("TOOL3", PayBackend.order(paid.getOrderId()).getString("payCode"));
    }

    @Test
    public void wechatRefusedKeepsItsOrderWhichTheNextPaymentPays() throws Exception {
        // With this package installed and no SIM, the purchase goes to plugin type 250.
        PackageInfo client = new PackageInfo();
        client.packageName = "com.tencent.mm";
        shadowOf(host.app.getPackageManager()).installPackage(client);
        host.sim(null).start();

        // This plugin pays through an activity it asks for, so pay() must start it.
        IPaymentResult refused = pay("004", -1, true);
        assertResult(IPaymentResult.PAY_CANCELED, 250, refused);
        String orderId = refused.getOrderId();
        // A refusal leaves the order on the backend as NOTPAY rather than removing it.
        assertEquals("NOTPAY", PayBackend.order(orderId).getString("orderState"));

        // the next purchase of the item finds the unpaid order and pays it
        BillingUser.confirmNext();
        // This is done by hand, not with pay(), because the backend has to be told the order is
        // paid between the activity request and its start.
        final AtomicReference<IPaymentResult> result = new AtomicReference<IPaymentResult>();
        PayProxy.doPayment(host.activity, "004", -1, "cp-1", (state, r) -> result.set(r));
        // The activity request shows that the plugin has found the stored unpaid order.
        host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null);
        PayBackend.paid(orderId); // WeChat's pay service tells the backend
        host.startRequestedActivity();
        host.await(() -> result.get() != null);
        assertResult(IPaymentResult.PAY_SUCCESS, 250, result.get());
        // The same order id shows that the earlier order was paid instead of a new one being
        // created.
        assertEquals(orderId, result.get().getOrderId());
        // Once paid, the item's preferences no longer hold order_id, so the next purchase starts a
        // fresh order.
        assertNull(host.app.getSharedPreferences("004", Context.MODE_PRIVATE).getString("order_id", null));
    }

    @Test
    public void pbByOrderTypeOfflineRefusedThenOnlinePaid() throws Exception {
        host.sim(null).start();
        // Order type 254 selects this plugin whatever the SIM is, and it also needs its requested
        // activities started.
        IPaymentResult refused = pay("002", 254, true);
        assertResult(IPaymentResult.PAY_CANCELED, 254, refused);
        // the offline order id carries the app channel and the PB plugin's channel
        String digits = new BigInteger(refused.getOrderId().substring(1, 12), 36).toString();
        // Characters 1 to 11 of the id, read in base 36, give a decimal string, and only its
        // leading digits are checked.
        assertTrue(digits, digits.startsWith("1000151"));

        host.testConfig(ONLINE).start();
        BillingUser.confirmNext();
        IPaymentResult paid = pay("002", 254, true);
        assertResult(IPaymentResult.PAY_SUCCESS, 254, paid);
        // For this plugin the backend's payCode is the item's display name.
        assertEquals("钻石礼包", PayBackend.order(paid.getOrderId()).getString("payCode"));
    }

    @Test
    public void busyWithinThreeSecondsThenTimeout() throws Exception {
        host.sim(null).start();
        final List<Integer> refused = new ArrayList<Integer>();
        final AtomicReference<IPaymentResult> result = new AtomicReference<IPaymentResult>();
        // Both calls run before the looper does, so the second one falls inside the first one's
        // busy window.
        PayProxy.doPayment(host.activity, "001", 254, "cp-1", (state, r) -> result.set(r));
        PayProxy.doPayment(host.activity, "001", 254, "cp-1", (state, r) -> refused.add(state));
        // The busy refusal reaches the second caller at once, during doPayment, with state 3.
        assertEquals(Arrays.asList(3), refused);
        // nobody answers the pay screen that the plugin asked for
        host.idleFor(61);
        assertEquals(Arrays.asList(3), refused); // the first payment's result goes to its own caller
        // After 61 s without an answer the first payment fails with a timeout. Error codes are the
        // negated Status ordinal.
        assertEquals(IPaymentResult.PAY_FAILED, result.get().getPayResult());
        assertEquals(-Status.PAY_TIMEOUT.ordinal(), result.get().getErrorCode());
    }

    @Test
    public void unknownItemNoSimAndNoNetwork() throws Exception {
        host.sim("46000").start();
        pay("001", -1, false); // refused by the plugin, with its order id
        // Item 999 is not configured, so it fails before any plugin takes it, which is why it has
        // no order id.
        IPaymentResult unknown = pay("999", -1, false);
        assertFailed(Status.ITEM_INVALID, unknown);
        assertNull(unknown.getOrderId()); // no plugin took it

        // The network is removed before the restart without a SIM; with both missing, NO_SIM is
        // what gets reported.
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        host.sim(null).start();
        assertFailed(Status.NO_SIM, pay("001", -1, false));

        // With the SIM back and the online config, the missing network now causes the failure.
        host.sim("46000").testConfig(ONLINE).start();
        assertFailed(Status.NO_CONNECTIVITY, pay("001", -1, false));
    }

    private static void assertFailed(Status status, IPaymentResult result) {
        assertEquals(IPaymentResult.PAY_FAILED, result.getPayResult());
        // The reason must end with the StatusMessages entry at the status's ordinal; endsWith
        // allows text in front of it.
        assertTrue(result.getReason(), result.getReason().endsWith(IPaymentResult.StatusMessages[status.ordinal()]));
    }
}
