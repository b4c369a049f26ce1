/*
 * Fetches server-defined events and reports them back, using the one SdkInterface stored by
 * initialize(), which must be called before either request method. requestEvents clears the shared
 * entry list and posts app info, uid, operator and the requested ids. Each element of the JSON
 * array reply then becomes an EventEntry, which is stored and passed to the current listener
 * through the Android Handler. uploadEvent posts one entry's id and body and ignores the reply.
 */
package com.valnetec.iap.event;

import android.os.Handler;
import android.os.Message;

import com.valnetec.iap.IAppInfo;
import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.Utils;
import com.valnetec.iap.util.http.HttpUtil;
import com.valnetec.iap.util.http.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventHandler {
	
	private static EventHandler instance = new EventHandler();
	private EventHandler() {}
	
	public static EventHandler getInstance() {
		if (instance == null) {
			throw new RuntimeException("Create EventHandler instance error.");
		}
		return instance;
	}
	
	private SdkInterface sdkInterface;
	
	public void initialize(SdkInterface si) {
		sdkInterface = si;
	}
	
	/**
	 * Callers of getEventEntryList get this same list, and every requestEvents call empties it
	 * first, so it only ever holds entries from the latest reply.
	 */
	List entryList = new ArrayList();
	
	@SuppressWarnings("unchecked")
	public List getEventEntryList() {
		return entryList;
	}
	
	public interface EventListener {
		
		public void onEventSuccess(EventEntry eventEntry);
	}
	
	/**
	 * Only the latest listener is kept and handleMessage reads it when each message runs, so
	 * entries from an earlier call also go to whichever listener is set by then.
	 */
	EventListener listener;
	
	@SuppressWarnings("unchecked")
	public synchronized void requestEvents(List eventIds, EventListener l) {
		
		listener = l;
		if (entryList != null) {
			entryList.clear();
		}

		// Failures while filling in app info are only logged, so the request still goes out with
		// whatever fields were set before the failure.
		JSONObject json = new JSONObject();
		try {
			IAppInfo ai = sdkInterface.getAppInfo();
			json.put("app_id", ai.getAppId());
			json.put("app_channel", ai.getAppChannel());
			json.put("app_version", ai.getAppVersion());
			json.put("province", ai.getProvince());
		} catch (Exception excep) {
			LogTag.verbose("json error: " + excep);
		}
		
		Map postDatas = new HashMap();
		String params = json.toString();
		postDatas.put("appinfo", params == null ? "" : params);
		postDatas.put("uid", sdkInterface.getUid());
		postDatas.put("mccmnc", sdkInterface.getOperator());
		
		// Sends the list's toString() text; for an ArrayList holding EVENT_ID_CUSTOM_THEME this is
		// "[0001]".
		postDatas.put("eid", eventIds.toString());
		
		HttpUtil http = sdkInterface.getHttpUtil();
		http.POST(200, postDatas, new OnResponseListener() {
			
			@Override
			public void onResponse(int requestCode, Map headers, String result) {
				
				try {
					// Expects a JSON array of objects that have eid and body. If one element
					// fails, the entries before it are already stored and posted, and the rest are
					// dropped.
					JSONArray ary = new JSONArray(result);
					
					for (int i = 0; i < ary.length(); i++) {
						JSONObject obj = ary.getJSONObject(i);
						String eventId = Utils.getJsonDataSafed(obj, "eid");
						String body = Utils.getJsonDataSafed(obj, "body");
						
						EventEntry entry = new EventEntry(eventId, body);
						entryList.add(entry);
						
						// obtainMessage(0, entry) sets what to 0 and leaves arg1 at 0, which
						// passes the check in handleMessage. The listener then runs on the looper
						// of the thread that built this Handler.
						handler.sendMessageDelayed(handler.obtainMessage(0, entry), 0);
					}
					
				} catch (Exception excep) {
					LogTag.verbose(excep.toString());
				}
			}
			
			@Override
			public void onFailure(int requestCode, Map headers, String statusCode) {}
			
		});
	}
	
	public synchronized void uploadEvent(EventEntry eventEntry) {
		
		if (eventEntry != null) {
			JSONObject json = new JSONObject();
			try {
				IAppInfo ai = sdkInterface.getAppInfo();
				json.put("app_id", ai.getAppId());
				json.put("app_channel", ai.getAppChannel());
				json.put("app_version", ai.getAppVersion());
				json.put("province", ai.getProvince());
			} catch (Exception excep) {
				LogTag.verbose("json error: " + excep);
			}
			
			Map postDatas = new HashMap();
			String params = json.toString();
			postDatas.put("appinfo", params == null ? "" : params);
			postDatas.put("uid", sdkInterface.getUid());
			postDatas.put("mccmnc", sdkInterface.getOperator());
			postDatas.put("eid", eventEntry.getEventId());
			postDatas.put("body", eventEntry.getBody());
			
			HttpUtil http = sdkInterface.getHttpUtil();
			http.POST(201, postDatas, new OnResponseListener() {
				
				@Override
				public void onResponse(int requestCode, Map headers, String result) {}
				
				@Override
				public void onFailure(int requestCode, Map headers, String statusCode) {}
				
			});
		}
	};
	
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message message) {
			
			if (message.arg1 == 0) {
				EventEntry eventEntry = (EventEntry) message.obj;
				if (listener != null) {
					listener.onEventSuccess(eventEntry);
				}
			}
		}
	};
}
