/*
 * Drives purchases the way the native game does, and checks which callbacks reach native code, the
 * order record, and the statistics record. The first test uses the adapter the activity installs.
 * An unconfirmed buy is cancelled. A confirmed buy completes, and a second buy during it is
 * ignored. Once the activity is destroyed, a buy reports that no adapter is set. The second test
 * installs six distinguishable adapters and changes the private channel string and the SIM's
 * subscriber ID. This checks which adapter `getSMSAdapter` picks for each item and whether the
 * purchase counts as a net pay. Its finally block puts back the static state it changed.
 */
package org.cocos2dx.IAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.cocos2d.fishingjoy3.FishingJoy3Activity;
import org.cocos2dx.fishingjoy3.Game;
import org.cocos2dx.fishingjoy3.NativeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.BillingUser;
import standin.GameBackend;
import standin.StandInServer;
import standin.StatsBackend;

/** G2: native's purchases through IAPWrapper, its adapters and their results. */
@RunWith(RobolectricTestRunner.class)
public class IAPWrapperTest {

    /** An adapter that only names itself, for the routing rules. */
    private static class Named implements IAPInterface {
        /**
         * The tests tell adapters apart by identity with assertSame, so every instance reports the
         * same type.
         */
        public int getIAPType() {
            return 0;
        }

        public void addPayment(String productIdentifier, String smsCode) {
        }

        public void setIAPStateInterface(IAPStatesInterface delegate) {
        }
    }

    @Test
    public void nonSmsPurchaseThrough4399AdapterReachesNativeOrderRecordsAndStatistics() throws Exception {
        ActivityController<FishingJoy3Activity> game = Robolectric.buildActivity(FishingJoy3Activity.class).setup();
        StandInServer server = StandInServer.start();
        try {
            int orders = GameBackend.orders().size();
            // No confirmation is queued for this buy, so it ends in a cancel callback.
            Game.fromNative(() -> IAPWrapper.addPayment("002", "002", false, IAPWrapper.zhifubaoPayType));
            assertTrue(Game.nativeCalls().contains("didCancelledTransaction(002)"));

            // Only the next purchase after this is confirmed.
            BillingUser.confirmNext();
            // a second purchase while the first runs is ignored
            Game.fromNative(() -> {
                IAPWrapper.addPayment("003", "003", false, IAPWrapper.zhifubaoPayType);
                IAPWrapper.addPayment("001", "001", false, IAPWrapper.weixinPayType);
            });
            assertTrue(Game.nativeCalls().contains("didCompleteTransaction(003)"));
            assertTrue(Game.settle(() -> GameBackend.orders().size() == orders + 1));
            String order = GameBackend.orders().get(orders);
            // The record must carry the item, a success result, the amount and the pay type
            // together; the record itself is the failure message.
            assertTrue(order, order.contains("\"item_id\":\"003\"") && order.contains("\"order_result\":1")
                    && order.contains("\"amount\":10") && order.contains("\"pay_type\":1"));
            assertTrue(Game.settle(() -> StatsBackend.records().stream().anyMatch(r -> r.contains("type=IAP"))));
            // Only two transaction callbacks exist, in call order, so the ignored 001 buy produced
            // no callback at all.
            assertEquals(Arrays.asList("didCancelledTransaction(002)", "didCompleteTransaction(003)"),
                    Game.nativeCalls().stream().filter(c -> c.contains("Transaction")).toList());

            game.pause().stop().destroy(); // releases the 4399 adapter
            // With the adapter released, the same buy reports a missing IAP type, and the
            // wrapper's type reads as none.
            Game.fromNative(() -> IAPWrapper.addPayment("002", "002", false, IAPWrapper.zhifubaoPayType));
            assertTrue(Game.nativeCalls().contains("didIAPTypeNull(002)"));
            assertEquals(IAPWrapper.none, IAPWrapper.getIAPType());
        } finally {
            server.stop();
        }
    }

    @Test
    public void smsAdapterByChannelPriceAndSim() throws Exception {
        FishingJoy3Activity activity = Game.start();
        // The permission lets the wrapper read the SIM's subscriber ID, which selects the operator
        // adapter below.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Six separate instances let each assertSame show exactly which route was taken.
        IAPInterface ckpay = new Named(), bd = new Named(), xiaomi = new Named(), cm = new Named(), cu = new Named(), dx = new Named();
        IAPWrapper.setCKPayAdapter(ckpay);
        IAPWrapper.setBaiduAdapter(bd);
        IAPWrapper.setXiaomiAdapterAdapter(xiaomi);
        IAPWrapper.setCMAdapter(cm);
        IAPWrapper.setCUAdapter(cu);
        IAPWrapper.setDXAdapter(dx);
        // The channel is a private static field, so it is set by reflection with a null target.
        Field channel = NativeWrapper.class.getDeclaredField("channalIDString");
        channel.setAccessible(true);
        try {
            // The subscriber ID's leading digits pick the operator adapter, as asserted below:
            // 46001 gives cu, 46003 gives dx, 46000 gives cm.
            shadowOf(tm).setSubscriberId("460011234567890");
            // the payment SDK's channel, not in any list: the payment SDK pays SMS purchases
            assertSame(ckpay, IAPWrapper.getSMSAdapter("004"));
            channel.set(null, "000215");
            assertSame(ckpay, IAPWrapper.getSMSAdapter("004"));
            channel.set(null, "400313"); // limit 16 yuan, then the SIM's operator
            assertSame(xiaomi, IAPWrapper.getSMSAdapter("004"));
            // Under the same channel, item 003 falls through to the SIM's operator while 004 stays
            // on xiaomi.
            assertSame(cu, IAPWrapper.getSMSAdapter("003"));
            shadowOf(tm).setSubscriberId("460031234567890");
            assertSame(dx, IAPWrapper.getSMSAdapter("003"));
            shadowOf(tm).setSubscriberId("460001234567890");
            assertSame(cm, IAPWrapper.getSMSAdapter("003"));
            channel.set(null, "000979"); // always its own adapter; a dearer buy or no SIM is a net pay
            assertSame(bd, IAPWrapper.getSMSAdapter("003"));
            // With a SIM present, the channel's own adapter is not a net pay.
            assertEquals(false, IAPWrapper.isNetPay);

            // A null subscriber ID stands for no SIM: the adapter is the same, but the purchase
            // now counts as a net pay.
            shadowOf(tm).setSubscriberId(null);
            assertSame(bd, IAPWrapper.getSMSAdapter("003"));
            assertEquals(true, IAPWrapper.isNetPay);
            channel.set(null, "400313");
            assertSame(xiaomi, IAPWrapper.getSMSAdapter("001"));
            channel.set(null, "000215");
            assertSame(bd, IAPWrapper.getSMSAdapter("001"));
            channel.set(null, "000023"); // 360 has no adapter here
            // A channel without an adapter gets null rather than a fallback.
            assertNull(IAPWrapper.getSMSAdapter("001"));
        } finally {
            // Resets the channel and every adapter, so later tests in the same process see none of
            // them.
            channel.set(null, null);
            IAPWrapper.setCKPayAdapter(null);
            IAPWrapper.setBaiduAdapter(null);
            IAPWrapper.setXiaomiAdapterAdapter(null);
            IAPWrapper.setCMAdapter(null);
            IAPWrapper.setCUAdapter(null);
            IAPWrapper.setDXAdapter(null);
        }
    }
}
