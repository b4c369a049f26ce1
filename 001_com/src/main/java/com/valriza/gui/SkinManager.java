/*
 * Singleton that loads the payment UI classes from a theme jar and hands out their instances.
 * loadSkin resets every cache and hands the load to SkinLoadTask. dynamicLoadSkin picks the jar:
 * the downloaded customtheme.co if its MD5 check passes and it opens as a zip, or else the bundled
 * asset. It saves the jar, builds a DexClassLoader and caches three layout and three skin classes.
 * Each getter creates one instance per type on first use. getCustomTheme downloads newer themes,
 * and onDownloadComplete reloads; the static isLoad gates loading.
 */
package com.valriza.gui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.valnetec.iap.IAppInfo;
import com.valnetec.iap.PayProxy;
import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.util.DownloadTask;
import com.valnetec.iap.util.DownloadTask.DownloadListener;
import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.MD5;
import com.valnetec.iap.util.StreamSaver;
import com.valnetec.iap.util.Utils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * 计费SDK皮肤管理类.
 */
public class SkinManager implements DownloadListener{
	/**
	 * 标记是否皮肤皮肤已加载.
	 */
	public static boolean isLoad = false;
	
	/**
	 * 单一实例.
	 */
	private static final SkinManager instance = new SkinManager();
	
	/**
	 * Layout文件根路径：com.valriza.
	 */
	public static final String LAYOUT_ROOT_PATH = "com.valriza"; 
	/**
	 * 默认皮肤类名：计费.
	 */
	public static final String PAY_SKIN_CLASS = "com.valriza.gui.skin.CustomPaySkin";
	/**
	 * 默认皮肤类名：二次确认.
	 */
	public static final String CONFIRM_SKIN_CLASS = "com.valriza.gui.skin.CustomConfirmSkin";
	/**
	 * 默认皮肤类名：计费二次确认.
	 */
	public static final String PAY_CONFIRM_SKIN_CLASS = "com.valriza.gui.skin.CustomPayConfirmSkin";
	
	/**
	 * 计费皮肤类型.
	 */
	public static final int TYPE_PAY = 1;
	
	/**
	 * 计费皮肤类型.
	 */
	public static final int TYPE_CONFIRM = 2;

	/**
	 * 计费皮肤类型.
	 */
	public static final int TYPE_PAY_CONFIRM = 3;
	
	/**
	 * 主题文件名
	 */
	public static final String CUSTOM_THEME_FILE = "customtheme.co";
	
	/**
	 * 计费皮肤类文件映射.
	 * key : class name.
	 * value: class.
	 */
	private final Map classMap = new HashMap();
	
	/**
	 * 缓存，加载皮肤时清空.
	 */
	private final SparseArray cache = new SparseArray();
	
	/**
	 * 计费皮肤类型-皮肤示例.
	 * 例如{CONFIRM:CustomConfirmSkin instance,PAY:CustomPaySkin instance,...}.
	 */
	private final SparseArray skins = new SparseArray();
	
	/**
	 * 主题Layout类型-布局实例
	 */
	private final SparseArray layouts = new SparseArray();
	
	/**
	 * 皮肤类加载器.
	 */
	private ClassLoader themeClassLoader;
	
	/**
	 * 主题定制文件
	 */
	private ZipFile themeZipFile;
	
	/**
	 * 计费界面皮肤类类名.
	 */
	private String paySkinClass;
	
	/**
	 * 二次确认皮肤类类名.
	 */
	private String confirmSkinClass;
	
	/**
	 * 支付二次确认界面皮肤类类名.
	 */
	private String payConfirmSkinClass;
	
	/** 
	 * 下载主题的异步任务
	 */
	private DownloadTask downloadTask;
	
	/**
	 * Activity上下文.
	 */
	private Context context;
	
	/**
	 * 当前SDK
	 */
	private SdkInterface sdk;
	
	/**
	 * 当前皮肤(layout,skin).
	 */
	private PaymentLayoutModel layoutModel;
	
	
	/**
	 * 不可实例化.
	 */
	private SkinManager(){}
	
	/**
	 * 由类名获得类.
	 * 
	 * @param className 类名
	 * @return Class 该类
	 */
	private Class getLoadedClass(String className){
		// Returns null when the class was never cached or failed to load. Callers then fail on
		// newInstance, and their catch blocks log that failure.
		Class clazz = null;
		try{
			clazz = (Class)classMap.get(className);
		}catch(Exception e){
			LogTag.verbose("getClassMapValue error: " + e);
		}
		return clazz;
	}
	
	/**
	 * 从主题文件动态加载皮肤类.
	 * 
	 * @param context 上下文
	 */
	synchronized void dynamicLoadSkin(Context context){
		// The synchronized check means that a load which already finished, even one done by
		// another thread, is never repeated.
		if(isLoad){
			return;
		}
		InputStream is = null;
		long startTime = System.currentTimeMillis();
		try{
			// A private directory for the optimised dex output. An old dex is removed so that the
			// newly saved jar is optimised afresh.
			File outDexDir = context.getDir("outdex", Context.MODE_PRIVATE);
			if(!outDexDir.exists()){
				outDexDir.mkdirs();
			}else{
				// 删除之前生成的dex文件
				File jarFile = new File("customtheme.jar");
				// Only the name of this File is used: customtheme.jar becomes customtheme.dex
				// inside outDexDir.
				File dexFile = new File(outDexDir, jarFile.getName().replace(".jar", ".dex"));
				if(dexFile.exists()){
					dexFile.delete();
				}
			}
			// The theme is looked up at layout/<package>/customtheme.co under the SDK's sub
			// directory, the same place getCustomTheme keeps downloads.
			File themeFile = FileUtils.getChildFile(FileUtils.getSubDir(context,
					"layout/" + context.getPackageName() + File.separator), CUSTOM_THEME_FILE, false);
			if(themeFile.exists()){
				// A theme file that fails the MD5 check is ignored in favour of the bundled asset
				// jar.
				if(!Utils.checkMd5(context, themeFile)){
					LogTag.warn("check md5 error & get default paylayout");
					is = context.getResources().getAssets().open("paylayout/customtheme.jar");
				}else{
					try{
						LogTag.verbose("Open customtheme.co..." + themeFile.getPath());
						// themeZipFile stays open and is exposed through getZipFile. If the file
						// is not a zip or lacks a customtheme.jar entry, the code throws into the
						// catch and falls back to the asset.
						themeZipFile = new ZipFile(themeFile.getPath());
						is = themeZipFile.getInputStream(themeZipFile.getEntry("customtheme.jar"));
					}catch(Exception e){
						LogTag.verbose("Open customtheme.co error,your theme file may not a zip file.get assets paylayout.");
						is = context.getResources().getAssets().open("paylayout/customtheme.jar");
					}
				}
			}else{
				// 没有主题文件时使用默认皮肤
				is = context.getResources().getAssets().open("paylayout/customtheme.jar");
			}
			// The stream is written to a file because DexClassLoader takes a path. If that yields
			// null, class caching is skipped but isLoad still becomes true.
			File skinJar = StreamSaver.saveStream(context, is, "customtheme.jar");
			if(skinJar != null){
				// An existing loader is kept. loadSkin sets it to null beforehand, so a reload
				// always builds a fresh one.
				if(themeClassLoader == null){
					themeClassLoader = new DexClassLoader(skinJar.getAbsolutePath(), outDexDir.getAbsolutePath(), null,
							context.getClassLoader());
				}
				// cacheClass swallows its failures, so a class missing from the jar stays out of
				// classMap and later lookups return null.
				cacheClass(themeClassLoader, "com.valriza.gui.CustomPaymentLayout");
				cacheClass(themeClassLoader, "com.valriza.gui.CustomConfirmLayout");
				cacheClass(themeClassLoader, "com.valriza.gui.CustomPayConfirmLayout");
				cacheClass(themeClassLoader, PAY_SKIN_CLASS);
				cacheClass(themeClassLoader, CONFIRM_SKIN_CLASS);
				cacheClass(themeClassLoader, PAY_CONFIRM_SKIN_CLASS);
			}
			// Reached only if nothing above threw. After a failure isLoad stays false, and the
			// next layout getter retries the load.
			isLoad = true;
			LogTag.debug("SkinManager dynamic load class from .co file completed cost: %dms",
					Long.valueOf(System.currentTimeMillis() - startTime));
		}catch(Exception e){
			LogTag.verbose("dyLoadSkin error: " + e);
		}finally{
			// is is null when no source could be opened; the resulting exception on close is
			// ignored.
			try{
				is.close();
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * 缓存class.
	 * 
	 * @param loader 类加载器
	 * @param className 类名
	 */
	private void cacheClass(ClassLoader loader,String className){
		try{
			// A null name maps to null. A load error leaves any earlier entry for that name
			// unchanged.
			classMap.put(className,className !=null ? loader.loadClass(className) : null);
		}catch(Exception e){
			
		}
	}
	
	/**
	 * 获取单一实例.
	 * 
	 * @return 类实例
	 */
	public static SkinManager getInstance(){
		return instance;
	}
    
	/**
	 * 获得二次确认皮肤.
	 * 
	 * @return ICustomSkin
	 */
	public ICustomSkin getConfirmSkin(){
		// Instances are cached per type. On the first call the class name is chosen: a configured
		// confirmSkinClass that differs from the default is loaded now through themeClassLoader,
		// and otherwise the default cached during loading is used.
		ICustomSkin skin = (ICustomSkin)skins.get(TYPE_CONFIRM);
		if(skin == null){
			String className = CONFIRM_SKIN_CLASS;
			if(!TextUtils.isEmpty(confirmSkinClass) && 
					!confirmSkinClass.equals(CONFIRM_SKIN_CLASS)){
				className = confirmSkinClass;
				cacheClass(themeClassLoader,className);
			}
			try {
				// If the class is absent or cannot be created, null is returned and nothing is
				// cached, so the next call tries again.
				skin = (ICustomSkin)getLoadedClass(className).newInstance();
				skins.put(TYPE_CONFIRM,skin);
			} catch (Exception e) {
				LogTag.verbose("getConfirmSkin error: " + e);
			}
		}
		return skin;
	}
	
	/**
	 * 获取二次确认皮肤.
	 * 
	 * @return PaymentLayoutModel
	 */
	public PaymentLayoutModel getConfrimLayout(){
		PaymentLayoutModel layoutModel = (PaymentLayoutModel)layouts.get(TYPE_CONFIRM);
		if(layoutModel == null){
			// If no load has finished, the load runs synchronously on the caller's thread, using
			// the context from the last loadSkin.
			if(!isLoad){
				LogTag.warn("getConfrimLayout class is not load, load again...");
				dynamicLoadSkin(context);
			}
			Class clazz = getLoadedClass("com.valriza.gui.CustomConfirmLayout");
			try {
				layoutModel = (PaymentLayoutModel)clazz.newInstance();
				layouts.put(TYPE_CONFIRM,layoutModel);
			} catch (Exception e) {
				LogTag.verbose("getConfrimLayout error: " + e);
			}
		}
		// Recorded as the current model on every call, even when it is null.
		setmLayoutModel(layoutModel);
		return layoutModel;
	}

	/**
	 * 获取更新主题信息
	 * @param downloadUrl 下载主题的url地址
	 * @param md5 主题文件的md5值
	 */
	public void getCustomTheme(String downloadUrl, String md5) {
		
		// sdk must already be set by loadSkin(SdkInterface) or reloadSkin(SdkInterface).
		IAppInfo appInfo =  sdk.getAppInfo();
		if(appInfo != null) {
			File cacheDir = null;
			File zipFile = null;
			String localMd5 = null;
			
			cacheDir = FileUtils.getSubDir(context, "layout/" + appInfo.getPackage() + File.separator );
			zipFile = FileUtils.getChildFile(cacheDir , CUSTOM_THEME_FILE,false);
			
			// 获取本地主题本md5，如果无md5信息，则主题不存在
			if (zipFile.exists()) {
				try {
					localMd5 = MD5.getFileMD5(zipFile);
				} catch (Exception e) {
					LogTag.verbose("getFileMD5 error: " + e);
				}
			}
			// 本地有则需要比较下载地址，没有则直接下载
			if(!TextUtils.isEmpty(localMd5)) {
				if (localMd5.equals(md5)) {
					// 如果主题已经是最新，则不需要检测地址是否和上次的一致
					return;
				} else {
					// 如果主题版本过期，则需要检测服务器地址是否变更
					String url = sdk.getSharedPreferences(context, "two_confirmation_config", "url");
					// 如果服务器地址变更，则需要删除本地之前下载过的主题
					if(!TextUtils.isEmpty(url)) {
						if(!url.equals(downloadUrl)){
							FileUtils.deleteFile(FileUtils.getChildFile(cacheDir , CUSTOM_THEME_FILE,false));
						}
					}
				}
			}
			// 下载地址和md5都不为空时启动下载
			if(!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(md5)) {
				
				// An AsyncTask runs only once. A task that is missing or pending is executed, a
				// finished one is replaced by a new instance, and a running one is left alone, so
				// a second download never starts meanwhile.
				AsyncTask.Status task_status = downloadTask != null ? downloadTask.getStatus() : AsyncTask.Status.PENDING;
				LogTag.debug("download task status: " + task_status);
				if(task_status == AsyncTask.Status.PENDING){
					// 任务尚未执行
					try {
						if(downloadTask == null){
							downloadTask = new DownloadTask(sdk);
						}
						// The manager registers itself, so onDownloadComplete runs when the
						// download ends.
						downloadTask.setDownloadListener(this);
						downloadTask.execute(downloadUrl,md5);
					} catch (Exception e) {
						LogTag.verbose("excute task error! task is PENDING");
					}
				} else if(task_status == AsyncTask.Status.FINISHED){
					// 第二次启动下载任务，使用新实例化的
					downloadTask = new DownloadTask(sdk);
					downloadTask.setDownloadListener(this);
					try {
						downloadTask.execute(downloadUrl,md5);
					} catch (Exception e) {
						LogTag.verbose("excute task error! task is FINISHED");
					}
				}
			}
			
		}
		
		
	}
	
	/**
	 * 获取layout布局.
	 * 
	 * @param layoutName 布局类名
	 * @return PaymentLayoutModel 未注册的布局返回null
	 */
	public PaymentLayoutModel getLayout(String layoutName){
		PaymentLayoutModel layoutModel = null;
		// Only the three known layout names are served; any other name logs an error and returns
		// null. layoutName must not be null.
		if(layoutName.equals("com.valriza.gui.CustomPaymentLayout")){
			layoutModel = getPayLayout();
		}else if(layoutName.equals("com.valriza.gui.CustomConfirmLayout")){
			layoutModel = getConfrimLayout();
		}else if(layoutName.equals("com.valriza.gui.CustomPayConfirmLayout")){
			layoutModel = getPayConfrimLayout();
		}else{
			LogTag.error("The layout %s is not registed.", layoutName);
		}
		
		return layoutModel;
	}
	
	/**
	 * 获得支付二次确认界面皮肤.
	 * 
	 * @return ICustomSkin
	 */
	public ICustomSkin getPayConfirmSkin(){
		// Works like getConfirmSkin. A configured payConfirmSkinClass that differs from the
		// default is loaded through themeClassLoader on first use.
		ICustomSkin skin = (ICustomSkin)skins.get(TYPE_PAY_CONFIRM);
		if(skin == null){
			String className = PAY_CONFIRM_SKIN_CLASS;
			if(!TextUtils.isEmpty(payConfirmSkinClass) && 
					!payConfirmSkinClass.equals(PAY_CONFIRM_SKIN_CLASS)){
				className = payConfirmSkinClass;
				cacheClass(themeClassLoader,className);
			}
			try {
				skin = (ICustomSkin)getLoadedClass(className).newInstance();
				skins.put(TYPE_PAY_CONFIRM,skin);
			} catch (Exception e) {
				LogTag.verbose("getPayConfirmSkin error: " + e);
			}
		}
		return skin;	
	}
	
	/**
	 * 获取支付二次确认界面皮肤.
	 * 
	 * @return PaymentLayoutModel
	 */
	public PaymentLayoutModel getPayConfrimLayout(){
		PaymentLayoutModel layoutModel = (PaymentLayoutModel)layouts.get(TYPE_PAY_CONFIRM);
		if(layoutModel == null){
			// If no load has finished, the load runs synchronously here before the class is looked
			// up.
			if(!isLoad){
				LogTag.warn("getPayConfrimLayout class is not load, load again...");
				dynamicLoadSkin(context);
			}
			Class clazz = getLoadedClass("com.valriza.gui.CustomPayConfirmLayout");
			try {
				layoutModel = (PaymentLayoutModel)clazz.newInstance();
				layouts.put(TYPE_PAY_CONFIRM,layoutModel);
			} catch (Exception e) {
				LogTag.verbose("getPayConfrimLayout error: " + e);
			}
		}
		// Recorded as the current model on every call, even when it is null.
		setmLayoutModel(layoutModel);
		return layoutModel;
	}
	
	/**
	 * 获得计费界面布局.
	 * 
	 * @return PaymentLayoutModel
	 */
	public PaymentLayoutModel getPayLayout(){
		// Works like getConfrimLayout, but for the payment layout, and its failures are logged as
		// errors.
		PaymentLayoutModel layoutModel = (PaymentLayoutModel)layouts.get(TYPE_PAY);
		if(layoutModel == null){
			if(!isLoad){
				LogTag.warn("getPayLayout class is not load, load again...");
				dynamicLoadSkin(context);
			}
			Class clazz = getLoadedClass("com.valriza.gui.CustomPaymentLayout");
			try {
				layoutModel = (PaymentLayoutModel)clazz.newInstance();
				layouts.put(TYPE_PAY,layoutModel);
			} catch (Exception e) {
				LogTag.error("getPayLayout error: ", e);
			}
		}
		// Recorded as the current model on every call, even when it is null.
		setmLayoutModel(layoutModel);
		return layoutModel;
	}
	
	/**
	 * 获得计费界面皮肤.
	 * 
	 * @return ICustomSkin
	 */
	public ICustomSkin getPaySkin(){
		// Works like getConfirmSkin. A configured paySkinClass that differs from the default is
		// loaded through themeClassLoader on first use.
		ICustomSkin skin = (ICustomSkin)skins.get(TYPE_PAY);
		if(skin == null){
			String className = PAY_SKIN_CLASS;
			if(!TextUtils.isEmpty(paySkinClass) && 
					!paySkinClass.equals(PAY_SKIN_CLASS)){
				className = paySkinClass;
				cacheClass(themeClassLoader,className);
			}
			try {
				skin = (ICustomSkin)getLoadedClass(className).newInstance();
				skins.put(TYPE_PAY,skin);
			} catch (Exception e) {
				LogTag.verbose("getPaySkin error: " + e);
			}
		}
		return skin;	
	}

	/**
	 * 皮肤文件ZipFile
	 */
	public ZipFile getZipFile() {
		// Stays null until a downloaded theme has been opened as a zip.
		return themeZipFile;
	}

	/**
	 * 获取主题信息
	 */
	public PaymentLayoutModel getmLayoutModel() {
		// The model most recently returned by any of the layout getters.
		return layoutModel;
	}
	
	/**
	 * 加载皮肤.
	 * 
	 */
	public void loadSkin(Context ctx){
		
		// Runs only while nothing is loaded: every cache and the class loader are cleared, and the
		// load goes to the shared thread pool, so the call returns at once. While isLoad is true
		// the call does nothing, so a reload has to go through reloadSkin.
		if(!isLoad){
			context = ctx;
			classMap.clear();
			skins.clear();
			layouts.clear();
			cache.clear();
			themeClassLoader = null;
			PayProxy.getThreadPool().submit(new SkinLoadTask(this,ctx));
	    }
	}

	/**
	 * 加载皮肤
	 * 
	 * @param sdk 当前的SDK
	 */
	public void loadSkin(SdkInterface sdk){
	    this.sdk = sdk;
	    // The SDK's activity becomes the context used for loading and for later downloads.
	    Context ctx = sdk.getActivity();
	    loadSkin(ctx);
	}

	/**
	 * 下载主题的下载完成回调
	 */
	@Override
	public void onDownloadComplete() {
		// A .lock file in the cache directory stops the reload after a download.
		File lockFile = new File(FileUtils.getCacheDir(context), ".lock");
		if(lockFile.exists()){
			return;
		}else{
			reloadSkin(context);
		}
	}
	

	/**
	 * 重新加载主题
	 * 
	 * @param context 上下文
	 */
	public void reloadSkin(Context context) {
		// Clearing isLoad lets loadSkin reset its caches. The context argument is ignored and
		// sdk's activity is used instead, so sdk must already be set.
		isLoad = false;
		loadSkin(sdk.getActivity());
	}

	/**
	 * 重新加载主题
	 * 
	 * @param sdk 当前SDK
	 */
	public void reloadSkin(SdkInterface sdk) {
		this.sdk = sdk;
		reloadSkin(sdk.getActivity());
	}
	
	/**
	 * 设置二次确认皮肤类类名.
	 * 
	 * @param confirmLayoutClass 二次确认皮肤类类名
	 */
	public void setConfirmLayoutClass(String confirmLayoutClass) {
		// This writes the same field as setConfirmSkinClass, so it chooses the confirm skin class
		// and not a layout class.
		this.confirmSkinClass = confirmLayoutClass;
	}
	
	/**
	 * 设置二次确认皮肤类类名.
	 * 
	 * @param confirmSkinClass 二次确认皮肤类类名
	 */
	public void setConfirmSkinClass(String confirmSkinClass) {
		// Takes effect only until the confirm skin is first created, because getConfirmSkin caches
		// its instance until loadSkin clears it.
		this.confirmSkinClass = confirmSkinClass;
	}


	/**
	 * 设置支付二次确认皮肤类类名.
	 * 
	 * @param payConfirmSkinClass 支付二次确认皮肤类类名
	 */
	public void setPayConfirmSkinClass(String payConfirmSkinClass) {
		// Takes effect only until the pay-confirm skin is first created, because its instance is
		// cached until loadSkin clears it.
		this.payConfirmSkinClass = payConfirmSkinClass;
	}

	/**
	 * 设置计费皮肤类类名.
	 * 
	 * @param payLayoutClass 计费皮肤类类名
	 */
	public void setPayLayoutClass(String payLayoutClass) {
		// This writes the same field as setPaySkinClass, so it chooses the pay skin class.
		this.paySkinClass = payLayoutClass;
	}
	
	/**
	 * 设置计费皮肤类类名.
	 * 
	 * @param paySkinClass 计费皮肤类类名
	 */
	public void setPaySkinClass(String paySkinClass) {
		// Takes effect only until the pay skin is first created, because getPaySkin caches its
		// instance until loadSkin clears it.
		this.paySkinClass = paySkinClass;
	}

	/**
	 * Each layout getter calls this, and getmLayoutModel returns the value stored here.
	 */
	public void setmLayoutModel(PaymentLayoutModel layoutModel) {
		this.layoutModel = layoutModel;
	}

	
}
