/*
 * Runs monthly subscriptions directly on plugin objects fetched from PluginManager by sdk type,
 * not through PayProxy, with Host as a JUnit rule that starts the app and runs its looper. One
 * shared callback turns each outcome into a word in results, so each test checks the whole
 * sequence of outcomes as a single string. The first test watches queryMonthly go from 1 to 0
 * across a refused and then a paid, confirmed order. The second feeds broken input to three
 * plugins and checks that every failure still reaches the callback.
 */
package com.valnetec.iap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valnetec.iap.framework.PluginManager;
import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.payment.SubSdkPayResultCallback;
import com.valnetec.iap.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BillingUser;
import standin.PayBackend;

/** P10: a monthly subscription through a carrier plugin (doMonthlyPayment, queryMonthly). */
@RunWith(RobolectricTestRunner.class)
public class MonthlyPayTest {

    private static final String GB_PAY_INFO = "{\"payCode\":\"30000830100104\"}";
    @Rule
    public final Host host = new Host();
    /**
     * The callback fills this in call order, and List.toString gives the "[a, b]" form that the
     * asserts compare against.
     */
    private final List<String> results = new ArrayList<String>();
    private final SubSdkPayResultCallback callback = new SubSdkPayResultCallback() {
        @Override
        public void payCancel() {
            results.add("cancel");
        }

        @Override
        public void payFail(String result) {
            results.add("fail");
        }

        @Override
        public void paySuccess() {
            results.add("success");
        }
    };

    /**
     * Builds the JSON description that doMonthlyPayment takes. Only orderId differs between calls,
     * so it is the field that tells the backend's confirmations apart.
     */
    private static String desc(String orderId) throws Exception {
        return new JSONObject().put("orderId", orderId).put("account", "13800000000").put("uid", "u1")
                .put("packageId", "p1").put("itemId", "i1").put("bossItemId", "b1")
                .put("confirmUrl", "http://order.pay.example/monthly/confirm").toString();
    }

    @Test
    public void gameBillingSubscriptionPaidConfirmedAndQueried() throws Exception {
        host.start();
        // Sdk type 0 is the plugin that the second test casts to GbSdk.
        SdkPlugin gb = PluginManager.getInstance(null).getPlugin(0);
        assertEquals(1, gb.queryMonthly(GB_PAY_INFO));
        // No confirmNext is armed yet, so the billing user refuses and the callback records
        // cancel; order m1 never reaches the backend.
        gb.doMonthlyPayment(GB_PAY_INFO, "0", desc("m1"), callback); // refused
        // This arms one acceptance, which covers only the next billing prompt.
        BillingUser.confirmNext();
        gb.doMonthlyPayment(GB_PAY_INFO, "1", desc("m2"), callback);
        // The confirmation reaches the backend asynchronously, so the test waits for it before
        // checking results.
        host.await(() -> !PayBackend.confirmations().isEmpty());
        assertEquals("[cancel, success]", results.toString());
        assertEquals("m2", PayBackend.confirmations().get(0).getString("orderId"));
        // The paid subscription leaves this marker file under order/<package name>/ in the app's
        // files.
        File marker = new File(FileUtils.getSubDir(host.app, "order/" + host.app.getPackageName() + "/"), "order_status_file.xml");
        assertTrue(marker.exists());
        assertEquals(0, gb.queryMonthly(GB_PAY_INFO));
    }

    @Test
    public void errorsReachTheMonthlyCallback() throws Exception {
        host.start();
        SdkPlugin egame = PluginManager.getInstance(null).getPlugin(201);
        egame.doMonthlyPayment("{\"alias\":\"MONTH1\"}", "0", "{\"orderId\":\"m3\"}", callback); // no account
        // Sdk types 0, 103 and 201 each get a description that is not JSON, which adds three
        // fails.
        for (int type : new int[] {0, 103, 201}) {
            PluginManager.getInstance(null).getPlugin(type).doMonthlyPayment("{}", "1", "not json", callback);
        }
        // the China Mobile SDK may answer without a reason
        ((GbSdk) PluginManager.getInstance(null).getPlugin(0)).new PayMonthCallback(desc("m4"), callback).onResult(3, "idx", null);
        // Runs the posted callbacks so that all five outcomes are recorded before the check.
        host.idle();
        // The four fails come from the missing account and the three bad descriptions; the final
        // cancel comes from result code 3 with a null reason.
        assertEquals("[fail, fail, fail, fail, cancel]", results.toString());
    }
}
