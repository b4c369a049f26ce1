/*
 * Runs FishingJoy3Activity under Robolectric with a StandInServer for network calls. The tests
 * cover four things: the recorder following the activity's lifecycle, the home-screen shortcut
 * broadcast, the community panel delivering a claimed gift to the game, and video ad events
 * reaching the game. Game.fromNative, Game.settle and Game.nativeCalls invoke activity methods,
 * wait for a condition and read the calls made into the game. Each test then checks what it
 * expects from those calls.
 */
package org.cocos2d.fishingjoy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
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
import android.widget.ListView;

import com.welviza.ccplaysdkv2.CCPActivity;

import java.lang.reflect.Field;
import java.util.List;

import net.qualeren.sdk.Invoker;

import org.cocos2dx.AD.DianjoyAdSdk;
import org.cocos2dx.fishingjoy3.Game;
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

import standin.StandInServer;

/** The game activity: recording (G10), the shortcut (G11), the community panel (G12), video ads (G16). */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // READ_PHONE_STATE is granted along with INTERNET, before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE);
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openaipaiLoadsTheRecorderAttachedWhileTheGameIsInFront() throws Exception {
        ActivityController<FishingJoy3Activity> c = Robolectric.buildActivity(FishingJoy3Activity.class).setup();
        // Opening the recorder is asynchronous, so the test waits on Invoker.isInitialized before
        // it checks the lifecycle.
        Game.fromNative(() -> c.get().openaipai(1));
        assertTrue(Game.settle(Invoker::isInitialized));
        // Pausing detaches the activity from Invoker, resuming attaches the same instance again,
        // and destroying it ends Invoker's initialization.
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
        // Only one broadcast may exist after the first call: the launcher's install-shortcut
        // action, carrying the game name and an intent aimed at FishingJoy3Activity.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(0).getAction());
        assertEquals("FishingJoy3", sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(FishingJoy3Activity.class.getName(),
                ((Intent) sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

        // A launcher package is installed whose settings provider needs the launcher's read
        // permission, so createShortcut can look up existing shortcuts there.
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
                // The provider returns a row only for the query "title=?" with "FishingJoy3"; any
                // other query gets an empty cursor, meaning no shortcut exists.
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
        // The count stays at 1 because the provider now reports the shortcut as present, so the
        // second call sends nothing.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void communityButtonOpensAndAGiftClaimedReachesTheGame() throws Exception {
        // The static "instance" fields of these four classes are cleared by reflection, so they
        // are created again with this test's activity.
        for (String c : new String[] {"CCButton", "FloatController", "SdkConfig", "utils.SdkConfig"}) {
            Field f = Class.forName("com.welviza.ccplaysdkv2." + c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        FishingJoy3Activity game = Game.start();
        Game.fromNative(game::openLanvaRio);
        ViewGroup content = game.findViewById(android.R.id.content);
        // The container is taken as the last child of the content view, which the test expects
        // openLanvaRio to have added.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertTrue(Game.settle(() -> container.getChildCount() > 0));

        View button = container.getChildAt(0);
        // A down and an up event at the same point make up a tap on the floating button.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the button started is used to build and set up the CCPActivity panel.
        CCPActivity panel = Robolectric.buildActivity(CCPActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        View tab = panel.findViewById(id("ccp_giftbag"));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ListView gifts = panel.findViewById(id("gift_list_view"));
        assertTrue(Game.settle(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0));
        // the free starter pack, in the recommended block
        gifts.getAdapter().getView(0, null, gifts).findViewById(id("linearlayout_giftbag_recommand_get")).performClick();
        // The claim counts as delivered once a LanvaRioRedemption call that contains GOLD500 shows
        // up among the native calls.
        assertTrue(Game.settle(() -> Game.nativeCalls().stream().anyMatch(c -> c.startsWith("LanvaRioRedemption(") && c.contains("GOLD500"))));

        Game.fromNative(game::closeLanvaRio);
        // Closing the panel through the game removes every view from the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void videoAdReadyAndClosedReachTheGame() throws Exception {
        FishingJoy3Activity game = Game.start();
        DianjoyAdSdk.initAdSDK(game);
        // initAdSDK loads in the background; the test waits until the game has been told
        // "finishLoadingAD".
        assertTrue(Game.settle(() -> Game.nativeCalls().contains("finishLoadingAD")));
        assertTrue(DianjoyAdSdk.isAdReady());
        Game.fromNative(DianjoyAdSdk::showAd);
        // Dismissing the ad dialog and idling the looper delivers "closeAD" to the game.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Game.nativeCalls().contains("closeAD"));
    }

    /**
     * getIdentifier returns 0 when the package has no id by that name, and findViewById then
     * returns null.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
