/*
 * Base for the SDK's dialogs. The constructor removes the title bar and blocks dismissal by back
 * key or outside touch. onCreate asks the subclass for its content through createView and installs
 * it only when a view is returned.
 */
package com.valriza.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 基础的对话框类.
 */
public abstract class BaseDialog extends AlertDialog{
	/**
	 * 上下文
	 */
	public Context context;
	
	/**
	 * 基础对话框
	 * 
	 * @param ctx 上下文.
	 */
	public BaseDialog(Context ctx) {
		super(ctx);
		context = ctx;
		
		// Must run before any content is set, which happens later in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setCancelable(false);
	}

    /**
     * 创建View.
     * 
     * @return View 对话框
     */
    protected abstract View createView();

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = context;

        View view = createView();
        if(view!=null){
        	setContentView(view);
        }
    }
		
}
