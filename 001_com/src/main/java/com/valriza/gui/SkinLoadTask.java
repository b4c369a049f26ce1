/*
 * A Runnable that, when run, calls the held SkinManager's dynamicLoadSkin with the held Context.
 */
package com.valriza.gui;

import android.content.Context;

final class SkinLoadTask implements Runnable {
    final SkinManager manager;
    private final Context context;

    SkinLoadTask(SkinManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void run() {
        manager.dynamicLoadSkin(context);
    }
}
