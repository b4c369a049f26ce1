/*
 * Ties the reward animation to adapter state: while it runs the overlay is visible and animating
 * is true; at the end the overlay is hidden, animating cleared and animatedPosition reset to -1,
 * so later rebinds stop replaying it and showAnimation no longer defers.
 */
package com.welviza.ccplaysdkv2.adapter;

import android.view.View;
import android.view.animation.Animation;

class ObtainAnimationListener implements Animation.AnimationListener {
    final View view;

    final PromotionAdapter adapter;

    ObtainAnimationListener(PromotionAdapter promotionadapter, View view) {
        this.adapter = promotionadapter;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        adapter.animating = false;
        adapter.animatedPosition = -1;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
        adapter.animating = true;
    }
}
