/*
 * Paints a FloatingActionButton's circle in two passes at the same centre and radius. The first
 * pass is a filled circle that carries the button's shadow. The second draws the same circle with
 * the button's shared clearXfermode. The centre is asked of the button on every draw, but the
 * radius is fixed when the drawable is built.
 */
package com.valriza.gui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 绘制圆形的Drawable类。
 */
final class CircleDrawable extends Drawable{
	/**
	 * 浮动按钮.
	 */
     final FloatingActionButton button;
	/**
	 * 画圆的笔.
	 */
     private Paint fillPaint;
     /**
      * 清除用画笔.
      */
     private Paint clearPaint;
     /**
      * 半径
      */
     private float radius;
     
	  CircleDrawable(FloatingActionButton button) {
		  super();
		// 填充画笔
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 设置填充
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(button.normalColor);
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The transfer mode is the static one held by FloatingActionButton, so all circles share
		// it.
		clearPaint.setXfermode(FloatingActionButton.clearXfermode);

		this.button = button;
		// A software layer is used because shadow layers on shapes are not rendered under hardware
		// acceleration on older Android versions.
		button.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// In the layout editor preview the shadow is left out, and only the plain fill is drawn.
		if (!button.isInEditMode()) {
			fillPaint.setShadowLayer(button.shadowRadius, button.shadowOffsetX, button.shadowOffsetY, button.shadowColor);
		}
		// The radius is half the button's fab size; for example, a size of 56 gives 28.
		radius = (button.getFabSize() / 2);
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter cf) {
	}

	@Override
	public final int getOpacity() {
		// 0 equals PixelFormat.UNKNOWN.
		return 0;
	}

	@Override
	public final void draw(Canvas canvas) {		
		canvas.drawCircle(button.calculateCenterX(),button.calculateCenterY(),radius, fillPaint);
		canvas.drawCircle(button.calculateCenterX(), button.calculateCenterY(),radius, clearPaint);
	}
}
