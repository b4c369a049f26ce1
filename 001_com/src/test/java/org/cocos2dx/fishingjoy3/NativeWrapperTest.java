package org.cocos2dx.fishingjoy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valnetec.iap.PayProxy;

import org.cocos2d.fishingjoy3.FishingJoy3Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G15: the native side's info bridge. */
@RunWith(RobolectricTestRunner.class)
public class NativeWrapperTest {

    @Test
    public void deviceChannelWinsAndIsPushedDown() throws Exception {
        FishingJoy3Activity activity = Game.start();
        String channel = PayProxy.getChannelId(activity);
        assertEquals(channel, NativeWrapper.getChannalIDString());
        assertEquals(channel, NativeWrapper.nativeGetChannalID());
        assertTrue(Game.nativeCalls().contains("nativeSetChannalID(" + channel + ")"));
        assertEquals("300001", NativeWrapper.getAppIDString());
        assertEquals(0, NativeWrapper.getLanguageType());

        Game.fromNative(() -> NativeWrapper.openFishJoy3Url("http://www.example.com/"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://www.example.com/", open.getDataString());
    }
}
