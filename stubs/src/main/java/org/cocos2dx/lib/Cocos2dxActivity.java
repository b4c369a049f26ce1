/*
 * Stand-in for the cocos2d-x engine's Java layer (Cocos2dxActivity), which cannot be had here.
 * It loads the game's native library (stubs/src/main/c/game.c) and calls init(); it hosts the
 * GL view but drives no renderer.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    private static Context sContext = null;
    private Cocos2dxGLSurfaceView mGLSurfaceView;

    /** The running game activity, as the native side asks for it. */
    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        System.loadLibrary("game");
        init();
    }

    /**
     * Sets only the GL view as content, with no renderer or text-input view, unlike cocos2d-x,
     * whose init wires both in.
     */
    public void init() {
        setGLSurfaceView(onCreateView());
        setContentView(mGLSurfaceView);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    protected void setGLSurfaceView(Cocos2dxGLSurfaceView view) {
        mGLSurfaceView = view;
    }

    protected boolean isAndroidEmulator() {
        return Build.FINGERPRINT.startsWith("generic");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGLSurfaceView != null) {
            mGLSurfaceView.onPause();
        }
    }
}
