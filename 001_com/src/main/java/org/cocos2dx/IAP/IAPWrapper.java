/*
 * Routes in-app purchase requests to one of several registered payment adapters and relays each
 * outcome back to native game code. Adapters are stored once through static setters. addPayment
 * picks one and starts the payment: for SMS payments the choice depends on channel, price, SIM
 * state and carrier, and otherwise it is the fixed m4399Adapter. The chosen adapter is kept in
 * mCurrentAdapter, with mIsBuying set. Outcomes arrive through the did...Transaction methods.
 * These queue the native callback on the GL thread, commit an order record on the UI thread for
 * failure or completion, and call resetCurrentApapter to clear the adapter and the busy flag. All
 * state is static and shared.
 */
package org.cocos2dx.IAP;

import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.cocos2d.fishingjoy3.R;
import org.cocos2dx.DataStatistics.DataStatisticsController;
import org.cocos2dx.fishingjoy3.DeviceWrapper;
import org.cocos2dx.fishingjoy3.IAPNativeWrapper;
import org.cocos2dx.fishingjoy3.NativeWrapper;
import org.cocos2dx.utils.OrderManager;

public class IAPWrapper {
	public static void LogD(String msg) {
		Log.d("IAPWrapper", msg);
	}

	/**
	 * Adapter handling the purchase in progress; addPayment sets it and resetCurrentApapter clears
	 * it, while getIAPType and didCompleteTransaction read it.
	 */
	private static IAPInterface mCurrentAdapter = null;
	/**
	 * The adapter slots below start null and are filled only by the setters; getSMSAdapter can
	 * hand back any of them, so a slot left null becomes a null choice that addPayment reports
	 * through didIAPTypeNull.
	 */
	private static IAPInterface mCMAdapter = null;
	private static IAPInterface mDXAdapter = null;
	private static IAPInterface mCUAdapter = null;
	private static IAPInterface mCKAdapter = null;
	private static IAPInterface mBDAdapter = null;
	private static IAPInterface mCKPayAdapter = null;
	private static IAPInterface mQHAdapter = null;//360alipay
	private static IAPInterface mXiaomiAdapter = null;//xiaomi
	private static IAPInterface mUCAdapter = null;//uc
	private static IAPInterface mVIVOAdapter = null;//vivo
	private static IAPInterface mQQWXAdapter = null;//腾讯充值中心-微信支付
	private static IAPInterface mHWAdapter = null;//华为
	private static IAPInterface mJinliAdapter = null;//金立
	private static IAPInterface m4399Adapter = null;

	/**
	 * Each setter just stores its argument without a null check, and a later call replaces the
	 * earlier adapter.
	 */
	public static void setDXAdapter(IAPInterface adapter) {
		mDXAdapter = adapter;
	}

	public static void setCMAdapter(IAPInterface adapter) {
		mCMAdapter = adapter;
	}

	public static void setCUAdapter(IAPInterface adapter) {
		mCUAdapter = adapter;
	}

	public static void setCyledorAdapter(IAPInterface adapter) {
		mCKAdapter = adapter;
	}

	public static void setCKPayAdapter(IAPInterface adapter) {
		mCKPayAdapter = adapter;
	}

	public static void setQHAdapter(IAPInterface adapter) {
		mQHAdapter = adapter;
	}

	/**
	 * A non-null adapter set here is reused by the next SMS addPayment instead of running
	 * getSMSAdapter; passing null is how resetCurrentApapter ends a purchase.
	 */
	public static void setCurrentAdapter(IAPInterface adapter) {
		mCurrentAdapter = adapter;
	}
	
	/**
	 * Returns null whenever no purchase has an adapter assigned.
	 */
	public static IAPInterface getIAPInterface()
	{
		return mCurrentAdapter;
	}


	public static void setBaiduAdapter(IAPInterface adapter) {
		mBDAdapter = adapter;
	}
	public static void setXiaomiAdapterAdapter(IAPInterface adapter){
		mXiaomiAdapter = adapter;
	}
	public static void setUCAdapter(IAPInterface adapter){
		mUCAdapter = adapter;
	}
	public static void setVIVOAdapter(IAPInterface adapter){
		mVIVOAdapter = adapter;
	}
	public static void setQQWXAdapter(IAPInterface adapter){
		mQQWXAdapter = adapter;
	}
	public static void setHWAdapter(IAPInterface adapter) {
		mHWAdapter = adapter;
	}
	public static void setJinLiAdapter(IAPInterface adapter) {
		mJinliAdapter = adapter;
	}

	/**
	 * Fills m4399Adapter, the adapter getOthersAdapter returns for every non-SMS purchase.
	 */
	public static void set4300Adapter(IAPInterface adapter){
		m4399Adapter = adapter;
		Log.d("FTNN4399IAPAdapter", "2");
	}

	
	/**
	 * Clearing the current adapter lets the next SMS purchase choose again instead of reusing this
	 * one; the purchase that ran is over.
	 */
	public static void resetCurrentApapter()
	{
		setCurrentAdapter(null);
		// Without clearing this flag, every later addPayment would return at its first check.
		mIsBuying = false;
		LogD("--must reset current IAPApapter now---");
	}

	/**
	 * A purchase that is ignored while another runs leaves payType, which order records take, as
	 * the running one set it.
	 */
	public static void addPayment(final String productIdentifier,
			String smsCode,boolean isSMS,int payType3rd) {
		// A call made while a purchase runs is dropped with no callback to native code.
		if (mIsBuying)
			return;
		// Stored before any adapter is chosen, so order records written later use it even when
		// selection then fails.
		payType = payType3rd;
		Log.i("IAPWrapper", "isSMS = " + isSMS + "    payType3rd = "+  payType3rd);

		// Selection only happens when no adapter is already set, so one left by setCurrentAdapter
		// is used as is.
		if (mCurrentAdapter == null && isSMS) {
			Log.i("IAPWrapper", "sms pay-----");
			mCurrentAdapter = getSMSAdapter(productIdentifier);
			// On the SMS path a CKPAYIAPAdapter is always told smsPayType (0), whatever payType3rd
			// was.
			if (mCurrentAdapter instanceof CKPAYIAPAdapter) {
				((CKPAYIAPAdapter) mCurrentAdapter).setPayType3rd(smsPayType);
			}
			Log.i("IAPWrapper", "sms pay-----");
		}
		if (!isSMS) {
			// Unlike the SMS path, this always replaces the current adapter.
			mCurrentAdapter = getOthersAdapter(productIdentifier);
			// For these channel ids a CKPAYIAPAdapter is forced to zhifubaoPayType. For example,
			// payType3rd 2 on channel "000556" gives the adapter 1, while payType keeps 2 for the
			// order records.
			String[] onlyZhifubaoChannels = {"000556","001103","000012","000116","000009","000524",
					"200004","200095","000491","000750","000871","000084"};
			if (mCurrentAdapter instanceof CKPAYIAPAdapter) {
				boolean isOnlyZhifubaoChannel = false;
				for (int i = 0; i < onlyZhifubaoChannels.length; i++) {
					if(NativeWrapper.getChannalIDString().equals(onlyZhifubaoChannels[i])){
						isOnlyZhifubaoChannel = true;
						break;
					}
				}
				if(isOnlyZhifubaoChannel){
					((CKPAYIAPAdapter) mCurrentAdapter)
							.setPayType3rd(zhifubaoPayType);
				}else{
					((CKPAYIAPAdapter) mCurrentAdapter)
							.setPayType3rd(payType3rd);
				}
			}
			Log.i("IAPWrapper", "3th pay-----");
		}

		if (mCurrentAdapter != null) {
			Log.i("IAPWrapper", "pay  1111 -----");
			// A fresh listener is attached for every purchase before the payment starts.
			IAPStatesListener iapStatesListener = new IAPStatesListener(
					productIdentifier);
			Log.i("IAPWrapper", "pay  2222 -----");
			mCurrentAdapter.setIAPStateInterface(iapStatesListener);
			Log.i("IAPWrapper", "pay  3333 -----");
			// The flag is raised before the adapter's addPayment, so a synchronous outcome
			// callback that resets it is not then overwritten, which would leave every later
			// purchase blocked.
			mIsBuying = true;
			mCurrentAdapter.addPayment(productIdentifier, smsCode);
		}

		else {
			Log.d("FTNN4399IAPAdapter", "3");
			// No adapter could be chosen: native code is told and the state is reset.
			didIAPTypeNull(productIdentifier);
		}
	}

	/**
	 * The product id is ignored; the result is null until set4300Adapter has run.
	 */
	public static IAPInterface getOthersAdapter(String productIdentifier) {
		return m4399Adapter;
	}

	/**
	 * Cleared at the start of each getSMSAdapter call and raised by the channel branches that send
	 * large or SIM-less purchases to a network adapter.
	 */
	public static boolean isNetPay = false;
	/**
	 * Channel groups are tested in order and each price is parsed with Float.parseFloat, so a
	 * price string that is not a number throws here. A null return from this method is reported by
	 * addPayment through didIAPTypeNull.
	 */
	public static IAPInterface getSMSAdapter(final String productIdentifier) {
		LogD("getSMSAdapter");
		IAPInterface iapInterface = null;
		LogD(NativeWrapper.getChannalIDString());
		String imsi = DeviceWrapper.getImsiNumber();
		isNetPay = false;
		// This group always returns mBDAdapter; only isNetPay varies. For example, price "30" with
		// a SIM present leaves isNetPay false but still returns mBDAdapter.
		if(NativeWrapper.getChannalIDString().equals("979")
				|| NativeWrapper.getChannalIDString().equals("000979")
				|| NativeWrapper.getChannalIDString().equals("001199")
				|| NativeWrapper.getChannalIDString().equals("993")
				|| NativeWrapper.getChannalIDString().equals("000993"))
		{
			String productPrice = IAPProducts.getProductPrice(productIdentifier);
			float fProductPrict = Float.parseFloat(productPrice);
			if(fProductPrict > 31.0f)
			{
				isNetPay = true;
			}
			if( imsi==null || imsi == "" || imsi.equals("") )
			{
				if(DeviceWrapper.networkAvailable())
				{
					isNetPay = true;
				}
			}
			LogD("getSMSAdapter-mBDAdapter---");
			return mBDAdapter;
		}

		// Expensive products, or no SIM with network, go to 360; otherwise the checks below decide
		if(NativeWrapper.getChannalIDString().equals("23")
				||   NativeWrapper.getChannalIDString().equals("000023")
				||   NativeWrapper.getChannalIDString().equals("1067")
				||   NativeWrapper.getChannalIDString().equals("001067"))
		{
			String productPrice = IAPProducts.getProductPrice(productIdentifier);
			float fProductPrict = Float.parseFloat(productPrice);
			showStringIndex = 0;
			Log.d("360 fProductPrict", productPrice);
			if(fProductPrict > 31.0f)
			{
				Log.d("IAPWrapper", "fProductPrict > 31.0f");
				return mQHAdapter;
			}
			// A group member that matches neither test falls through to the final else branch,
			// since none of the later channel checks match these ids.
			if( (imsi == null || imsi == "" || imsi.equals("")) && DeviceWrapper.networkAvailable() )
			{
				Log.d("IAPWrapper", "imsi==null && DeviceWrapper.networkAvailable()");
				return mQHAdapter;
			}
		}

		// This channel uses a 16 threshold and never sets isNetPay. Price 20 goes to
		// mXiaomiAdapter, and so does a SIM-less device with network. Price 10 with a SIM is
		// routed by operator code.
		if(NativeWrapper.getChannalIDString().equals("400313")){					//xiaomi
			String productPrice = IAPProducts.getProductPrice(productIdentifier);
			float fProductPrict = Float.parseFloat(productPrice);
			showStringIndex = 0;
			Log.d("xiaomi", "productPrice = " + productPrice);
			if(fProductPrict > 16.0f){
				Log.d("xiaomi", "fProductPrict > 16.0f");
				iapInterface = mXiaomiAdapter;
			}else if( (imsi==null || imsi == "" || imsi.equals("")) && DeviceWrapper.networkAvailable() ){
				Log.d("xiaomi", "imsi==null && DeviceWrapper.networkAvailable()");
				iapInterface = mXiaomiAdapter;
			}else{
				// Operator codes 0, 1 and 2 select mCMAdapter, mCUAdapter and mDXAdapter; any
				// other code falls back to mXiaomiAdapter.
				switch(DeviceWrapper.getTelecomOperators()){
				case 0:
					Log.d("xiaomi", "getSMSAdapter 1 mCMAdapter");
					iapInterface = mCMAdapter;
					break;
				case 1:
					Log.d("xiaomi", "getSMSAdapter 2 mCUAdapter");
					iapInterface = mCUAdapter;
					break;
				case 2:
					Log.d("xiaomi", "getSMSAdapter 3 mDXAdapter");
					iapInterface = mDXAdapter;
					break;
				default:
					Log.d("xiaomi", "getSMSAdapter 4 mXiaomiAdapter");
					iapInterface = mXiaomiAdapter;
				}
			}
		}else if(NativeWrapper.getChannalIDString().equals("000255")){       //uc
			String productPrice = IAPProducts.getProductPrice(productIdentifier);
			Float.parseFloat(productPrice);
			showStringIndex = 0;
			Log.d("xiaomi", "productPrice = " + productPrice);
			// This channel always gets mUCAdapter, whatever the price.
			iapInterface = mUCAdapter;
		}
		else if(NativeWrapper.getChannalIDString().equals("000215")
				|| NativeWrapper.getChannalIDString().equals("000007")
				|| NativeWrapper.getChannalIDString().equals("000332")
				|| NativeWrapper.getChannalIDString().equals("000845"))
		{
			String productPrice = IAPProducts.getProductPrice(productIdentifier);
			float fProductPrict = Float.parseFloat(productPrice);
			showStringIndex = 0;
			Log.d("baidu", "productPrice = " + productPrice);
			if(fProductPrict > 31.0f)
			{
				Log.d("baidu", "fProductPrict > 31.0f");
				isNetPay = true;
				iapInterface = mBDAdapter;
			}
			else if( (imsi==null || imsi == "" || imsi.equals("")) && DeviceWrapper.networkAvailable() )
			{
				Log.d("baidu", "imsi==null && DeviceWrapper.networkAvailable()");
				isNetPay = true;
				iapInterface = mBDAdapter;
			}
			else
			{
				iapInterface = mCKPayAdapter;
			}
		}else if(NativeWrapper.getChannalIDString().equals("000368")){
			String productPrice = IAPProducts.getProductPrice(productIdentifier);
			float fProductPrict = Float.parseFloat(productPrice);
			showStringIndex = 0;
			Log.d("baidu", "productPrice = " + productPrice);
			if(fProductPrict > 31.0f)
			{
				Log.d("baidu", "fProductPrict > 31.0f");
				isNetPay = true;
				iapInterface = mVIVOAdapter;
			}
			else if( (imsi==null || imsi == "" || imsi.equals("")) && DeviceWrapper.networkAvailable() )
			{
				Log.d("baidu", "imsi==null && DeviceWrapper.networkAvailable()");
				isNetPay = true;
				iapInterface = mVIVOAdapter;
			}
			else
			{
				iapInterface = mCKPayAdapter;
			}
		}else if(NativeWrapper.getChannalIDString().equals("000015")){
			String productPrice = IAPProducts.getProductPrice(productIdentifier);
			float fProductPrict = Float.parseFloat(productPrice);
			showStringIndex = 0;
			Log.d("QQWX", "productPrice = " + productPrice);
			if(fProductPrict > 31.0f)
			{
				Log.d("QQWX", "fProductPrict > 31.0f");
				isNetPay = true;
				iapInterface = mQQWXAdapter;
			}
			else if( (imsi==null || imsi == "" || imsi.equals("")) && DeviceWrapper.networkAvailable() )
			{
				Log.d("baidu", "imsi==null && DeviceWrapper.networkAvailable()");
				isNetPay = true;
				iapInterface = mQQWXAdapter;
			}
			else
			{
				iapInterface = mCKPayAdapter;
			}
		}
		else if(NativeWrapper.getChannalIDString().equals("000054")){
			String productPrice = IAPProducts.getProductPrice(productIdentifier);
			float fProductPrict = Float.parseFloat(productPrice);
			showStringIndex = 0;
			Log.d("HW", "productPrice = " + productPrice);
			if(fProductPrict > 31.0f)
			{
				Log.d("HW", "fProductPrict > 31.0f");
				isNetPay = true;
				iapInterface = mHWAdapter;
			}
			else if( (imsi==null || imsi == "" || imsi.equals("")) && DeviceWrapper.networkAvailable() )
			{
				Log.d("HW", "imsi==null && DeviceWrapper.networkAvailable()");
				isNetPay = true;
				iapInterface = mHWAdapter;
			}
			else
			{
				iapInterface = mCKPayAdapter;
			}
		}
		else{

			// Default route for every channel not matched above.
			boolean isNanJingPay = DeviceWrapper.isNanJingPay();
			LogD("getSMSAdapter--->isNanJingPay: "+ isNanJingPay);
			if(isNanJingPay){
				iapInterface = mCKPayAdapter;
			}else{
				// mCMAdapter is the fallback that the checks below may replace.
				iapInterface = mCMAdapter;

				// These two channels get mCUAdapter at once, skipping all SIM checks.
				if("000056".equals(NativeWrapper.getChannalIDString()) || "000176".equals(NativeWrapper.getChannalIDString()))
				{
					LogD("56 getSMSAdapter return ");
					return mCUAdapter;
				}

				LogD("getSMSAdapter-1111111-");
				// Channels "266" and "000026" keep mCMAdapter with no SIM checks.
				if( !NativeWrapper.getChannalIDString().equals("266")
						&& !NativeWrapper.getChannalIDString().equals("000026") )
				{
					// With a null IMSI, channels "32"/"000032" switch to mDXAdapter. Any other
					// channel shows the SIM toast and still returns mCMAdapter. An empty but
					// non-null IMSI skips this and matches no prefix below.
					if (imsi == null) {
						LogD("getSMSAdapter-444444444 null");
						if (NativeWrapper.getChannalIDString().equals("32")
								|| NativeWrapper.getChannalIDString().equals("000032")) {
							LogD("000032 getSMSAdapter return mDXAdapter");
							iapInterface = mDXAdapter;
						} else {
							Toast.makeText(DeviceWrapper.getActivity(),
									DeviceWrapper.getActivity().getString(
											R.string.strSimUnavailable),
									Toast.LENGTH_SHORT).show();
						}
					}else {
						LogD("getSMSAdapter-444444 imsi "+ imsi);
						// A prefix switch happens only when that adapter is registered. An IMSI
						// starting "46003" while mDXAdapter is null keeps mCMAdapter.
						if (imsi.startsWith("46001") && mCUAdapter!=null) {
							LogD("getSMSAdapter-5555555555");
							iapInterface = mCUAdapter;
						} else if (imsi.startsWith("46003") && mDXAdapter!=null) {
							LogD("getSMSAdapter-666666666666666");
							iapInterface = mDXAdapter;
						}
					}
					LogD("getSMSAdapter-777777777777");
				}
			}
		}

		return iapInterface;
	}

	public static int getIAPType() {
		// Matches the none constant (-1) when no purchase is running.
		int kRet = -1;
		if (mCurrentAdapter != null) {
			kRet = mCurrentAdapter.getIAPType();
		}

		return kRet;
	}

	public static void didIAPTypeNull(final String productIdentifier) {
		// The native call is queued on the GL thread, but the reset runs at once on the caller's
		// thread, so state is already cleared when native code hears of it.
		DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
			public void run() {
				IAPNativeWrapper.didIAPTypeNull(productIdentifier);
			}
		});
		resetCurrentApapter();
	}

	/**
	 * Commits an order record with status 0 on the UI thread, queues the native failure callback
	 * on the GL thread, then resets at once. payType is read when the UI runnable runs, so it
	 * reflects any addPayment made in between.
	 */
	public static void didFailedTransaction(final String productIdentifier) {
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The ID is a 17-digit timestamp parsed to long, which fits since a long holds any
				// 18 digits, plus a zero-padded random 0–999. A random 42 appends "042", giving 20
				// characters, so IDs from the same millisecond differ only by that random part.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				long    nowLong      = Long.parseLong( dateFormat.format(new java.util.Date()) );
				Random  rd           = new Random();
				String  mOrderID     = nowLong + String.format("%03d", rd.nextInt(1000) );
				OrderManager.CommitOrderInfo(
						OrderManager.CreateOrderInfo(
								mOrderID,
								DeviceWrapper.getNewUid(),
								NativeWrapper.getChannalIDString(),
								payType,
								Float.valueOf( IAPProducts.getProductPrice(productIdentifier) ),
								productIdentifier,
								0
						),
						true
				);
			}
		});

		DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
			public void run() {
				IAPNativeWrapper.didFailedTransaction(productIdentifier);
			}
		});

		resetCurrentApapter();

	}

	/**
	 * Cancellation writes no order record; it only notifies native code and resets.
	 */
	public static void didCancelledTransaction(final String productIdentifier) {
		DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
			public void run() {
				IAPNativeWrapper.didCancelledTransaction(productIdentifier);
			}
		});

		resetCurrentApapter();
	}

	/**
	 * Raised by addPayment just before a payment starts and lowered only by resetCurrentApapter.
	 */
	public static boolean mIsBuying = false;

	public static void didCompleteTransaction(final String productIdentifier) {
		LogD("didCompleteTransaction: product id begin "+ productIdentifier);

		// The status-1 order record is committed before the adapter check, so it is written even
		// when mCurrentAdapter is null.
		DeviceWrapper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				long    nowLong      = Long.parseLong( dateFormat.format(new java.util.Date()) );
				Random  rd           = new Random();
				String  mOrderID     = nowLong + String.format("%03d", rd.nextInt(1000) );
				OrderManager.CommitOrderInfo(
						OrderManager.CreateOrderInfo(
								mOrderID,
								DeviceWrapper.getNewUid(),
								NativeWrapper.getChannalIDString(),
								payType,
								Float.valueOf( IAPProducts.getProductPrice(productIdentifier) ),
								productIdentifier,
								1
						),
						true
				);
			}
		});


		// With no adapter, native code receives a failure instead, and this branch skips
		// resetCurrentApapter, leaving mIsBuying unchanged.
		if (mCurrentAdapter == null) {
			LogD("didCompleteTransaction: product id " + productIdentifier
					+ " mCurrentAdapter is null");
			DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
				public void run() {
					IAPNativeWrapper.didFailedTransaction(productIdentifier);
				}
			});
		} else {
			LogD("didCompleteTransaction: product id " + productIdentifier);
			DeviceWrapper.getGLSurfaceView().queueEvent(new Runnable() {
				public void run() {
					IAPNativeWrapper.didCompleteTransaction(productIdentifier);
				}
			});

			HashMap<String, String> map = new HashMap<String, String>();
			// Class.toString gives "class " plus the adapter's full class name. This must be read
			// before the reset below clears mCurrentAdapter.
			map.put("IAPType", mCurrentAdapter.getClass().toString());
			DataStatisticsController.getInstance().logEvent("IAP", map);

			resetCurrentApapter();
		}
	}

	public static final int none  = -1;
	public static final int CMGC  = 0;
	public static final int CMMM  = 1;
	public static final int CU    = 2;
	public static final int DX    = 3;
	public static final int DuoKu = 4;
	public static final int Cyledor = 5;
	public static final int XiaoMi = 6;
	public static final int CKPay = 7;
	public static final int QIHU = 8;
	public static final int UC = 9;
	public static final int VIVO =10;
	public static final int QQWX = 11;
	public static final int HW = 12;
	public static final int JinLi = 13;
	public static final int FTNN4399 = 14;

	public static int showStringIndex = 0;

	//计费类型
	public static final int smsPayType = 0;//短信计费
	public static final int zhifubaoPayType = 1;//支付宝计费
	public static final int weixinPayType = 2;//微信计费

	/**
	 * Starts at smsPayType. Every addPayment that passes the busy check overwrites it with
	 * payType3rd, even when no adapter is then found, and both order-record paths read it.
	 */
	public static int payType = smsPayType;


}
