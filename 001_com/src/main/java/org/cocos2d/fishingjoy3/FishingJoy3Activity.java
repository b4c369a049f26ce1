/*
 * Game activity that builds on the wrapper activity and then initializes payment and advertising
 * adapters. FTNN4399IAPAdapter starts at once. The others are staggered through one Handler that
 * receives delayed empty messages and branches on their codes. The lifecycle overrides other than
 * onCreate and onDestroy only delegate to the superclass. onDestroy releases the FTNN4399 adapter
 * after the superclass teardown.
 */
package org.cocos2d.fishingjoy3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.cocos2dx.AD.AfpADSdk;
import org.cocos2dx.AD.DianjoyAdSdk;
import org.cocos2dx.IAP.CKPAYIAPAdapter;
import org.cocos2dx.IAP.FTNN4399IAPAdapter;
import org.cocos2dx.fishingjoy3.DeviceWrapper;
import org.cocos2dx.fishingjoy3.JalvaTiaAd;
import org.cocos2dx.utils.OrderManager;

public class FishingJoy3Activity extends FishingJoy3WrapperActivity {

	private static String publisherId = "YOUR_PUBLISHER_ID";	
	private static String appKey = "YOUR_APP_KEY";
	private static String secretKey = "YOUR_SECRET_KEY";
	
	
	private static String LOG_TAG = "FishingJoy3Activity";

	private static void LogD(String msg) {
		Log.d(LOG_TAG, msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogD("onCreate begin");
		// super.onCreate must come first, because it registers this activity with DeviceWrapper.
		// The 45678 branch and the device-id lookup below both rely on that.
		super.onCreate(savedInstanceState);
		
		
		initIAPSDK();
		
		String BIDeviceId = DeviceWrapper.getBIDeviceId();
		Log.i("bideviceid", "act BIDeviceId="+BIDeviceId);

		Log.i("bideviceid", "FishingJoy3Activity onCreate");
		
		
	}
	
	private void initIAPSDK()
	{
		FTNN4399IAPAdapter.initialized();
		// 延迟执行其余SDK的初始化
		Log.i("Fishingjoy3Activity", "initIAPSDK 1");
		// The no-argument Handler binds to the looper of the thread running onCreate, which is the
		// main thread, so each SDK init runs there. The code branch runs before
		// super.dispatchMessage does the default handling.
		Handler mFishIAPInitHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				if(msg.what == 12345)
				{
					Log.i("Fishingjoy3Activity", "initIAPSDK 3");
					CKPAYIAPAdapter.initialized();
					Log.i("Fishingjoy3Activity", "initIAPSDK 4");
				}
				else if(msg.what == 23456)
				{
					//检查本地存储的订单
					OrderManager.CheckLocalOrders();
				}
				else if(msg.what == 34567)
				{
					Log.i("Fishingjoy3Activity", "34567 start");
					JalvaTiaAd.initJalvaTiaAd();
					Log.i("Fishingjoy3Activity", "34567 end");
				}
				else if(msg.what == 45678)
				{

					Log.i("Fishingjoy3Activity", "45678 start");
					//初始化点乐广告
					DianjoyAdSdk.initAdSDK(DeviceWrapper.getActivity());
					Log.i("Fishingjoy3Activity", "45678 end");
				}
				else if(msg.what == 56789)
				{
					//初始化爱拍计费
					Log.i("Fishingjoy3Activity", "56789 start");
					AfpADSdk.setupMMU();
					Log.i("Fishingjoy3Activity", "56789 end");
				}
				super.dispatchMessage(msg);
			}
		};
		Log.i("Fishingjoy3Activity", "initIAPSDK 2");
		// The delays decide the run order, not the order of the send calls. 45678 runs at 500 ms,
		// 56789 at 1000 ms, 12345 (CKPAYIAPAdapter) at 3000 ms, and the local order check 23456
		// last at 6000 ms.
		mFishIAPInitHandler.sendEmptyMessageDelayed(12345, 3000);
		
		//检查本地存储的订单
		mFishIAPInitHandler.sendEmptyMessageDelayed(23456, 6000);
		
		//初始化点乐广告
		mFishIAPInitHandler.sendEmptyMessageDelayed(45678, 500);
		
		//初始化爱拍计费
		mFishIAPInitHandler.sendEmptyMessageDelayed(56789, 1000);
	
	
	}
	
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogD("VIVO onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is shut down after super.onDestroy, so the wrapper's own teardown runs
		// first.
		FTNN4399IAPAdapter.onDestroy();
	}

}
