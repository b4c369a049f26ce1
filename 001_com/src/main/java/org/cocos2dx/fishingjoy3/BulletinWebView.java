/*
 * A WebView subclass that adds no behavior; its context-and-attributes constructor is what lets a
 * layout file inflate it.
 */
package org.cocos2dx.fishingjoy3;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the bulletin in the game layout.
 */
public class BulletinWebView extends WebView {

	public BulletinWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
