package org.cocos2dx.IAP;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.valnetec.iap.PayService;
import com.valnetec.iap.telephony.ReflectiveTelephonyInfo;
import com.valnetec.iap.telephony.TelephonyInfo;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2d.fishingjoy3.FishingJoy3Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.BillingUser;
import standin.GameBackend;
import standin.StandInServer;

/** G2: an SMS purchase on a default channel goes through the CKPay adapter, the payment SDK and its plugin for the SIM. */
@RunWith(RobolectricTestRunner.class)
public class CKPayPurchaseTest {

    /**
     * Pumps the main looper up to 300 times with a 50 ms real sleep between rounds, about 15 s at
     * most, so callbacks posted by the payment code can run. It returns the condition's final
     * value, so a timeout shows up as a failed assertTrue rather than an exception.
     */
    private static boolean settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /**
     * True once any message logged under the tag game equals call exactly; a message that only
     * contains call does not match.
     */
    private static boolean toNative(String call) {
        return ShadowLog.getLogsForTag("game").stream().anyMatch(l -> l.msg.equals(call));
    }

    private static void buy(String product) throws InterruptedException {
        // join only waits for addPayment to return, and the purchase result arrives later, so
        // every buy is followed by settle. The product id is passed as both of the first two
        // arguments.
        Thread gl = new Thread(() -> IAPWrapper.addPayment(product, product, true, IAPWrapper.smsPayType));
        gl.start();
        gl.join();
    }

    @Test
    public void smsPurchaseReachesNativeOrderRecordsAndStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        PayService service = Robolectric.buildService(PayService.class).create().get();
        // Robolectric hands this binder to any bindService for the PayService component, so the
        // app reaches this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class), service.onBind(null));
        // Reflection fetches the TelephonyManager held by the instance that
        // ReflectiveTelephonyInfo returns, so the shadow being set is the very one the SDK reads.
        Method tmOf = TelephonyInfo.class.getDeclaredMethod("getTelephonyManager");
        tmOf.setAccessible(true);
        TelephonyManager tm = (TelephonyManager) tmOf.invoke(ReflectiveTelephonyInfo.getInstance(app));
        shadowOf(tm).setSimOperator("46000"); // the SDK's telephony outlives the test: reset below
        StandInServer server = StandInServer.start();
        try {
            Robolectric.buildActivity(FishingJoy3Activity.class).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the CKPay adapter and the payment SDK
            // A baseline, so the checks below count only the records added by this test's
            // purchases.
            int orders = GameBackend.orders().size();

            buy("002"); // unpaid: the user refuses
            assertTrue(settle(() -> toNative("didCancelledTransaction(002)")));
            buy("003"); // the SDK is busy within 3 s of the last purchase: failed
            assertTrue(settle(() -> toNative("didFailedTransaction(003)")));
            // Two attempts leave exactly one new record, at index orders, and it carries
            // order_result 0.
            assertTrue(settle(() -> GameBackend.orders().size() == orders + 1));
            assertTrue(GameBackend.orders().get(orders).contains("\"order_result\":0"));

            // Advances the looper clock past the 3-second window, so the next purchase is not
            // refused as busy.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            BillingUser.confirmNext();
            buy("002");
            assertTrue(settle(() -> toNative("didCompleteTransaction(002)")));
            assertTrue(settle(() -> GameBackend.orders().size() == orders + 2));
            // The confirmed purchase adds the second record, at index orders + 1, with
            // order_result 1.
            assertTrue(GameBackend.orders().get(orders + 1).contains("\"order_result\":1"));
            // the statistics record (HSDataStatTest follows one to the server)
            assertTrue(ShadowLog.getLogsForTag("HSDataStat").stream().anyMatch(l -> l.msg.contains(":type=IAP:description={IAPTypeclass org.cocos2dx.IAP.CKPAYIAPAdapter}")));
        } finally {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // the SDK's guard against a purchase within 3 s
            shadowOf(tm).setSimOperator(null);
            // The server is stopped even when an assertion above fails.
            server.stop();
        }
    }
}
