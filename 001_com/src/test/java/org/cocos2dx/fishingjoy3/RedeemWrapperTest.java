/*
 * Shows the redeem dialog from the native side, types a code, confirms, and checks that exactly
 * one call carrying the typed code reached native code.
 */
package org.cocos2dx.fishingjoy3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** G4: the redeem-code dialog. */
@RunWith(RobolectricTestRunner.class)
public class RedeemWrapperTest {

    @Test
    public void typedCodeReachesTheGame() throws Exception {
        Game.start();
        Game.fromNative(() -> RedeemWrapper.showRedeemView(Cocos2dxActivity.getContext(), "兑换码", "确定", "取消"));
        // The dialog's view is an EditText, and the code typed into it is what reaches native
        // code.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("FJ3-CODE");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The whole list is compared, so a duplicate delivery or any other native call would fail
        // the test.
        assertEquals("[setCodStringToCoco(FJ3-CODE)]", Game.nativeCalls().toString());
    }
}
