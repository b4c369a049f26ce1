/*
 * Checks that each dialog raised by a native call sends its button's answer back to native code.
 * Every answer is given on a fresh dialog, and the recorded calls must match the exact sequence of
 * answers, so reordering these steps changes the expected list.
 */
package org.cocos2dx.fishingjoy3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** G6: the exit, back-to-main-scene and offline dialogs (no reporting carrier). */
@RunWith(RobolectricTestRunner.class)
public class GameLayerExitConfirmTest {

    /**
     * Runs the native call, presses the button on the dialog it raised, and idles the looper so
     * the answer reaches native code before the next dialog opens.
     */
    private static void answer(Runnable fromNative, int button) throws Exception {
        Game.fromNative(fromNative);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachAnswerReachesTheGame() throws Exception {
        Game.start();
        // Each query is answered twice, first with cancel and then with confirm, so both branches
        // are exercised.
        answer(NativeWrapper::onQueryExitGame, AlertDialog.BUTTON_NEGATIVE);
        answer(NativeWrapper::onQueryExitGame, AlertDialog.BUTTON_POSITIVE);
        answer(NativeWrapper::onQueryExitMainScene, AlertDialog.BUTTON_NEGATIVE);
        answer(NativeWrapper::onQueryExitMainScene, AlertDialog.BUTTON_POSITIVE);
        // The offline tip is answered only with its positive button.
        answer(NativeWrapper::onOfflineTip, AlertDialog.BUTTON_POSITIVE);
        assertEquals("[nativeCancelExitGame, nativeConfirmExitGame, nativeCancelExitGameLayer,"
                + " nativeConfirmExitGameLayer, nativeConfirmOffline]", Game.nativeCalls().toString());
    }
}
