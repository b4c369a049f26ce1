/*
 * Builds a circular floating action button on top of ImageButton by drawing its own layered
 * background instead of relying on the platform style. The constructor sets fixed defaults and
 * loads a default icon. When the size changes, updateBackground stacks an optional shadow layer, a
 * pressed/normal oval state list and the icon, and insets the icon so it sits centred. onMeasure
 * forces the view to the button diameter plus shadow padding. Changing the icon through either
 * setter rebuilds the background.
 */
package com.valriza.gui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.valnetec.iap.util.Utils;
import com.valriza.util.CommonUtils;

public class FloatingActionButton extends ImageButton {

    /**
     * Created once in the static initializer and shared by every instance; CLEAR mode erases the
     * destination pixels wherever it is drawn.
     */
    final static Xfermode clearXfermode;

    static {
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    int shadowRadius;
    int shadowOffsetX;
    int shadowOffsetY;
    private int defaultIconSize;
    int normalColor;
    private int pressedColor;
    private int rippleColor;
    boolean shadowEnabled;
    int shadowColor;
    int fabType;
    private Drawable icon;
    private boolean hidden;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Pixel defaults for the shadow and icon, converted from dp once per instance; the size
        // getters and updateBackground read these fields on every call.
        shadowRadius = CommonUtils.dpToPx(getContext(), 4);
        shadowOffsetX = CommonUtils.dpToPx(getContext(), 1);
        shadowOffsetY = CommonUtils.dpToPx(getContext(), 3);
        defaultIconSize = CommonUtils.dpToPx(getContext(), 24);
        normalColor = Color.parseColor("#FFDA4336");
        pressedColor = Color.parseColor("#FFE75043");
        rippleColor = Color.parseColor("#99FFFFFF");
        shadowEnabled = true;
        shadowColor = Color.parseColor("#66000000");
        fabType = 0;

        setClickable(true);

        // Looks up the default icon by resource name; if the name is not found, icon stays null
        // and getIconDrawable later substitutes a transparent layer.
        if (this.icon == null) {
            try {
                this.icon = getResources().getDrawable(Utils.getResId(context, "ccp_fab_add",
                        "drawable"));
            } catch (Resources.NotFoundException ex) {
                // Do nothing.
            }
        }
        // Because icon already holds this same reference, the override's identity check skips the
        // rebuild here; the background is first built when onSizeChanged runs.
        setImageDrawable(this.icon);
    }

    private Drawable createCircleDrawable(int color) {
        ButtonShadowDrawable fillDrawable = new ButtonShadowDrawable(this, new OvalShape());
        // setAlpha after setColor replaces the colour's own alpha, so both ovals are drawn at 100
        // of 255 opacity whatever colour is passed.
        fillDrawable.getPaint().setColor(color);
        fillDrawable.getPaint().setAlpha(100);

        return fillDrawable;
    }

    final int getFabSize() {
        // fabType 0 gives the 40dp normal size; any other value gives the 24dp small size.
        if (this.fabType == 0) {
            return CommonUtils.dpToPx(getContext(), 40);
        }
        return CommonUtils.dpToPx(getContext(), 24);
    }

    final int getTotalWidth() {
        int size = getFabSize();

        if (this.isShadowVisible()) {
            // Shadow padding is added on both sides; for example, if dpToPx yields 80, 8 and 2,
            // the width is 80 + (8 + 2) * 2 = 100.
            size += (shadowRadius + Math.abs(shadowOffsetX)) * 2;
        }
        return size;
    }

    // Horizontal centre of the measured button.
    float calculateCenterX() {
        return getMeasuredWidth() / 2;
    }

    final int getTotalHeight() {
        int size = getFabSize();

        if (this.isShadowVisible()) {

            size += (shadowRadius + Math.abs(shadowOffsetY)) * 2;
        }
        return size;
    }

    // Vertical centre of the measured button.
    float calculateCenterY() {
        return getMeasuredHeight() / 2;
    }

    private void updateBackground() {
        LayerDrawable layerDrawable;

        // Layer order is bottom to top: shadow, coloured oval, icon; without a shadow the oval and
        // icon are the only two layers.
        if (this.isShadowVisible()) {
            layerDrawable = new LayerDrawable(new Drawable[]{
                    new CircleDrawable(this),
                    createStateDrawable (),
                    getIconDrawable ()
            });
        } else {
            layerDrawable = new LayerDrawable(new Drawable[]{createStateDrawable (), getIconDrawable ()});
        }

        int iconSize = -1;

        if (getIconDrawable () != null) {
            iconSize = Math.max(getIconDrawable ().getIntrinsicWidth (), getIconDrawable ().getIntrinsicHeight ());
        }

        // Margin that centres the icon inside the circle; a 48px icon in an 80px button gives (80
        // - 48) / 2 = 16 on each side. With no usable intrinsic size, defaultIconSize is used
        // instead.
        int page = (getFabSize() - (iconSize > 0 ? iconSize : this.defaultIconSize)) / 2;

        int offsetX = this.isShadowVisible() ? this.shadowRadius + Math.abs(this.shadowOffsetX) : 0;
        int offsetY = this.isShadowVisible() ? this.shadowRadius + Math.abs(this.shadowOffsetY) : 0;

        // Index 2 or 1 is always the icon layer, so only the icon is inset; adding or reordering
        // layers must keep this index in step.
        layerDrawable.setLayerInset(this.isShadowVisible() ? 2 : 1, offsetX + page, offsetY + page, offsetX + page, offsetY + page);

        setBackgroundDrawable(layerDrawable);
    }

    private Drawable getIconDrawable() {
        // A transparent placeholder keeps the layer count fixed, so the inset index in
        // updateBackground stays valid when no icon is set.
        return (icon != null) ? icon : new ColorDrawable(Color.TRANSPARENT);
    }

    private Drawable createStateDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // A StateListDrawable picks the first matching state, and the empty state set matches
        // everything, so the pressed entry must come first.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createCircleDrawable(pressedColor));
        stateListDrawable.addState (new int[]{}, createCircleDrawable (normalColor));

        return stateListDrawable;
    }

    public final boolean isShadowVisible() {
        return !hidden && shadowEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call is kept because a measured size has to be recorded; the result is then
        // replaced by the fixed totals, whatever the measure specs request.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(getTotalWidth(), getTotalHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The background is rebuilt on every size change, since layer insets are computed from the
        // current shadow and icon values.
        updateBackground();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Identity check avoids rebuilding the whole layer stack when the same drawable is set
        // again.
        if (icon != drawable) {
            this.icon = drawable;
            updateBackground();
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Loads the drawable itself rather than delegating to ImageButton, so the icon always ends
        // up in the layered background.
        Drawable drawable = getResources().getDrawable(resId);
        if (icon != drawable) {
            this.icon = drawable;
            updateBackground();
        }
    }

}
