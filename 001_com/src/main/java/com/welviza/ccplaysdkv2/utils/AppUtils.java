/*
 * Static helpers for an Android app: listing launcher packages, downloading an image over HTTP,
 * formatting epoch-second timestamps, looking up resources by name, checking and opening an APK
 * kept under external storage, and restarting the app. retatrDialog shows a confirm dialog whose
 * positive button hands the chosen mode to RestartDialogListener, which stores it in the "start"
 * preferences and calls restartApp. The APK helpers share one path pattern built from packageName.
 */
package com.welviza.ccplaysdkv2.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppUtils {
	
	/**
	 * Queries every activity that answers MAIN with the LAUNCHER category and collects its package
	 * name; a package with several launcher activities appears once per activity, and a null
	 * context yields an empty list.
	 */
	public static ArrayList<String> GetPhoneList(Context context) {

		ArrayList<String> pacNameList = new ArrayList<String>();
		if (context != null) {
			PackageManager packageManager = context.getPackageManager(); 
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER); 
			List<ResolveInfo> resolveInfoList = packageManager .queryIntentActivities(intent, 0);
			for (ResolveInfo resolveInfo : resolveInfoList) { 
				pacNameList.add(resolveInfo.activityInfo.packageName);
			}
		}

		return pacNameList;
	}
	
	public static Bitmap LoadTp(String tpurl, Context context, int what, Handler handler) {

		Bitmap bitmap = null;
		tpurl = tpurl.replaceAll("\\\\", "");
		HttpGet httpRequest = new HttpGet(tpurl);
		HttpClient httpClient = new DefaultHttpClient();
		try {

			HttpResponse httpResponse = httpClient.execute(httpRequest);

			// Only a 200 status is decoded; any other status, a network error or an undecodable
			// stream returns null without notifying the handler.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {

				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();

				// The message carries only the what code, not the bitmap, so the caller takes the
				// image from the return value; handler must be non-null whenever decoding
				// succeeds.
				if (null != bitmap) {
					Message message = new Message();
					message.what = what;
					handler.sendMessage(message);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	static void restartApp(Context context) {
		//获取启动intent
		Intent rIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// CLEAR_TOP brings the launcher activity back on top of an existing instance in its task,
		// closing the activities above it.
		rIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(rIntent);
	}
	
	public static String getFormatTime(String timeString){
		long timeL = 0;
		try{
			// The input is epoch seconds, so "60" becomes 60000 ms; a null or non-numeric string
			// falls back to one hour from now.
			timeL = Long.parseLong(timeString)*1000;
		}catch (Exception e) {
			timeL = System.currentTimeMillis() + 3600*1000;
		}
		Date d = new Date(timeL);
		// Formats in the device's default time zone as month, day, then hour:minute, with no year.
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("MM月dd日  HH:mm");
		String s = sdf.format(d);
		return s;
	}
	
	public static String getResString(Context context,String name){
		// getIdentifier returns 0 for an unknown name and getString(0) then throws
		// Resources.NotFoundException; only a null context gives the empty string.
		return context != null?context.getResources().getString(context.getResources().getIdentifier(name, "string", context.getPackageName())):"";
	}
	
	
	public static boolean getUninstallAPKInfo(Context context,String packageName) {
		// The path is the external storage root, the fixed apkload folder and packageName plus
		// .apk, the same one installation uses.
		String filePath = Environment.getExternalStorageDirectory()+"/LanvaRio/sdk/apkload"+"/"+packageName+".apk";
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath,
				PackageManager.GET_ACTIVITIES);
		// getPackageArchiveInfo returns null when the file is missing or unparsable, so true means
		// a readable APK is present.
		if (info != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public static int getViewId(Fragment fragment,String name, String defType){
		// A null or detached fragment raises AssertionError instead of returning 0; the package
		// name comes from the host activity.
		if(fragment == null || fragment.isDetached()){
			throw new AssertionError("Fragment getIdentifier. paramater fragment is null.");
		}
		return fragment.getResources().getIdentifier(name, defType, fragment.getActivity().getPackageName());
	}
	
	public static int getViewid(Context context, String name, String type) {

		// Returns 0 both for a null context and for a name with no resource of that type, so
		// callers cannot tell the two apart.
		return context != null ? context.getResources().getIdentifier(name, type, context.getPackageName())
				: 0;

	}
	
	public static String getWidgetName(final Context context,final int id) {

		String ret = "";
		try {
			// Loads the app's generated R$id class by reflection and scans its static int fields
			// for the first equal to id; no match or any error leaves the empty string.
			Class<?> clsIds = Class.forName(context.getPackageName() + ".R$id");
			Field[] fieldss = clsIds.getFields();
			for (Field field : fieldss) {
				if (field.getInt(null) == id) {
					ret = field.getName();
					break;
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static void installation(Context context,String packageName) {
		String filePath = Environment.getExternalStorageDirectory()+"/LanvaRio/sdk/apkload"+"/"+packageName+".apk";
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filePath,
				PackageManager.GET_ACTIVITIES);
		// Does nothing when no parseable APK is at the path; NEW_TASK lets the install screen
		// start from a non-activity context.
		if (info != null) {
			Intent installintent = new Intent(Intent.ACTION_VIEW); 
			installintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installintent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
			context.startActivity(installintent);
		}
		
	}
	
	public static void retatrDialog(final Context context) {

		SharedPreferences preferences = context.getSharedPreferences("start", Context.MODE_PRIVATE);
		// The stored mode defaults to OnLine, and the dialog offers the other of the two modes.
		String mode = preferences.getString("reStartMode", "OnLine");
		String modeText = null;
		if ("OnLine".equals(mode)) {
			modeText = "SandBox";
		} else if ("SandBox".equals(mode)) {
			modeText = "OnLine";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("");
		builder.setMessage("是否切换到" + modeText);

		// The positive button passes the target mode to RestartDialogListener; cancel only
		// dismisses, and since the dialog is not cancelable it closes only through these buttons.
		final String m = modeText;
		// 设置确定按钮
		builder.setPositiveButton("确定", new RestartDialogListener(context, m));

		// 设置取消按钮
		builder.setNegativeButton("取消", null);

		// 生成并显示对话框
		builder.setCancelable(false);
		builder.show();

	}

	
}
