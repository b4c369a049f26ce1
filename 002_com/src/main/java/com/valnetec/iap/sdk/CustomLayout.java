/*
 * Supplies a payment layout model with no custom view, a fixed theme version string, and images
 * loaded from the app's assets under paylayout/res/. Both loaders open the named asset and decode
 * it. On any failure they log the error and return null.
 */
package com.valnetec.iap.sdk;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.valnetec.iap.util.LogTag;
import com.valriza.gui.PaymentLayoutModel;

import java.io.IOException;
import java.io.InputStream;

public class CustomLayout extends PaymentLayoutModel {
    private static final String THEME_VERSION = "MDO_1";

	@Override
	public View getView() {
		// No custom view is supplied; this model provides only the theme version and asset images.
		return null;
	}
	
	@Override
	public String getThemeVersion() {
		return THEME_VERSION;
	}
	
	@Override
	public Bitmap getBitmap(String type) {
		Bitmap bitmap = null;
		InputStream is = null;
		// This lookup sits outside the try, so a missing context or resources object is thrown to
		// the caller rather than logged.
		AssetManager amr = mContext.getResources().getAssets();
		
		try {
			is = amr.open("paylayout/res/" + type);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			LogTag.error("getBitmapFromAssets() error: " + e);
		} finally {
			// The finally block closes the stream on every path, including when opening succeeds
			// but decoding throws.
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogTag.error("getBitmapFromAssets() error: " + e);
				}
			}
		}
	
		return bitmap;
	}
	
	@Override
	public Drawable getDrawable(String type) {
		Drawable drawable = null;
		InputStream is = null;
		AssetManager amr = mContext.getResources().getAssets();
		
		try {
			is = amr.open("paylayout/res/" + type);
			drawable = Drawable.createFromStream(is, null);
			is.close();
		} catch (Exception e) {
			LogTag.error("getDrawableFromAssets() error: " + e);
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					LogTag.error("getDrawableFromAssets() error: " + e);
				}
			}
		}
	
		return drawable;
	}	
}
