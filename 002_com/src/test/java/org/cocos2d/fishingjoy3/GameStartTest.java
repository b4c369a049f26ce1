package org.cocos2d.fishingjoy3;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.valnetec.iap.PayActivity;
import com.valnetec.iap.PayService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.cocos2dx.IAP.CKPAYIAPAdapter;
import org.cocos2dx.IAP.FTNN4399IAPAdapter;
import org.cocos2dx.IAP.IAPWrapper;
import org.cocos2dx.fishingjoy3.DeviceWrapper;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.utils.OrderManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.GameBackend;
import standin.StandInServer;

/** G1: the launcher reaches the game activity, which runs its staged start-up (with the payment plugins). */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    private static boolean logged(String tag, String msg) {
        // Only an exact match of the message under the given tag counts.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    /**
     * Polls up to 300 times, running the main looper without moving its clock and then sleeping 50
     * ms, which gives work on other threads about 15 s. It returns the final check, so the
     * caller's assertTrue fails if the condition never held.
     */
    private static boolean settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    @Test
    public void launcherReachesTheGameWhichRunsItsStagedStartUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        PayService service = Robolectric.buildService(PayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class), service.onBind(null));
        // Stores order S1 under orderinfo_0, which is the order that the start-up later resends.
        app.getSharedPreferences("fish_orders", Context.MODE_PRIVATE).edit()
                .putString("orderinfo_0", OrderManager.CreateOrderInfo("S1", "uid", "10001", 0, 6.0f, "002", 0)).commit();
        StandInServer server = StandInServer.start();
        try {
            // Counted before the start, so only the resent order adds to it.
            int orders = GameBackend.orders().size();
            PayActivity splash = Robolectric.buildActivity(PayActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // Two seconds let the splash request the game activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            FishingJoy3Activity game = Robolectric.buildActivity(FishingJoy3Activity.class, next).setup().get();
            assertSame(game, DeviceWrapper.getActivity());
            assertSame(DeviceWrapper.getGLSurfaceView(), game.findViewById(R.id.game_gl_surfaceview));
            assertTrue(game.findViewById(R.id.edit_fj3) instanceof Cocos2dxEditText);
            assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
            // The "others" adapter is in place right after setup, while the SMS adapter only
            // appears at a later stage.
            assertTrue(IAPWrapper.getOthersAdapter("001") instanceof FTNN4399IAPAdapter);

            // Stages run 500 ms apart, and each log line marks the end of one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(logged("Fishingjoy3Activity", "45678 end")); // video ads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(logged("Fishingjoy3Activity", "56789 end")); // AfpADSdk
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // After 3 s in all since setup (500 + 500 + 2000 ms), the SMS adapter is in place.
            assertTrue(IAPWrapper.getSMSAdapter("001") instanceof CKPAYIAPAdapter);
            // The sound setting arrives from another thread, so the test polls for it.
            assertTrue(settle(() -> logged("game", "setGameSound(1)")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Three more seconds reach the stage that resends stored orders, and the order arrives
            // over the network, so the test polls.
            assertTrue(settle(() -> GameBackend.orders().size() == orders + 1)); // the stored order, resent
            // The new entry at index orders is S1's order JSON.
            assertTrue(GameBackend.orders().get(orders).contains("\"order_id\":\"S1\""));
        } finally {
            server.stop();
        }
    }
}
