/*
 * Bridges the game's native code and Android through JNI. Methods marked native are implemented in
 * native code, and the static Java methods carry out Android-side actions such as dialogs, browser
 * and activity launches, and exit prompts. Several of these post their work to the activity's UI
 * thread with runOnUiThread. The app ID, channel ID and language type are each fetched on first
 * use and cached in static fields, so later calls skip the native lookup.
 */
package org.cocos2dx.fishingjoy3;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.cyledor.coco_dj.GoodsDialogHelper;

import org.cocos2d.fishingjoy3.FishingJoy3Activity;
import org.cocos2dx.MoreGame.MoreGameController;

public class NativeWrapper {

	private static String LOG_TAG = "android NativeWrapper";
	/**
	 * -1 means "not loaded yet"; if nativeGetLanguageType itself returns -1, the native call is
	 * repeated on every getLanguageType.
	 */
	private static int mLanguageType = -1;
	/**
	 * null means "not fetched"; a null result from nativeGetAppID leaves it null, so the next call
	 * asks native code again.
	 */
	private static String appIDString = null;
	private static String channalIDString = null;

	private static void LogD(String msg) {
		Log.d(LOG_TAG, msg);
	}

	/**
	 * 为游戏确认退出<br>
	 */
	public native static void nativeConfirmExitGame();

	/**
	 * 为游戏取消退出
	 */
	public native static void nativeCancelExitGame();

	public native static void finishLoadingAD();

	/**
	 * 获取APPID，首次调用时从native层读取并缓存<br>
	 */
	static public String getAppIDString() {
		if (appIDString == null)
			appIDString = nativeGetAppID();
		return appIDString;
	}

	public native static String nativeGetAppID();

	/**
	 * 获取渠道ID<br>
	 */
	static public String getChannalIDString() {
		if (channalIDString == null)
		{
			// The device-side channel ID takes priority; when present it is pushed down with
			// nativeSetChannalID so both layers hold the same value, otherwise the native value is
			// adopted.
			channalIDString =  DeviceWrapper.getChannalID();
			if(channalIDString == null)
			{
				channalIDString = nativeGetChannalID();
			}
			else
			{
				nativeSetChannalID(channalIDString);
			}
			LogD(channalIDString);
		}
		return channalIDString;
	}

	public native static String nativeGetChannalID();
	public native static void nativeSetChannalID(String ID);
     
	/**
	 * setCod string<br>
	 */
	public native static void setCodStringToCoco(String codString);

	/**
	 * get language type<br>
	 */
	static public int getLanguageType() {
		if (mLanguageType == -1)
			mLanguageType = nativeGetLanguageType();
		
		return mLanguageType;
	}
	
	public native static int nativeGetLanguageType();

	public native static void closeAD();

	public native static void LanvaRioRedemption(String output);
	public native static void LanvaRioJump(String data);

	public native static void setGameSound(float sound);
		
	/**
	 * Passes the entered redemption code straight to native code; RedeemWrapper calls this from
	 * its OK button.
	 */
	static public void setCodString(String codString) {
		setCodStringToCoco(codString);
	}

	static public void onQueryExitMainScene() {
		GameLayerExitConfirm.showOnMainScene();
	}
	
	static public void onOfflineTip() {
		GameLayerExitConfirm.offlineTip();
	}

	public static void onQueryExitGame() {
		Log.i("aaa", "出发了退出事件");
		// Hops to the UI thread and casts the activity to FishingJoy3Activity, so DeviceWrapper's
		// activity must be that class or the cast throws ClassCastException.
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				((FishingJoy3Activity) DeviceWrapper.getActivity()).onQueryExitGame();;
			}
		});
	}

	public native static void queryExitGame();
	
	static public void showMoreGame() {
		MoreGameController.getInstance().show();
	}
	
	static public void gameFeedback() {
		DeviceWrapper.getActivity().startActivity(new Intent(DeviceWrapper.getActivity(), GameFeedback.class));
	}
	
	/**
	 * 函数名称：showRechargeActivity
	 * 函数描述：通过这个方法可以展示游戏活动的对话框
	 * 参数说明：
	 * 		title 对话框的标题
	 * 		content 对话框的内容，多条内容之间用|分割
	 */
	public static void showRechargeActivity(String title, String content) {
		// Null or empty title or content is logged and the dialog is skipped entirely.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
			Log.e(LOG_TAG, "title or content is null, title:" + title + ", content: " + content);
			return ;
		}
		
		StringBuilder contentBuilder = new StringBuilder();
		final String activityTitle = title;
		contentBuilder.append("<div style='text-align:center;'>");
		// split takes a regex, so the pipe is escaped; "A|B" becomes "<div>A</div><div>B</div>"
		// inside the centering div, and trailing empty segments such as in "A|B|" are dropped by
		// split.
		String[] tempStr = content.split("\\|");
		for (String str : tempStr) {
			contentBuilder.append("<div>").append(str).append("</div>");
		}
		contentBuilder.append("</div>");
		// Segments are inserted without escaping, so any HTML tags in content are interpreted by
		// Html.fromHtml.
		final CharSequence activityContent = Html.fromHtml(contentBuilder.toString());
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				LogD("content: " + activityContent);
				// The first call to either ID getter may run its native lookup here on the UI
				// thread.
				GoodsDialogHelper.createDialog(DeviceWrapper.getActivity(), NativeWrapper.getAppIDString(), NativeWrapper.getChannalIDString(), activityContent, activityTitle);
			}
		});
	}
	
	public static String getDeviceModel() {
		String modelString = Build.MODEL;
		Log.i(LOG_TAG, "device model: " + modelString);
		return modelString;
	}
	
	/**
	 * 用浏览器打开指定的网页
	 *
	 */
	public static void openFishJoy3Url(final String webUrl) {
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.i("openFishJoy3Url", "openFishJoy3Url = "
						+ webUrl);
				// ACTION_VIEW with the parsed URI lets the system choose which app opens the page.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(webUrl));
				DeviceWrapper.getActivity().startActivity(i);
			}
		});
	}

	public native static void nativeConfirmExitGameLayer();

	public native static void nativeCancelExitGameLayer();

	public native static void nativeLoginHuaWeiSuccess();

	public native static void nativeSetGameScenePause(boolean isPause);

	public native static void nativeConfirmOffline();
}
