/*
 * Clamps float ball coordinates so the 53 dp ball stays on screen, and loads drawables from
 * assets.
 */
package com.welviza.ccplaysdkv2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class DisplayUtils{


	/**
	 * Ball size in dp, matching FloatController's floatSize; it is multiplied by the display
	 * density to get pixels.
	 */
	private static int defaultSize = 53;

	public static float checkMovingIntervalX(Context context, float x) {
		float num = x;
		if (num < 0) {
			num = 0;
		} else {
			int h = context.getResources().getDisplayMetrics().widthPixels;
			float d = context.getResources().getDisplayMetrics().density;
			PunchLog.i("checkX h:" + h + "" + num);
			// Pushes the ball back so its right edge meets the screen edge. For example, a width
			// of 1080 px and density 3 give a 159 px ball, so x = 1000 becomes 921.
			if (h < num + defaultSize * d) {
				num = h - defaultSize * d;
			}
		}

		return num;
	}
	
	public static float checkMovingIntervalY(Context context,float y){
		float num = y;
		if (num < 0) {
			num = 0;
		} else {
			int h = context.getResources().getDisplayMetrics().heightPixels;
			float d = context.getResources().getDisplayMetrics().density;
			PunchLog.i("checkY h:" + h + "" + num);
			// Same clamp on the vertical axis, measured against the screen height.
			if (h < num + defaultSize * d) {
				num = h - defaultSize * d;
			}
		}
		
		return num;
	}
	
	public static Drawable getNoticeDrawable(Context context){

		return null;
	}
    public static Drawable getDrawable(Context context,String path){
    	
    	// Returns null when the asset cannot be opened or decoded, because every exception is
    	// caught.
    	Drawable drawable = null;
    	AssetManager am = context.getAssets();
    	try {
			InputStream is = am.open(path);
			drawable = BitmapDrawable.createFromStream(is, null);
		} catch (Exception e) {

		}
    	return drawable;
    }


   
    
    
}
