/*
 * Checks that exit, more games, about and sound state in a reporting build go to the carrier
 * plugin that the reporting filter names. The effects are seen through the log tag each SDK writes
 * under, through shadow dialogs and through PayProxy's answers. Two tests start the game itself
 * through Game, so the calls come from NativeWrapper, as the game's native side makes them.
 */
package com.valnetec.iap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.valnetec.iap.PayProxy;

import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.fishingjoy3.Game;
import org.cocos2dx.fishingjoy3.NativeWrapper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * P6: exit, more games, about and sound state through the plugin that a reporting build reports to;
 * G6, G14: the game's exit and more games go there.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportingPluginTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void exitAndMoreGamesThroughEachCarrierSdk() throws Exception {
        // Each pair is a reporting filter and the log tag that the selected SDK writes under.
        String[][] plugins = {{"0|$46000", "GameInterface"}, {"103|$46001", "UniPay"}, {"201|$46003", "EgamePay"}};
        for (String[] plugin : plugins) {
            // Each round restarts Host, so the plugin under test is the one this filter names.
            host.reporting(plugin[0]).start();
            AtomicInteger exits = new AtomicInteger();
            PayProxy.exit(host.activity, exits::incrementAndGet);
            PayProxy.getSdkInterface().moreApps();
            // The exit callback runs asynchronously; the check for exactly one call also shows it
            // fired only once.
            host.await(() -> exits.get() == 1);
            assertEquals(plugin[0], 1, exits.get());
            assertTrue(plugin[0], ShadowLog.getLogsForTag(plugin[1]).stream().anyMatch(l -> l.msg.equals("more games")));
        }
    }

    /** The game as a reporting build starts it: its staged start-up initializes the SDK at 3 s. */
    private void startGame(String filter) throws Exception {
        host.reporting(filter);
        PayProxy.getAppInfo().setSdkType(-1);
        Game.start();
        // Three seconds of looper time reach the stage that initializes the SDK.
        host.idleFor(3);
    }

    @Test
    public void moreGamesFromTheGameShowTheCarrierScreen() throws Exception { // G14
        startGame("201|$46003");
        Game.fromNative(NativeWrapper::showMoreGame);
        assertTrue(ShadowLog.getLogsForTag("EgamePay").stream().anyMatch(l -> l.msg.equals("more games")));
    }

    @Test
    public void exitFromTheGameThroughTheCarrierDialog() throws Exception { // G6
        startGame("0|$46000");
        Game.fromNative(NativeWrapper::onQueryExitGame);
        // The confirmation comes back as a native call that may be made off the main thread, so
        // settle polls for it.
        assertTrue(Game.settle(() -> Game.nativeCalls().contains("nativeConfirmExitGame")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // not the game's own dialog
    }

    @Test
    public void aboutAndSoundState() throws Exception {
        host.reporting("201|$46003").start();
        PayProxy.getSdkInterface().showAbout();
        host.idle();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        // The title and message come from the about dialog that the type 201 plugin shows.
        assertEquals("免责声明", shadowOf(about).getTitle().toString());
        assertTrue(shadowOf(about).getMessage().toString().startsWith("本游戏版权归XXX公司所有"));

        host.reporting("0|$46000").start();
        // Restarting with the type 0 filter switches the plugin that getSoundState asks.
        assertEquals(1, PayProxy.getSoundState()); // the carrier SDK's music is on
    }
}
