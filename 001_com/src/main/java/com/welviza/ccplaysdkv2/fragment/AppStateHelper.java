/*
 * Filters a list of apps against the packages installed on the phone and marks each kept entry
 * with its install or download state, for two app models. The entries are changed in place, and
 * the returned list holds the same objects as the input.
 */
package com.welviza.ccplaysdkv2.fragment;

import android.content.Context;

import com.welviza.ccplaysdkv2.model.AppInfo;
import com.welviza.ccplaysdkv2.model.AppState;
import com.welviza.ccplaysdkv2.model.PromoteInfo;
import com.welviza.ccplaysdkv2.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AppStateHelper {

	/**
	 * 遍历手机软件，提取出已安装、已下载、未下载的应用
	 */
	public static ArrayList<AppInfo> getAppStateLogic(Context ctx, ArrayList<AppInfo> appList) {
		// A null context or list gives null; an empty list gives an empty list.
		if (null == ctx || null == appList)
			return null;
		ArrayList<AppInfo> applist = new ArrayList<AppInfo>();
		ArrayList<String> pkgPhoneList = AppUtils.GetPhoneList(ctx);

		for (int i = 0; i < appList.size(); i++) {
			AppInfo appinfo = appList.get(i);
			if (pkgPhoneList.contains(appinfo.getAppPackage())) {
				appinfo.setAppisHavepackage(true);
				// An installed app is kept only when its recot value is "0"; "1" or any other
				// value drops it.
				String re = appinfo.getAppRecot();
				if ("0".equals(re)) {
					applist.add(appinfo);
				} else if ("1".equals(re)) {
					// 不要已安装的
				}
			} else {
				// 在这里判断是否存在已下载未安装，并判断是否存在apk
				applist.add(appinfo);
				appinfo.setAppisHavepackage(false);
				if (AppUtils.getUninstallAPKInfo(ctx, appinfo.getAppApkName())) {
					appinfo.setAppisHaveApk(true);
					// 已下载
				} else {
					appinfo.setAppisHaveApk(false);
				}
			}

		}

		return applist;
	}
	
	public static List<PromoteInfo> getAppStateLogicCross(Context ctx, List<PromoteInfo> appList) {
		if (null == ctx || null == appList)
			return null;
		ArrayList<PromoteInfo> applist = new ArrayList<PromoteInfo>();
		ArrayList<String> pkgPhoneList = AppUtils.GetPhoneList(ctx);

		for (int i = 0; i < appList.size(); i++) {
			PromoteInfo appinfo = appList.get(i);
			// Installed apps stay only while isObtain is false. The rest are kept and marked
			// cached or not, by looking up an apk under the app's name rather than its package.
			if (pkgPhoneList.contains(appinfo.getPkgName())) {
				appinfo.setAppState(AppState.STATE_INSTALLED);
				
				if(!appinfo.isObtain())
					applist.add(appinfo);
			} else {
				// 在这里判断是否存在已下载未安装，并判断是否存在apk
				applist.add(appinfo);
				if (AppUtils.getUninstallAPKInfo(ctx, appinfo.getName())) {
					appinfo.setAppState(AppState.STATE_CACHED);
					// 已下载
				} else {
					appinfo.setAppState(AppState.STATE_NO_CACHE);
				}
			}

		}

		return applist;
	}
}
