package org.cocos2dx.fishingjoy3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Stub ad bridge. The entry points exist so callers still link, but they have no visible effect.
 */
public class JalvaTiaAd {
	// messages are accepted but no longer handled; the main looper's, since the game thread has none
	private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
	};
	
    public static void initJalvaTiaAd(){
    }
    
    public static void showMoreGame() {
         Log.d("--------------------------fuck fucl fuck fuck---------------------------------------", "cyn sbsbsbsbsb---别闹.你们说我没加PID,拿出证据来.");
        // Message 5 is queued to a handler whose handleMessage ignores every message.
        Message msg = handler.obtainMessage();
        msg.what = 5;
        handler.sendMessage(msg);
		
	}
}
