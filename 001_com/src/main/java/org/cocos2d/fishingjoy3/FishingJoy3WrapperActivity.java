/*
 * Base game activity that hosts the Cocos2d-x OpenGL view and wires platform services around it.
 * onCreate registers the activity with DeviceWrapper, keeps the screen on, prepares ShareSDK and
 * builds two main-thread handlers. One handler turns FADEBACK_CALL messages from DataTransfer into
 * a dialer intent. The other initializes Invoker once openaipai has loaded a native library on a
 * worker thread. The isOpenAipai flag, written only by openaipai, gates the Invoker attach, detach
 * and terminate calls in the lifecycle methods.
 */
package org.cocos2d.fishingjoy3;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import cn.sharesdk.ShareSDKUtils;

import com.cyledor.util.VersionHandler;
import com.cyledor.util.VersionTask;

import java.util.List;

import net.qualeren.sdk.Invoker;

import org.cocos2dx.DataStatistics.DataStatisticsController;
import org.cocos2dx.IAP.CMMMIAPAdapter;
import org.cocos2dx.fishingjoy3.LANVARIOAdapter;
import org.cocos2dx.fishingjoy3.DeviceWrapper;
import org.cocos2dx.fishingjoy3.GameLayerExitConfirm;
import org.cocos2dx.fishingjoy3.NativeWrapper;
import org.cocos2dx.fishingjoy3.StatWrapper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class FishingJoy3WrapperActivity extends Cocos2dxActivity {

	private static String LOG_TAG = "android FishingJoy3WrapperActivity";
	
	private static void LogD(String msg) {
		Log.d(LOG_TAG, msg);
	}
	
	
	// ------------------------------------------------------------------------
	// 初始化
	// ------------------------------------------------------------------------
	@Override
	public void init() {
		
		Log.e("alex FishingJoy3WrapperActivity init","setContentView(R.layout.game_demo)");
		// setContentView must come first so that findViewById can find the GL view and the edit
		// text by these ids in the game_demo layout.
		setContentView(R.layout.game_demo);
		Log.e("alex FishingJoy3WrapperActivity init","find Cocos2dxGLSurfaceView by Id");
		Cocos2dxGLSurfaceView glSurfaceView = (Cocos2dxGLSurfaceView)findViewById(R.id.game_gl_surfaceview);
		if(glSurfaceView == null)
		{
			Log.i("alex init FishingJoy3WrapperActivity", "glSurfaceView == null");
		}
		else
		{
			Log.i("alex init FishingJoy3WrapperActivity", "glSurfaceView != null");
		}
		// The arguments are red, green, blue, alpha, depth and stencil bits. That gives RGB 5-6-5
		// with no alpha, a 16-bit depth buffer and an 8-bit stencil. On an emulator this is
		// replaced with 8-8-8-8 RGBA and no stencil.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		if (isAndroidEmulator())
			glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		Cocos2dxEditText edittext = (Cocos2dxEditText)findViewById(R.id.edit_fj3);
		Log.d("Cocos2dxActivity", "setCocos2dxEditText");
		// The edit text and renderer are attached before the view is registered with the base
		// activity and with DeviceWrapper, so both receive a fully configured view.
		glSurfaceView.setCocos2dxEditText(edittext);
		glSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		setGLSurfaceView(glSurfaceView);
		DeviceWrapper.setGLSurfaceView(glSurfaceView);
		
	}

	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		
		// Builds the view in code rather than from the layout. It uses the same 5-6-5 config with
		// no emulator switch and also registers the view with DeviceWrapper.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		DeviceWrapper.setGLSurfaceView(glSurfaceView);
		
		return glSurfaceView;
	}
	
	

	// ------------------------------------------------------------------------
	// LifeCycle
	// ------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogD("FishingJoy3WrapperActivity onCreate begin");
		// DeviceWrapper.initialized runs right after the base setup, so later code can use
		// DeviceWrapper.getActivity(). That includes the subclass's onCreate work and
		// startVersionTask.
		super.onCreate(savedInstanceState);

		/*
		 * 初始化设备相关函数
		 */
		DeviceWrapper.initialized(this);
		

		/*
		 * 防止屏幕休眠
		 */
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ShareSDKUtils.prepare();
		// Both handlers are created here on the main thread. Before this call, getHandler returns
		// null.
		initHanler();
		initAipaiHandler();
		mccplayAdapter = new LANVARIOAdapter();	
	}
	
	public void openLanvaRio()
	{
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mccplayAdapter.initLANVARIO(this);
	}
	public void closeLanvaRio()
	{
		mccplayAdapter.hidLanvaRio();
	}

	//开始异步检查版本
	public void startVersionTask() {
		LogD("startVersionTask");
	
		// Posts the check to the UI thread, so VersionTask is built and executed there. Its URL
		// comes from the app id, the channel id and a false flag. startVersionTask returns without
		// waiting for the check.
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogD("endVersionTask begin");
				VersionHandler mVersionHandler = new VersionHandler(DeviceWrapper.getActivity());
				
				String url = VersionTask.getVersionInstall(
					DeviceWrapper.getActivity(),
					NativeWrapper.getAppIDString(),
					NativeWrapper.getChannalIDString(),
					false
				);
			    
				new VersionTask(url, DeviceWrapper.getActivity(), mVersionHandler).execute();
				LogD("endVersionTask end");
			}
		});
		

		LogD("startVersionTask end");
	}
	
    
	@Override
	protected void onPause() {
		LogD("onPause");
		// Invoker is detached before super.onPause and reattached after super.onResume, so it
		// stays attached only while the activity is in the foreground.
		if(isOpenAipai ==1)
		Invoker.detachActivity();
		super.onPause();
		StatWrapper.onPause(this);
		//开始统计
		DataStatisticsController.getInstance().onPause();

	}

	@Override
	protected void onResume() {
		LogD("onResume");
		super.onResume();

		StatWrapper.onResume(this);
		//开始统计
		DataStatisticsController.getInstance().onResume();
		if(isOpenAipai ==1)
		Invoker.attachActivity(this);
	

	}

	@Override
	public void onStart() {
		LogD("onStart");
		super.onStart();
	}

	@Override
	public void onStop() {
		LogD("onStop");
		super.onStop();

		StatWrapper.onEndSession(this);
		//开始统计
		DataStatisticsController.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		
		// terminate runs only if openaipai(1) was called earlier. CMMMIAPAdapter's receiver is
		// stopped after the base teardown.
		if(isOpenAipai ==1)
			Invoker.terminate();
		super.onDestroy();
		CMMMIAPAdapter.stopReveiver();

	}

	public void onQueryExitGame()
	{
		Log.i("aaa","调用退出方法");
		GameLayerExitConfirm.exitGame();
	}
	
	private LANVARIOAdapter mccplayAdapter;
	
	private int isOpenAipai=0;
	
	public void openaipai(int is_open) {
		// Any value other than 1 only records the flag. With 1, the shareplus native library is
		// loaded off the UI thread and then a message is posted so that Invoker.initialize runs on
		// the main thread. Calling this twice with 1 posts two messages.
		isOpenAipai = is_open;
		Log.d("isOpenAipai---------------------->",""+isOpenAipai);
		if(isOpenAipai ==1)
		new Thread(new Runnable() {// 开启线程
			@Override
			public void run() {
				System.loadLibrary("shareplus");
				Message msg = new Message();
				msg.what = 0;
				aipaiHandler.sendMessage(msg);
			}
		}).start();
	}
	
	private Handler aipaiHandler;
	private void initAipaiHandler() {
		// msg.what is ignored, so any message starts initialization. The bundle holds gameid 0 and
		// SNS 63, with this activity as context.
		aipaiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = new Bundle();
				bundle.putInt("gameid", 0);
				bundle.putInt("SNS", 63);
				Invoker.initialize(FishingJoy3WrapperActivity.this, bundle);
			}
		};
	}
	
	//在桌面创建快捷方式  
    public void createShortcut(){  
        // The duplicate extra set to false tells the launcher not to add a second icon.
        // hasShortcut is an earlier check against the launcher's favorites.
        if (!hasShortcut()) {   
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
            //快捷方式的名称  
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));  
            shortcut.putExtra("duplicate", false); //不允许重复创建  
             //快捷方式的图标  
            Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);  
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
            //设置关联程序  
            Intent intent = new Intent(Intent.ACTION_MAIN);  
            // The shortcut target is a MAIN/LAUNCHER intent for FishingJoy3Activity, so tapping it
            // starts the game the same way the app icon does.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);  
            intent.addCategory(Intent.CATEGORY_LAUNCHER);  
            intent.setClass(this, FishingJoy3Activity.class);  
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);  
            sendBroadcast(shortcut); 
        }
    }
     
  
    //判断快捷方式是否已经存在  
    protected boolean hasShortcut() {  
          
        boolean result = false;  
          
        //设置标题  
        final String title = getString(R.string.app_name);  
          
        // The authority comes from whichever installed provider is guarded by the launcher
        // READ_SETTINGS permission. If none matches, string concatenation puts the text null into
        // the URI.
        final Uri CONTENT_URI = Uri.parse("content://"+getAuthorityFromPermission("com.android.launcher.permission.READ_SETTINGS")+"/favorites?notify=true");

        LogD(CONTENT_URI.toString());
          
        // Matches rows whose title equals the trimmed app name. Any matching row counts as an
        // existing shortcut, and the cursor is closed on both paths.
        Cursor c = this.getContentResolver().query(CONTENT_URI, null,  
                "title=?",   
                new String[] {title.trim()}, null);  
          
        if (c != null && c.moveToFirst()) {  
            c.close();  
            LogD("hasShortcut");
            result = true;  
        } else if (c != null) {
            c.close();
        }
        return result;  
    }  
    
    
    //读取权限   
    protected String getAuthorityFromPermission(String permission) {   
    	String result = null;
        
    	List<PackageInfo> packInfos;   
        if (permission == null){     
             return null;   
        }   
        // Scans every installed package's providers and returns the first authority whose read or
        // write permission equals the given one, checking read before write. A null permission or
        // no match yields null.
        packInfos = getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);   
        if (packInfos != null){     
             for (PackageInfo info : packInfos)   
             {   
                  ProviderInfo[] provInfos = info.providers;   
                  if (provInfos != null) 
                  {   
                       for (ProviderInfo provInfo : provInfos)   
                       {   
                            if (permission.equals(provInfo.readPermission))   
                            {   
                                 return provInfo.authority;   
                            }   
                            if (permission.equals(provInfo.writePermission))   
                            {   
                            return provInfo.authority;   
                            }    
                       }    
                  }    
             }    
        }    
        return result;
   }  
    
    
	private static Handler interactiveHandler;
    // 消息的记事本 用来保存以后可能需要执行的事件
    private void initHanler() {
		// Only FADEBACK_CALL is handled; other codes are ignored. ACTION_DIAL opens the dialer
		// with the tel: number filled in rather than placing the call. NEW_TASK is set on the
		// intent before it is started.
		interactiveHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				String phone_num = null;
				switch(msg.what) {
				
				case DataTransfer.FADEBACK_CALL:
					
					Bundle data = msg.getData();
					phone_num = data.getString("FADEBACK_CALL");
					Log.i("fish", "======= " + phone_num);
					Intent callA = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_num));  
					callA.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
					startActivity(callA);  
					
					break;
					
				}
			}
		};
	}
	
	/**
	 * Static so that DataTransfer can reach the handler without an activity reference. The field
	 * is replaced each time an instance runs onCreate.
	 */
	public static Handler getHandler() {
		return interactiveHandler;
	}
    

}
