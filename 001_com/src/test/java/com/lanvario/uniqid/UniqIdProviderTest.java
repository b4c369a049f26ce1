/*
 * Clears the provider's process-wide cached id, asks two new providers for the id, and checks that
 * they agree and that the id was saved to shared preferences.
 */
package com.lanvario.uniqid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UniqIdProviderTest {

    @Test
    public void givesAStableIdAndStoresIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the id is kept per process: start as a new process would, since other tests share it
        java.lang.reflect.Field cached = UniqIdProvider.class.getDeclaredField("uniqId");
        cached.setAccessible(true);
        cached.set(null, null);
        String id = new UniqIdProvider().getUniqId(context);
        assertFalse(id == null || id.isEmpty());
        // A second instance returns the first one's id, so the id is not tied to one provider
        // object.
        assertEquals(id, new UniqIdProvider().getUniqId(context));
        // The id is saved as a JSON object under key cocouid in the preferences file coco_pref,
        // with the id in its uniqid field.
        String stored = context.getSharedPreferences("coco_pref", Context.MODE_PRIVATE).getString("cocouid", "");
        assertEquals(id, new JSONObject(stored).getString("uniqid"));
    }
}
