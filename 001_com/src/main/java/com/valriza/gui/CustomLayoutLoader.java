/*
 * Builds a dialog view from a layout model named by class. createView asks SkinManager for the
 * model, hands it the params and records its theme version, then has it create the view.
 * getThemeVersion is meaningful only after createView has run.
 */
package com.valriza.gui;

import android.content.Context;
import android.view.View;

import com.valnetec.iap.util.LogTag;

import java.util.Map;

/**
 * 
 * Custom层视图加载器.
 * 
 */
public final class CustomLayoutLoader {
	/**
	 * 布局文件名.
	 */
	public String layoutName = "";
	
	/**
	 * 布局参数.
	 */
	private Map params;

	/**
	 * 主题版本号
	 */
	private String themeVersion;

	/**
	 * 自定义支付界面加载器.
	 * 
	 * @param layoutClass 布局文件名.
	 * @param params 计费参数
	 */
	public CustomLayoutLoader(String layoutClass,Map params){
		layoutName = layoutClass;
		this.params = params;
	}

	/**
	 * 创建View
	 * 
	 * @param context 上下文环境.
	 */
	public final View createView(Context context){
		// The name must be one of the layouts SkinManager knows; the model it returns is shared
		// and reused across dialogs.
		PaymentLayoutModel layoutModel = SkinManager.getInstance().getLayout(layoutName);
		layoutModel.setParams(params);
		//获取主题版本号
		try {
			themeVersion = layoutModel.getThemeVersion();
		} catch (Exception e) {
			LogTag.warn("Maybe have downloaded the old version skin.");
		}
		return layoutModel.createView(context);
	}

	/**
	 * 获取主题版本号
	 * 
	 * @return 主题版本号
	 */
	public final String getThemeVersion() {
		return themeVersion;
	}

	
}
