/*
 * Ties an animation to a view on CcpCrossPromotePortaitView. While the animation runs, the view is
 * shown and pendingAnimation is set; when it ends, the view is hidden, pendingAnimation is cleared
 * and highlightIndex is reset to -1.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.view.View;
import android.view.animation.Animation;

class CrossPromoteAnimationListener implements Animation.AnimationListener {
	final View view;
	final CcpCrossPromotePortaitView target;

	CrossPromoteAnimationListener(CcpCrossPromotePortaitView target, View view) {
		this.target = target;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		target.pendingAnimation = false;
		target.highlightIndex = -1;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
		target.pendingAnimation = true;
	}
}
