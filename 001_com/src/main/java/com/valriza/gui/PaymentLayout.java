/*
 * Abstract FrameLayout base for payment screens. A caller must invoke createView(Context) with an
 * Activity; it stores that context, reads telephony data and adds the subclass's view as the only
 * child. The unit converters and getSimOperator depend on that call having run first, while the
 * asset loaders use the view's own resources.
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
import android.widget.FrameLayout;

import com.valnetec.iap.telephony.ReflectiveTelephonyInfo;
import com.valnetec.iap.telephony.TelephonyInfo;
import com.valnetec.iap.util.LogTag;

import java.io.InputStream;

public abstract class PaymentLayout extends FrameLayout{

	private TelephonyInfo telephonyInfo;
	protected abstract View createView();
	public Context mContext;
	
	public PaymentLayout(Context context) {
		super(context);
	}

	public void createView(Context context) {
		// Precondition: any non-Activity context, including an application context, is rejected
		// before state is stored.
		if (!Activity.class.isInstance(context)) {
			throw new IllegalArgumentException
			("Your context must implement Activity to work");
		}
		this.mContext = context;

		// read telephony info
		this.telephonyInfo = ReflectiveTelephonyInfo.getInstance(context);
		
		// init views
		View v = createView();
		
		// The subclass view is attached as a child of this layout; calling createView(Context)
		// again adds another child.
		this.addView(v);
	}

	public String getSimOperator(){
		return telephonyInfo.getSimOperator();
	}
	
	public int dp2px(float dp) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest; 3dp at density 1.5 gives 4.5 + 0.5 =
		// 5.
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
	
	/**
	 * Opens the named file relative to the assets root and decodes it; any failure is logged at
	 * verbose level and null is returned.
	 */
	public Bitmap getBitmapFromAssets(String fileName){
		Bitmap img = null;

		InputStream is = null;
		try {
			Resources res = getResources();
			AssetManager am = res.getAssets();
			is = am.open(fileName);
			img = BitmapFactory.decodeStream(is);
		} catch (Exception ex) {
			LogTag.verbose("getImageFromAssetsFile() error: " + ex);
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
				LogTag.verbose("getImageFromAssetsFile() error: " + ex);
			}
		}

		return img;
	}
	
	public Drawable getDrawableFromAssets(String fileName){
		Drawable img = null;

		InputStream is = null;
		try {
			Resources res = getResources();
			AssetManager am = res.getAssets();
			is = am.open(fileName);
			img = Drawable.createFromStream(is, null);
			is.close();
		} catch (Exception ex) {
			LogTag.verbose("getImageFromAssetsFile() error: " + ex);
		} finally {
			try {
				is.close();
			} catch (Exception ex) {
				LogTag.verbose("getImageFromAssetsFile() error: " + ex);
			}
		}

		return img;
	}
}
