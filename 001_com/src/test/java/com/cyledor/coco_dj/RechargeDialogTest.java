/*
 * Opens the recharge dialog the way the native side does, then checks the notice it shows and how
 * it claims a phone number. The first test waits for the server's notice to make yicang visible,
 * submits a bad number and then a good one, and reads each toast. The second test first shows the
 * dialog online so the notice gets stored. It then clears the copy kept in memory and the network,
 * and expects the same notice again, so its two halves must run in this order.
 */
package com.cyledor.coco_dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2d.fishingjoy3.R;
import org.cocos2dx.fishingjoy3.Game;
import org.cocos2dx.fishingjoy3.NativeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** G7: the recharge-activity dialog: the server's notice, then the phone-number claim. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {

    @Test
    public void goodNumberIsClaimedWrongOneRefused() throws Exception {
        Game.start();
        // The server is stopped in finally, so a failed assert does not leave it running for later
        // tests.
        StandInServer server = StandInServer.start();
        try {
            Game.fromNative(() -> NativeWrapper.showRechargeActivity("充值活动", "首充双倍|限时三天"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView title = dialog.findViewById(R.id.title_tv);
            // settle polls because the notice arrives after the dialog opens, and yicang becomes
            // visible only once it has.
            assertTrue(Game.settle(() -> "充值活动".equals(title.getText().toString())
                    && dialog.findViewById(R.id.yicang).getVisibility() == View.VISIBLE));
            // This text differs from the content passed to showRechargeActivity, so it comes from
            // elsewhere than that argument.
            assertEquals("留下手机号，领取活动奖励。", ((TextView) dialog.findViewById(R.id.show_tv)).getText().toString());

            EditText phone = dialog.findViewById(R.id.ph_edt);
            // A ten-digit number is refused with a toast.
            phone.setText("2380000000");
            dialog.findViewById(R.id.submit).performClick();
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

            phone.setText("13800000000");
            dialog.findViewById(R.id.submit).performClick();
            // An eleven-digit number is accepted, and the toast is read only after
            // JoyInterface.web turns true.
            assertTrue(Game.settle(() -> JoyInterface.web));
            assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void storedNoticeIsShownOffline() throws Exception {
        Game.start();
        StandInServer server = StandInServer.start();
        try {
            Game.fromNative(() -> NativeWrapper.showRechargeActivity("充值活动", "首充双倍|限时三天"));
            Dialog online = ShadowDialog.getLatestDialog();
            assertTrue(Game.settle(() -> online.findViewById(R.id.yicang).getVisibility() == View.VISIBLE));
            online.cancel();
        } finally {
            server.stop();
        }
        // a new process, offline: the notice comes from the stored copy alone
        JoyMainActivity.notice_title = JoyMainActivity.notice_content = JoyMainActivity.data_status = null;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The title passed here differs from the stored one, so the expected title shows that the
        // stored copy is what the dialog displays.
        Game.fromNative(() -> NativeWrapper.showRechargeActivity("活动", "首充双倍|限时三天"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Game.settle(() -> dialog.findViewById(R.id.yicang).getVisibility() == View.VISIBLE));
        assertEquals("充值活动", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("留下手机号，领取活动奖励。", ((TextView) dialog.findViewById(R.id.show_tv)).getText().toString());
    }
}
