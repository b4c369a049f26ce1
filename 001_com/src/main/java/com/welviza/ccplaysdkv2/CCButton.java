/*
 * Entry point a game uses to configure and show the floating ball. The constructor casts the
 * context to an Activity, initialises Analytics and DeviceInfo, and picks the network server type
 * from the "reStartMode" value in the "start" preferences before passing it to NetUtils. The other
 * methods only forward to the SdkConfig and FloatController singletons, and show leads to the
 * configuration request that eventually attaches the ball.
 */
package com.welviza.ccplaysdkv2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import com.welviza.ccplaysdkv2.interfaces.CCPGiftListener;
import com.welviza.ccplaysdkv2.interfaces.CCPNoticeListener;
import com.welviza.ccplaysdkv2.utils.Analytics;
import com.lanvario.sdkmodel.callback.NetUtils;
import com.lanvario.sdkmodel.callback.ServerType;
import com.lanvario.sdkmodel.util.DeviceInfo;

public class CCButton {
	
	private static CCButton instance;
	private Context context;
	private ServerType serverType;

	public CCButton(Context context) {
		this.context = context;
		Analytics.init((Activity) context);
		SharedPreferences preferences = this.context.getSharedPreferences(
				"start", Context.MODE_PRIVATE);
		String restartMode = preferences.getString("reStartMode", "");
		// A missing key reads as "", which matches neither mode, so the fallback below picks
		// OnLine; any other stored string does the same.
		if ("OnLine".equals(restartMode)) {
			serverType = NetUtils.serverType;
			serverType = ServerType.OnLine;
		} else if ("SandBox".equals(restartMode)) {
			serverType = NetUtils.serverType;
			serverType = ServerType.SandBox;
		}
		// OnLine when no mode is stored
		if (serverType == null) {
			serverType = ServerType.OnLine;
		}

		NetUtils.SetServerType(serverType);

		DeviceInfo.getInstance().init((Activity) context);
	}

	/**
	 * Only the first call builds the instance, so the context of that first call is kept and later
	 * contexts are ignored.
	 */
	public static synchronized CCButton getInstance(Context context) {
		if (null == instance) {
			PunchLog.i("CCButton =null");
			instance =  new CCButton(context);
		} else {
			PunchLog.i("CCButton !=null");
		}
		return instance;
	}

	/**
	 * 图标隐藏
	 */
	public void hide() {
		FloatController.getInstance(context).hide();
	}

	/**
	 * lanvario 初始化接口
	 * 
	 * @param theme
	 *            主题
	 * @param giftListener
	 *            礼物回调
	 * @param mListener
	 *            公告回调
	 */
	public void init(int theme, CCPNoticeListener mListener,
			CCPGiftListener giftListener) {
		// Theme and listeners go to the SdkConfig in the utils package, not to the SdkConfig of
		// this package that the setters below write to.
		com.welviza.ccplaysdkv2.utils.SdkConfig.getInstance(context).setTheme(theme);
		com.welviza.ccplaysdkv2.utils.SdkConfig.getInstance(context).setGiftListener(giftListener);
		com.welviza.ccplaysdkv2.utils.SdkConfig.getInstance(context).setKTListener(mListener);
	}

	/**
	 * 图标背景颜色
	 * 
	 * @param color
	 *            16进制背景颜色
	 */
	public void setBackgroundColor(String color) {
		SdkConfig.getInstance(context).setBgColor(color);
	}

	/**
	 * 图标背景图片
	 * 
	 * @param bg
	 *            资源 id
	 */
	public void setBackgroundResource(int bg) {
		SdkConfig.getInstance(context).setBg(bg);
	}

	/**
	 * 强制开启
	 * 
	 * @param isForce
	 *            true开启 false关闭
	 */
	public void setForceOpen(boolean isForce) {
		SdkConfig.getInstance(context).setForceOpen(isForce);
	}

	/**
	 * 图标显示
	 * 
	 * @param container
	 *            载体
	 */
	public void show(RelativeLayout container) {
		FloatController.getInstance(context).show(container);
	}

}
