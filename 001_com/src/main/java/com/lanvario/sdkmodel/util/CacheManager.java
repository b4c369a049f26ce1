/*
 * Picks a storage root for the SDK cache, keeps a fixed directory tree under it, and reads and
 * writes small text cache files there through FileUtil: a bind-time JSON array and two
 * announcement strings. Every read and write calls getAvailableMainPath, which reruns the
 * directory check on each call, trying external storage first and the app's files directory
 * second. The singleton holds the Context from the first getInstance call, which supplies the
 * files directory and is passed to FileUtil.writeData.
 */
package com.lanvario.sdkmodel.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import org.json.JSONArray;

/**
 * Keeps the SDK cache under /LanvaRio/sdk, on external storage when mounted and writable, otherwise
 * under the app's files directory.
 */
public class CacheManager {
	private Context context;

	/**
	 * Paths appended to whichever root is chosen, listed parent before child; both check methods
	 * walk them in this order, creating only the missing ones and stopping at the first mkdirs
	 * that fails.
	 */
	private static final String cacheDirs[] = { "/LanvaRio","/LanvaRio/sdk", "/LanvaRio/sdk/temp", "/LanvaRio/sdk/headiconCache", "/LanvaRio/sdk/adiconCache" };

	private static CacheManager instance;
	
	public static String TAG="CCCacheManager";

	private CacheManager(Context context) {
		this.context = context;
	}

	/**
	 * 验证sd卡目录状态,若必要目录存在则直接返回true
	 */
	private boolean checkSdCardDir() {
		String path = null;
		Log.d("ccc", "CCCacheManager.checkSDCardDir");

		// Only MEDIA_MOUNTED passes; any other state, including a read-only mount, returns false
		// so getAvailableMainPath falls back to the app's files directory.
		if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			boolean result = true;
			try {
				path = android.os.Environment.getExternalStorageDirectory().toString();
				File mediaDir = new File(path + "/LanvaRio/sdk");
				File tmpDir = new File(path + "/LanvaRio/sdk/temp");
				File iconDir = new File(path + "/LanvaRio/sdk/headiconCache");
				File adIconDir = new File(path + "/LanvaRio/sdk/adiconCache");

				// Directories are created only when one of the four subdirectories is missing;
				// /LanvaRio alone is not checked, since mkdirs on a child makes it anyway.
				if (!mediaDir.exists() || !tmpDir.exists() || !iconDir.exists() || !adIconDir.exists()) {
					boolean mkdirs;
					for (int i = 0; i < cacheDirs.length; i++) {
						File f = new File(path + cacheDirs[i]);
						if (!f.exists()) {
							mkdirs = f.mkdirs();
							// A failed mkdirs ends the loop, leaves the later directories
							// uncreated and makes the method return false.
							if (!mkdirs) {
								result = false;
								break;
							} else {
								Log.d("ccc", "CCCacheManager.checkSDCardDir() mkdirs=" + mkdirs);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}
			return result;
		} else {
			return false;
		}
	}

	/**
	 * 用该方法之前提请先调用checkSdCardDir方法,返回false的情况下才需要使用本方法
	 */
	private boolean checkAppDataDir() {
		// Same creation logic as checkSdCardDir, but rooted at getFilesDir() and with no
		// mount-state check.
		boolean result = true;		
		Log.d("ccc", "CCCacheManager.checkAppDataDir");
		try {
			String path = context.getFilesDir().getAbsolutePath();
			File mediaDir = new File(path + "/LanvaRio/sdk");
			File tmpDir = new File(path + "/LanvaRio/sdk/temp");
			File iconDir = new File(path + "/LanvaRio/sdk/headiconCache");
			File adIconDir = new File(path + "/LanvaRio/sdk/adiconCache");

			if (!mediaDir.exists() || !tmpDir.exists() || !iconDir.exists() || !adIconDir.exists()) {
				boolean mkdirs;
				for (int i = 0; i < cacheDirs.length; i++) {
					File f = new File(path + cacheDirs[i]);
					if (!f.exists()) {
						mkdirs = f.mkdirs();
						if (!mkdirs) {
							result = false;
							break;
						}else{
							Log.d("ccc", "CCCacheManager.checkAppDataDir() mkdirs="+mkdirs);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Creates the single instance on first call; the lock stops two first calls from both
	 * constructing it, and the context passed on any later call is ignored.
	 */
	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager(context);
		}
		return instance;
	}

	/**
	 * 保存绑定时间到存储空间
	 */
	public boolean SaveBindTime(JSONArray jsonArray) {
		// Returns true only when the array is non-null, a root is available and FileUtil.writeData
		// reports success; the array is stored as its JSON text, so [1,2] is written as "[1,2]" to
		// bindtimeCache.
		boolean result = false;

		if (jsonArray != null) {
			try {
				String mainPath = getAvailableMainPath();

				if (!TextUtils.isEmpty(mainPath)) {
					result = FileUtil.writeData(context, jsonArray.toString(), mainPath + "/LanvaRio/sdk/bindtimeCache");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 取得本地空余存储空间的目录
	 */
	public String getAvailableMainPath() {
		// Returns the external storage root when checkSdCardDir succeeds, otherwise the files
		// directory when checkAppDataDir succeeds, otherwise null; both checks may create
		// directories along the way.
		String mainPath = null;
		if (checkSdCardDir()) {
			mainPath = android.os.Environment.getExternalStorageDirectory().toString();
		} else if (checkAppDataDir()) {
			mainPath = context.getFilesDir().getAbsolutePath();
		}
		return mainPath;
	}

	/**
	 * 读取本地存储的app内公告
	 */
	public String getCacheInAnn() {
		String mainPath = getAvailableMainPath();
		try {
			// Any exception from the read is swallowed and the method returns null.
			return FileUtil.readFile(mainPath + "/LanvaRio/sdk/inannouncement");
		} catch (Exception e1) {
		}
		return null;
	}

	/**
	 * 读取本地存储的绑定时间
	 */
	public JSONArray readBindTime() {
		// Returns null when no root is available, the file content is empty, or reading or parsing
		// throws; it reads the same bindtimeCache file that SaveBindTime writes.
		JSONArray jsonArray = null;
		String mainPath = getAvailableMainPath();

		if (!TextUtils.isEmpty(mainPath)) {
			try {
				String data = FileUtil.readFile(mainPath + "/LanvaRio/sdk/bindtimeCache");
				if (!TextUtils.isEmpty(data)) {
					jsonArray = new JSONArray(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}

	/**
	 * 保存panel显示公告
	 */
	public boolean saveCacheAnnce(String cocosDataJsonNode) {
		Log.d("ccc", "CCCacheManager.saveCacheUser");
		boolean bool = false;
		if (cocosDataJsonNode != null) {
			try {
				String mainPath = getAvailableMainPath();
				// Writes the announcement file that takeCacheAnnce reads; saveCacheInAnn and
				// getCacheInAnn use the separate inannouncement file.
				bool = FileUtil.writeData(context, cocosDataJsonNode, mainPath + "/LanvaRio/sdk/announcement");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bool;
	}

	/**
	 * 保存app内公告
	 */
	public boolean saveCacheInAnn(String cocosDataJsonNode) {
		Log.d("ccc", "CCCacheManager.saveCacheUser");
		boolean bool = false;
		if (cocosDataJsonNode != null) {
			try {
				String mainPath = getAvailableMainPath();

				bool = FileUtil.writeData(context, cocosDataJsonNode, mainPath + "/LanvaRio/sdk/inannouncement");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bool;
	}


	/**
	 * 读取panal显示公告
	 */
	public String takeCacheAnnce() {
		Log.d("ccc", "CCCacheManager.readLatestCacheUser");
		String mainPath = getAvailableMainPath();
		String cacheData = null;
		try {
			// The read result is returned directly; cacheData stays null and is returned only when
			// readFile throws.
			return FileUtil.readFile(mainPath + "/LanvaRio/sdk/announcement");
		} catch (Exception e1) {
		}
		return cacheData;
	}

}
