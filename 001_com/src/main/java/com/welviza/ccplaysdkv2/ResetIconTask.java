/*
 * Runnable that FloatView posts with a 2000 ms delay to switch the icon to its idle drawable. It
 * reads the view's package-private state, stateNew, stateRed and context fields when it runs, so a
 * state change made after posting still decides the image: "1" selects the new-style idle image,
 * "2" the red one, anything else the closed default. Resource ids are looked up by name on each
 * run.
 */
package com.welviza.ccplaysdkv2;

import android.graphics.drawable.Drawable;

class ResetIconTask implements Runnable {
    final FloatView floatView;

    ResetIconTask(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        Drawable drawable = null;
        if(floatView.stateNew.equals(floatView.state)){
            drawable = floatView.context.getResources()
                    .getDrawable(floatView.getResources().getIdentifier("ccp_bear_newed", "drawable", floatView.context.getPackageName()));
        }else if(floatView.stateRed.equals(floatView.state)){
            drawable = floatView.context.getResources()
                    .getDrawable(floatView.getResources().getIdentifier("ccp_bear_reded", "drawable", floatView.context.getPackageName()));
        }
        else {
            drawable = floatView.context.getResources()
                    .getDrawable(floatView.getResources().getIdentifier("kt_button_closed", "drawable", floatView.context.getPackageName()));
        }
        floatView.setImageDrawable(drawable);
    }
}
