/*
 * Abstract builder that produces a payment view rather than being one. createView(Context) checks
 * for an Activity, stores the context, caches the skin zip and telephony data, then wraps the
 * subclass view in a CenteredLinearLayout. getBitmap and getDrawable first look for "res/<name>"
 * inside the skin zip supplied by SkinManager and fall back to bundled assets under
 * "paylayout/res/<name>", so a skin can override any image by name.
 */
package com.valriza.gui;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.valnetec.iap.telephony.ReflectiveTelephonyInfo;
import com.valnetec.iap.telephony.TelephonyInfo;
import com.valnetec.iap.util.LogTag;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class PaymentLayoutModel {

	/**
	 * Raw map supplied through setParams; subclasses read it when building their view.
	 */
	public Map params;
	protected abstract View getView();
	protected abstract String getThemeVersion();
	public Context mContext;
	private TelephonyInfo telephonyInfo;
	
	public void setParams(Map params){
		this.params = params;
	}
	
	/**
	 * Refreshed from SkinManager on every zip lookup and in createView, so it holds the most
	 * recently fetched zip, possibly null.
	 */
	private ZipFile zipFile = null;
	
	private Bitmap loadBitmapFromAssets(String fileName){
		Bitmap img = null;

		InputStream is = null;
		try {
			Resources res = mContext.getResources();
			AssetManager am = res.getAssets();
			is = am.open("paylayout/res/"+fileName);
			img = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception ex) {
			LogTag.verbose("getBitmapFromAssets() error: " + ex);
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
				LogTag.verbose("getBitmapFromAssets() error: " + ex);
			}
		}		
		return img;
	}
	
	private Drawable loadDrawableFromAssets(String fileName){
		Drawable img = null;

		InputStream is = null;
		try {
			Resources res = mContext.getResources();
			AssetManager am = res.getAssets();
			is = am.open("paylayout/res/"+fileName);
			img = Drawable.createFromStream(is, null);
			is.close();
		} catch (Exception ex) {
			LogTag.verbose("getDrawableFromAssets() error: " + ex);
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
				LogTag.verbose("getDrawableFromAssets() error: " + ex);
			}
		}

		return img;
	}
	
	private Bitmap loadBitmapFromSdcard(String fileName){
		Bitmap bitmap = null;
		zipFile = SkinManager.getInstance().getZipFile();
		if (zipFile != null) {
			try {
				// If the entry is missing, getEntry returns null and getInputStream throws; the
				// generic catch logs it and null is returned, which makes getBitmap fall back to
				// assets.
				ZipEntry ze = zipFile.getEntry("res/" +fileName);
				bitmap = BitmapFactory.decodeStream(zipFile.getInputStream(ze));
			} catch (FileNotFoundException ex) {
				LogTag.verbose("getBitmapFromSdcard() error: " + ex);
			} catch (IOException ex) {
				LogTag.verbose("getBitmapFromSdcard() error: " + ex);
			} catch (Exception ex) {
				LogTag.verbose("getBitmapFromSdcard() error: " + ex);
			}		
		}
		return bitmap;
	}

	private Drawable loadDrawableFromSdcard(String fileName){
		Drawable drawable = null;		
		zipFile = SkinManager.getInstance().getZipFile();
		if (zipFile != null) {			
			try {
				ZipEntry ze = zipFile.getEntry("res/" +fileName);
				// Unlike the bitmap variant, a missing entry is checked explicitly, and every
				// error is swallowed without logging.
				if(ze != null){
					drawable = Drawable.createFromStream(zipFile.getInputStream(ze), null);
				}
				
			} catch (FileNotFoundException ex) {
			} catch (IOException ex) {
			} catch (Exception ex) {
			}		
		}
		return drawable;
	}

	public View createView(Context context) {
		if (!Activity.class.isInstance(context)) {
			throw new IllegalArgumentException
			("Your context must implement Activity to work");
		}
		this.mContext = context;
		// Caches the skin zip at creation; a null result means resource lookups go straight to
		// assets.
		zipFile = SkinManager.getInstance().getZipFile();
		// read telephony info
		this.telephonyInfo = ReflectiveTelephonyInfo.getInstance(mContext);
		// init views
		CenteredLinearLayout view = new CenteredLinearLayout(mContext);
		// The subclass view becomes the single child of the centred wrapper, and the wrapper is
		// what the caller receives.
		View vv = getView();		
		view.addView(vv);		
		return view;
	}	
	
	public String getSimOperator(){
		return telephonyInfo.getSimOperator();
	}
	
	public int dp2px(float dp) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public int px2dp(float px) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) ((px / scale) + 0.5f);
	}

	public int sp2px(float sp) {
		final float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scale + 0.5f);
	}

	public int px2sp(float px) {
		final float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
		return (int) ((px / scale) + 0.5f);
	}
	
	public Bitmap getBitmap(String name){
		// For name "icon.png", the zip entry "res/icon.png" is tried first, then the asset
		// "paylayout/res/icon.png"; null is returned when neither decodes.
		Bitmap b = loadBitmapFromSdcard(name);
		if(b == null){
			b = loadBitmapFromAssets(name);
		}
		return b;
	}
	
	public Drawable getDrawable(String name){
		// Same zip-then-assets order as getBitmap, returning a Drawable instead.
		Drawable d = loadDrawableFromSdcard(name);
		if(d == null){
			d = loadDrawableFromAssets(name);
		}
		return d;
	}
}
