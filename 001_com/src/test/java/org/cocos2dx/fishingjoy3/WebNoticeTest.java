/*
 * Shows and hides the web bulletin through the native bridge and checks the WebView, its mask, the
 * loaded URL, and the game scene's pause flag. Each step goes through fromNative, so the view
 * changes posted to the main thread have already run before they are checked.
 */
package org.cocos2dx.fishingjoy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.cocos2d.fishingjoy3.FishingJoy3Activity;
import org.cocos2d.fishingjoy3.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** G5: the web bulletin over the game. */
@RunWith(RobolectricTestRunner.class)
public class WebNoticeTest {

    @Test
    public void bulletinIsShownThenHidden() throws Exception {
        FishingJoy3Activity activity = Game.start();
        WebView web = activity.findViewById(R.id.bulletinWebView);
        View mask = activity.findViewById(R.id.web_notice_mask);

        // Showing makes both the WebView and the mask visible and loads the given URL into the
        // WebView.
        Game.fromNative(() -> WebNotice.showBulletinWebView("http://www.example.com/notice"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals("http://www.example.com/notice", shadowOf(web).getLastLoadedUrl());

        // Hiding removes both views and tells native code to unpause the game scene.
        Game.fromNative(WebNotice::hideBulletinWebView);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.GONE, mask.getVisibility());
        assertTrue(Game.nativeCalls().contains("nativeSetGameScenePause(false)"));

        // Only the mask is checked here, so this call is shown to change the mask's visibility.
        Game.fromNative(() -> WebNotice.setWebNoticeVisible(View.VISIBLE));
        assertEquals(View.VISIBLE, mask.getVisibility());
    }
}
