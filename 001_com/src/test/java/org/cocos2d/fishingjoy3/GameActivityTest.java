package org.cocos2d.fishingjoy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.valnetec.iap.PayActivity;
import com.valnetec.iap.PayService;
import com.welviza.ccplaysdkv2.CCPActivity;
import com.zalbevo.video.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import net.qualeren.sdk.Invoker;

import org.cocos2dx.AD.DianjoyAdSdk;
import org.cocos2dx.IAP.CKPAYIAPAdapter;
import org.cocos2dx.IAP.FTNN4399IAPAdapter;
import org.cocos2dx.IAP.IAPWrapper;
import org.cocos2dx.fishingjoy3.DeviceWrapper;
import org.cocos2dx.fishingjoy3.Game;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.utils.OrderManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.GameBackend;
import standin.StandInServer;

/** The game activity: the start (G1), recording (G10), the shortcut (G11), the community panel (G12), video ads (G16). */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Object field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void launcherReachesTheGameWhichRunsItsStagedStartUp() throws Exception {
        PayService service = Robolectric.buildService(PayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class), service.onBind(null));
        app.getSharedPreferences("fish_orders", Context.MODE_PRIVATE).edit()
                .putString("orderinfo_0", OrderManager.CreateOrderInfo("S1", "uid", "10001", 0, 6.0f, "002", 0)).commit();
        int orders = GameBackend.orders().size();

        PayActivity splash = Robolectric.buildActivity(PayActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        FishingJoy3Activity game = Robolectric.buildActivity(FishingJoy3Activity.class, next).setup().get();
        assertSame(game, DeviceWrapper.getActivity());
        assertSame(DeviceWrapper.getGLSurfaceView(), game.findViewById(R.id.game_gl_surfaceview));
        assertTrue(game.findViewById(R.id.edit_fj3) instanceof Cocos2dxEditText);
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(IAPWrapper.getOthersAdapter("001") instanceof FTNN4399IAPAdapter);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(logged("Fishingjoy3Activity", "45678 end"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(logged("Fishingjoy3Activity", "56789 end"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(IAPWrapper.getSMSAdapter("001") instanceof CKPAYIAPAdapter);
        assertTrue(Game.nativeCalls().contains("setGameSound(1)"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Game.settle(() -> GameBackend.orders().size() == orders + 1));
        assertTrue(GameBackend.orders().get(orders).contains("\"order_id\":\"S1\""));
    }

    @Test
    public void openaipaiLoadsTheRecorderAttachedWhileTheGameIsInFront() throws Exception {
        ActivityController<FishingJoy3Activity> c = Robolectric.buildActivity(FishingJoy3Activity.class).setup();
        Game.fromNative(() -> c.get().openaipai(1));
        assertTrue(Game.settle(Invoker::isInitialized));
        c.pause();
        assertNull(Invoker.getActivity());
        c.resume();
        assertSame(c.get(), Invoker.getActivity());
        c.pause().stop().destroy();
        assertFalse(Invoker.isInitialized());
    }

    @Test
    public void shortcutIsAskedForOnceAndNotWhenTheLauncherHasIt() {
        FishingJoy3Activity game = Game.start();
        game.createShortcut();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(0).getAction());
        assertEquals("FishingJoy3", sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(FishingJoy3Activity.class.getName(),
                ((Intent) sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.android.launcher";
        ProviderInfo favorites = new ProviderInfo();
        favorites.authority = "com.android.launcher.settings";
        favorites.readPermission = "com.android.launcher.permission.READ_SETTINGS";
        launcher.providers = new ProviderInfo[] {favorites};
        shadowOf(app.getPackageManager()).installPackage(launcher);
        ShadowContentResolver.registerProviderInternal(favorites.authority, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] p, String where, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[] {"title"});
                if ("title=?".equals(where) && "FishingJoy3".equals(args[0])) {
                    c.addRow(new Object[] {args[0]});
                }
                return c;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues v) {
                return null;
            }

            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues v, String where, String[] args) {
                return 0;
            }
        });
        game.createShortcut();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void communityButtonOpensAndAGiftClaimedReachesTheGame() throws Exception {
        for (String c : new String[] {"CCButton", "FloatController", "SdkConfig", "utils.SdkConfig"}) {
            Field f = Class.forName("com.welviza.ccplaysdkv2." + c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        FishingJoy3Activity game = Game.start();
        Game.fromNative(game::openLanvaRio);
        ViewGroup content = game.findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(Game.settle(() -> container.getChildCount() > 0));

        View button = container.getChildAt(0);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        CCPActivity panel = Robolectric.buildActivity(CCPActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        View tab = panel.findViewById(id("ccp_giftbag"));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ListView gifts = panel.findViewById(id("gift_list_view"));
        assertTrue(Game.settle(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0));
        View b0 = gifts.getAdapter().getView(0, null, gifts).findViewById(id("btn_giftbag_get"));
        System.out.println("DBG count=" + gifts.getAdapter().getCount() + " item0=" + gifts.getAdapter().getItem(0) + " enabled=" + b0.isEnabled() + " click=" + b0.hasOnClickListeners());
        b0.performClick();
        Thread.sleep(3000); shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG toast=" + org.robolectric.shadows.ShadowToast.getLatestToast() + " req=" + standin.CommunityBackend.lastRequest("/gift/get") + " calls=" + Game.nativeCalls());
        assertTrue(Game.settle(() -> Game.nativeCalls().stream().anyMatch(c -> c.startsWith("LanvaRioRedemption(") && c.contains("GOLD500"))));

        Game.fromNative(game::closeLanvaRio);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void videoAdReadyAndClosedReachTheGame() throws Exception {
        FishingJoy3Activity game = Game.start();
        DianjoyAdSdk.initAdSDK(game);
        assertTrue(Game.settle(() -> Game.nativeCalls().contains("finishLoadingAD")));
        ((InterstitialAd) field(DianjoyAdSdk.class, "sAd")).showAd(game);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Game.nativeCalls().contains("closeAD"));
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
