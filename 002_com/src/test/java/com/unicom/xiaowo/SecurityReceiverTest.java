/*
 * Checks that the Unicom security receiver writes the intent it receives to the SDK log. To do
 * this, the test swaps in a config that turns SDK logging on, re-initializes the log, sends the
 * broadcast, and then restores the shipped config and log state.
 */
package com.unicom.xiaowo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valnetec.iap.PayProxy;
import com.valnetec.iap.util.AppLog;
import com.valnetec.iap.xml.ConfigXmlParser;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** P14: the Unicom security receiver logs what it receives. */
@RunWith(RobolectricTestRunner.class)
public class SecurityReceiverTest {

    @Test
    public void logsTheBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field parser = PayProxy.class.getDeclaredField("configXmlParser");
        parser.setAccessible(true);
        // The shipped parser is kept, so the finally block can put it back.
        Object shipped = parser.get(null);
        // a build whose test_config.xml turns the SDK's log on
        parser.set(null, new ConfigXmlParser(app, new ByteArrayInputStream(
                "<config><logDebug>true</logDebug><logShellProp>false</logShellProp></config>".getBytes(StandardCharsets.UTF_8))));
        // The log reads its settings from the current parser, so it is re-initialized after the
        // swap.
        AppLog.init(app);
        try {
            // The explicit component sends the broadcast to SecurityReceiver alone.
            app.sendBroadcast(new Intent("com.unicom.xiaowo.SECURITY").setClass(app, SecurityReceiver.class));
            shadowOf(Looper.getMainLooper()).idle();
            // The log line carries a prefix, so only its ending is matched.
            assertTrue(ShadowLog.getLogsForTag(AppLog.tag).stream()
                    .anyMatch(l -> l.msg.endsWith("[SecurityReceiver] onReceive: Intent { act=com.unicom.xiaowo.SECURITY cmp="
                            + app.getPackageName() + "/com.unicom.xiaowo.SecurityReceiver }")));
        } finally {
            // The parser is restored before re-initializing, so later tests log as the shipped
            // config says.
            parser.set(null, shipped);
            AppLog.init(app);
        }
    }
}
