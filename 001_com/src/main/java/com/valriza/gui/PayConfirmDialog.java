/*
 * Confirmation shown when buy is pressed on the payment dialog, before the SMS is sent. create
 * stores the parent dialog, plugin, manager and params in static fields for the listeners to read.
 * createView builds the view from the pay-confirm layout model. Calling create again replaces that
 * shared state for every open instance. The field okButton (id 0) gets PayConfirmCancelListener
 * and cancelButton (id 1) gets PayConfirmOkListener, so id 1 is the control that completes
 * payment.
 */
package com.valriza.gui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.payment.SdkPaymentManager;

import java.util.Map;

/**
 * 支付二次确认框
 * 
 */
public final class PayConfirmDialog extends BaseDialog{
	
	/**
	 * 父对话框.
	 */
	static BaseDialog parentDialog;
	/**
	 * 支付插件
	 */
	static SdkPlugin plugin;
	/**
	 * 支付管理
	 * 
	 */
	static SdkPaymentManager payment;
	/**
	 * 布局参数.
	 */
	private static Map params;
	/**
	 * 知道了按钮.
	 */
	private Button okButton;
	/**
	 * 取消按钮
	 */
	private Button cancelButton;
	
	/**
	 * 二次确认框
	 * 
	 * @param ctx 上下文
	 */
	private PayConfirmDialog(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 创建二次确认框.
	 * 
	 * @param payDialog 上一个支付框.
	 * @param plugin 支付插件
	 * @param payment 支付管理
	 * @param params 参数
	 * @return BaseDialog 支付二次确认对话框
	 */
	public static BaseDialog create(BaseDialog payDialog,SdkPlugin plugin,
			SdkPaymentManager payment,Map params){
		// These must be set before the dialog is shown, since createView and both listeners read
		// them.
		PayConfirmDialog.parentDialog = payDialog;
		PayConfirmDialog.plugin = plugin;
		PayConfirmDialog.payment = payment;
		// plugin must be non-null, because its activity becomes the dialog's context.
		PayConfirmDialog dialog = new PayConfirmDialog(plugin.activity);
		PayConfirmDialog.params = params;
		return dialog;
	}

	@Override
    public final View createView() {
	    CustomLayoutLoader layoutLoader = new CustomLayoutLoader(
	    		"com.valriza.gui.CustomPayConfirmLayout",params);
        View view = layoutLoader.createView(context);
        
        // Button id 0 abandons the payment, and a missing button is left without a listener.
        okButton = (Button)view.findViewById(0);
		if(okButton != null){
			okButton.setOnClickListener(new PayConfirmCancelListener(PayConfirmDialog.this));
		}
		
		cancelButton = (Button) view.findViewById(1);
		if(cancelButton != null){
			// Button id 1 confirms the payment and triggers the SMS send.
			cancelButton.setOnClickListener(new PayConfirmOkListener(PayConfirmDialog.this));
		}
        return view;
    }
	
	
}
