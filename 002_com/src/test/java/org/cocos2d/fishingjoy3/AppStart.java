package org.cocos2d.fishingjoy3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.valnetec.iap.PayActivity;
import com.valnetec.iap.PayService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The program's start in its host, Robolectric (not a test; run it by name, see the README): the
 * stand-in server, the manifest's permissions granted, the launcher activity and then the activity
 * it starts, the main looper run for the staged start-up, then the log (from the app's start) on
 * stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            PayService service = Robolectric.buildService(PayService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class), service.onBind(null));

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(PayActivity.class, launch).setup().get();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    System.out.println("[start] " + activity.getClass().getName() + " starts " + next.getComponent().getClassName());
                    Class<?> cls;
                    try {
                        cls = Class.forName(next.getComponent().getClassName());
                    } catch (ClassNotFoundException e) {
                        System.out.println("[start] " + next.getComponent().getClassName() + " is not in the build yet");
                        break;
                    }
                    activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
                }
                Thread.sleep(100);
            }
        } finally {
            server.stop();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println("  VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg
                        + (item.throwable == null ? "" : " " + item.throwable));
            }
        }
    }
}
