/*
 * Deferred retry of PromotionAdapter.showAnimation, posted while another animation is running.
 */
package com.welviza.ccplaysdkv2.adapter;

class ShowAnimationTask implements Runnable {
    final int position;

    final int points;

    final PromotionAdapter adapter;

    ShowAnimationTask(PromotionAdapter promotionadapter, int i, int j) {
        this.adapter = promotionadapter;
        position = i;
        points = j;
    }

    @Override
    public void run() {
        // Rechecks the list bounds but not animating, so after this one wait the new position
        // takes over and rebinding clears any animation still running.
        if (adapter.items != null && adapter.items.size() >= position) adapter.setAnimatedPosition(position, points);
    }
}
