/*
 * Tests SkinManager's loading of the payment skin and the FloatingActionButton's layered
 * background. SkinManager loads asynchronously and signals completion through the static isLoad
 * flag. awaitSkin polls that flag for up to 5 s (100 × 50 ms), and reloadSkin clears it and calls
 * loadSkin again. The skin test checks the jar written to the cache, then corrupts the downloaded
 * theme and checks that a reload still yields the jar and the layouts. The button test measures
 * and lays the view out before drawing it.
 */
package com.valriza.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

import com.valnetec.iap.util.FileUtils;
import com.valriza.gui.skin.CustomConfirmSkin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The default payment skin that attach loads, and the floating action button. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSkinTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void awaitSkin() throws InterruptedException {
        for (int i = 0; i < 100 && !SkinManager.isLoad; i++) {
            Thread.sleep(50);
        }
        assertTrue("skin loaded", SkinManager.isLoad);
    }

    /** Loads the skin again, as attach does, into this test's cache. */
    private void reloadSkin() throws InterruptedException {
        // Waits first so that a load already in progress finishes before the flag is cleared;
        // otherwise it could set the flag after the reset.
        awaitSkin();
        // Must be cleared before loadSkin, or the next awaitSkin would return at once on the old
        // value.
        SkinManager.isLoad = false;
        SkinManager.getInstance().loadSkin(app);
        awaitSkin();
    }

    @Test
    public void skinLoadsFromTheDefaultAssetAlsoWhenTheDownloadedThemeFailsItsCheck() throws Exception {
        reloadSkin();
        // The jar that loading extracts into the cache directory; it must contain
        // CustomPaymentLayout's class.
        File jar = new File(FileUtils.getCacheDir(app), "customtheme.jar");
        try (ZipFile zip = new ZipFile(jar)) {
            assertNotNull(zip.getEntry("com/valriza/gui/CustomPaymentLayout.class"));
        }
        assertTrue(SkinManager.getInstance().getPayLayout() instanceof CustomPaymentLayout);
        assertTrue(SkinManager.getInstance().getConfirmSkin() instanceof CustomConfirmSkin);

        File theme = new File(FileUtils.getSubDir(app, "layout/" + app.getPackageName() + File.separator), "customtheme.co");
        // Content that cannot match the recorded md5, so the downloaded theme fails its check.
        try (FileOutputStream out = new FileOutputStream(theme)) {
            out.write("not the theme that was recorded".getBytes());
        }
        try {
            // The jar is deleted so that its reappearance proves the reload wrote it again.
            jar.delete();
            reloadSkin();
            assertTrue(jar.exists());
            assertTrue(SkinManager.getInstance().getPayConfrimLayout() instanceof CustomPayConfirmLayout);
        } finally {
            // Removed in finally so that later loads do not meet the bad file.
            theme.delete();
        }
    }

    @Test
    public void floatingActionButtonDrawsItsPressedState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingActionButton button = new FloatingActionButton(activity);
        // Two zero specs are UNSPECIFIED, so the button chooses its own size.
        button.measure(0, 0);
        button.layout(0, 0, button.getMeasuredWidth(), button.getMeasuredHeight());
        LayerDrawable background = (LayerDrawable) button.getBackground();
        assertEquals(3, background.getNumberOfLayers()); // shadow, fill by state, icon
        assertTrue(background.getDrawable(2) instanceof BitmapDrawable); // ccp_fab_add

        Drawable fill = background.getDrawable(1);
        // Drawing onto a bitmap of the button's size makes the state-dependent layer resolve its
        // current drawable.
        button.draw(new Canvas(Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888)));
        // Masking with 0xFFFFFF drops the alpha, so only the RGB values are compared before and
        // after the press.
        assertEquals(0xDA4336, ((ShapeDrawable) fill.getCurrent()).getPaint().getColor() & 0xFFFFFF);
        button.setPressed(true);
        assertEquals(0xE75043, ((ShapeDrawable) fill.getCurrent()).getPaint().getColor() & 0xFFFFFF);
    }
}
