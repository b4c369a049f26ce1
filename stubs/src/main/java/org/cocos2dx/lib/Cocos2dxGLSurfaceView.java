/*
 * Stand-in for the cocos2d-x engine's GL view. It never starts a GL thread (no renderer is set on
 * the GLSurfaceView), so queueEvent runs each event on the main thread, in order.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Cocos2dxRenderer mRenderer;
    private Cocos2dxEditText mEditText;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        mRenderer = renderer;
    }

    public void setCocos2dxEditText(Cocos2dxEditText editText) {
        mEditText = editText;
    }

    @Override
    public void setEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
        // no EGL here
    }

    @Override
    public void queueEvent(Runnable r) {
        // Runs events on the main thread, unlike GLSurfaceView, which runs them on its GL thread.
        mHandler.post(r);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
