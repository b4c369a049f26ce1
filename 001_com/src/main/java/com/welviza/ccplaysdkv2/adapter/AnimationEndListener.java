/*
 * Ties a row's float animation to the adapter's shared state: while the animation runs the
 * adapter's animating flag is set, and when it ends the float view is hidden and the selection is
 * cleared.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final IntegralAppAdapter adapter;
    final View target;

    AnimationEndListener(IntegralAppAdapter adapter, View target) {
        this.adapter = adapter;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        target.setVisibility(View.GONE);
        adapter.animating = false;
        // Resetting to -1 keeps later getView passes from showing the float and replaying the
        // animation on the same row.
        adapter.selectedPosition = -1;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        target.setVisibility(View.VISIBLE);
        adapter.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
