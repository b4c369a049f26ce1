/*
 * Opens the feedback screen through the native bridge, presses its call button, and checks that a
 * dial intent goes out for the hotline number. The feedback activity is built from the intent the
 * game activity started, so it gets the same extras a real launch would.
 */
package org.cocos2dx.fishingjoy3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.cocos2d.fishingjoy3.FishingJoy3Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** G8: the feedback screen dials the hotline. */
@RunWith(RobolectricTestRunner.class)
public class GameFeedbackTest {

    @Test
    public void callButtonDialsTheHotline() throws Exception {
        FishingJoy3Activity game = Game.start();
        Game.fromNative(NativeWrapper::gameFeedback);
        Intent open = shadowOf(game).getNextStartedActivity();
        GameFeedback feedback = Robolectric.buildActivity(GameFeedback.class, open).setup().get();
        // The content frame's first child is the screen's layout, and its second child (index 1)
        // is the button pressed here.
        ViewGroup screen = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        // Idling runs anything the click posted before the next intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The dial intent is read from the game activity's record of started activities, after the
        // intent that opened the feedback screen was taken off it.
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000000000", dial.getDataString());
    }
}
