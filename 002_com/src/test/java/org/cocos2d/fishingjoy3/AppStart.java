/*
 * Runs the whole app start under Robolectric and prints what happens instead of asserting, so its
 * value is what appears on stdout. The main looper advances in one-second steps; after each step
 * the test follows the activity the current one asked for and delivers every queued service start.
 * It then replays the game calls named in the start.calls system property on a thread of their own
 * and prints the saved app info. The finally block prints the log even when a step throws.
 */
package org.cocos2d.fishingjoy3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.valnetec.iap.IAppInfo;
import com.valnetec.iap.PayActivity;
import com.valnetec.iap.PayProxy;
import com.valnetec.iap.PayService;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.fishingjoy3.NativeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The program's start in its host, Robolectric (not a test; run it by name, see the README): the
 * stand-in server, the manifest's permissions granted, the game's task on top of the system's task
 * list, the launcher activity and then the activity it starts, the services the app starts, the main looper run for the staged start-up, then the log (from the app's start) on
 * stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // GET_PERMISSIONS fills requestedPermissions from the manifest, and all of them are
            // granted at once.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            PayService service = Robolectric.buildService(PayService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PayService.class), service.onBind(null));
            ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo(); // the game's task on top
            top.topActivity = new ComponentName(app, FishingJoy3Activity.class);
            // The activity manager's task list becomes this one task, so code that asks which
            // activity is on top sees the game.
            shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));

            Map<String, Service> services = new HashMap<String, Service>(); // the services running, by class
            // The service built above is registered here, so starts of PayService reuse it instead
            // of creating a second instance.
            services.put(PayService.class.getName(), service);
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = Robolectric.buildActivity(PayActivity.class, launch).setup().get();
            // Ten rounds of one second cover the staged start-up; each round follows at most one
            // new activity.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Only the current activity's request is read, so each activity in the chain hands
                // over to the next.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    System.out.println("[start] " + activity.getClass().getName() + " starts " + next.getComponent().getClassName());
                    Class<?> cls;
                    try {
                        cls = Class.forName(next.getComponent().getClassName());
                    } catch (ClassNotFoundException e) {
                        System.out.println("[start] " + next.getComponent().getClassName() + " is not in the build yet");
                        // A missing class leaves the whole loop, so services requested in that
                        // round and in later rounds are not started.
                        break;
                    }
                    // The started intent goes to the new activity, so it receives what its starter
                    // put in.
                    activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
                }
                for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
                    String name = started.getComponent().getClassName();
                    System.out.println("[start] service " + name);
                    Service running = services.get(name);
                    // The first start of a service class builds and creates it; later starts reuse
                    // the instance and only deliver onStartCommand again.
                    if (running == null) {
                        services.put(name, running = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create().get());
                    }
                    // Every start is delivered with flags 0 and start id 1.
                    running.onStartCommand(started, 0, 1);
                }
                // A real sleep lets background threads make progress between looper rounds.
                Thread.sleep(100);
            }
            // the game's own calls: NativeWrapper's methods, or others by full name, e.g. showMoreGame,org.cocos2dx.AD.DianjoyAdSdk.showAd
            String calls = System.getProperty("start.calls", "");
            // An empty property gives no calls; splitting "" would yield one empty name.
            for (String call : calls.isEmpty() ? new String[0] : calls.split(",")) {
                System.out.println("[start] the game calls " + call);
                // With no dot, the name is a NativeWrapper method; otherwise the part before the
                // last dot is the class, so "org.cocos2dx.AD.DianjoyAdSdk.showAd" calls static
                // showAd on org.cocos2dx.AD.DianjoyAdSdk. Every method must be public, static and
                // take no arguments.
                int dot = call.lastIndexOf('.');
                Thread gl = new Thread(() -> { // a thread of its own, as the game's GL thread
                    try {
                        (dot < 0 ? NativeWrapper.class : Class.forName(call.substring(0, dot))).getMethod(call.substring(dot + 1)).invoke(null);
                    } catch (ReflectiveOperationException e) {
                        // This exception ends only the gl thread; join does not rethrow it, so the
                        // run goes on to the next call.
                        throw new IllegalArgumentException(call, e);
                    }
                });
                gl.start();
                // The test joins before idling, so main-thread work that the call posted runs
                // afterwards.
                gl.join();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            IAppInfo saved = PayProxy.getAppInfo();
            System.out.println("[start] onSaveData: sdk type " + saved.getSdkType() + ", switch interval " + saved.getInterval() + " ms");
        } finally {
            server.stop();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // item.type is an android.util.Log priority from 2 to 7 and is used as an index
                // into the string, so Log.WARN (5) prints W.
                System.out.println("  VDIWEA".charAt(item.type) + "/" + item.tag + ": " + item.msg
                        + (item.throwable == null ? "" : " " + item.throwable));
            }
        }
    }
}
