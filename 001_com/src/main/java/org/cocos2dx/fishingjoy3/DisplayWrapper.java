/*
 * Reads the display metrics of the system Resources, so no activity or context has to be set
 * before calling.
 */
package org.cocos2dx.fishingjoy3;

import android.content.res.Resources;

/**
 * The screen size, in pixels.
 */
public class DisplayWrapper {

	public static int getHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int getWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
