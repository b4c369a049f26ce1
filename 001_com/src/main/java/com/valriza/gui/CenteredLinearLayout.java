/*
 * A LinearLayout that fills its parent in both directions (-1 is MATCH_PARENT) and centres its
 * children.
 */
package com.valriza.gui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 
 * 居中的线性布局
 * 
 */
public final class CenteredLinearLayout extends LinearLayout{

	public CenteredLinearLayout(Context context) {
		super(context);
		
		setLayoutParams(new LayoutParams(-1, -1));
		setGravity(Gravity.CENTER);
	}
	
	
}
