/*
 * Draws a shape for a FloatingActionButton, inset far enough on every side that the button's
 * shadow fits inside its total size.
 */
package com.valriza.gui;

import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * 按钮阴影
 */
final class ButtonShadowDrawable extends ShapeDrawable{

	final FloatingActionButton button;
	
	private int left;
	
	private int top;
	
	ButtonShadowDrawable(FloatingActionButton button,Shape shape){
		super(shape);
		this.button = button;
		
		// The inset per side is the shadow radius plus the absolute offset on that axis, so radius
		// 4 with offsetX -2 gives left 6. It is 0 when the shadow is hidden.
		final int left = button.isShadowVisible() ?  button.shadowRadius + Math.abs(button.shadowOffsetX):0;
		final int top = button.isShadowVisible() ? button.shadowRadius + Math.abs(button.shadowOffsetY):0;		
		
		this.left = left;
		this.top = top;
	}

	@Override
	public final void draw(Canvas canvas) {
		// Bounds are recomputed on each draw from the button's current total size, with the same
		// inset taken off both opposite sides.
		setBounds(left,top,this.button.getTotalWidth() - left,this.button.getTotalHeight() - top);
		super.draw(canvas);
	}

}
