/*
 * Carries a phone number from game code to the UI side. feedBackCall wraps the number in a Message
 * with what FADEBACK_CALL and posts it to the wrapper activity's static handler.
 */
package org.cocos2d.fishingjoy3;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

public class DataTransfer {
	
	public static final int  FADEBACK_CALL = 100;
	public static final int  SHOW_BLACK_BG = 101;
	public static final int  DISMISS_BLACK_BG = 102;
	public static void  feedBackCall(String tel)
	{
		Log.i("fish", tel);
		/*
		 * 给phone handler发送消息
		 */
		Bundle bundle = new Bundle();
		bundle.putString("FADEBACK_CALL", tel);
		Message msg = new Message();
		msg.what = FADEBACK_CALL;
		msg.setData(bundle);
		// getHandler returns null until a wrapper activity's onCreate has run initHanler, so this
		// must only be called after that point.
		FishingJoy3WrapperActivity.getHandler().sendMessage(msg);
	}
}
