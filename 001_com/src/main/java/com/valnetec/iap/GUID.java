/*
 * Derives a device identifier from the phone, SIM and Android ID values, caches it for the
 * process, and keeps a persisted copy with a timestamp through the uid XML parser. getUuid and
 * getUuidOrRegenerate compute the value once under the class lock. generateUuid creates the store
 * on first run. If the stored id differs, it overwrites the id, refreshes the time and notifies
 * the listener. getUidTime only reads the stored time and creates the parser if needed.
 */
package com.valnetec.iap;

import android.content.Context;
import android.text.TextUtils;

import com.valnetec.iap.telephony.TelephonyInfo;
import com.valnetec.iap.telephony.TelephonyUtilityImpl;
import com.valnetec.iap.xml.UidXmlParser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * <strong>类说明： </strong>生成唯一id类
 */
class GUID {

	/**
	 * Once set, this value is returned by every later call and is never recomputed in this
	 * process.
	 */
	private static String uuid = null;
	
	/**
	 * The parser is shared and lazily created by whichever of getUidTime or generateUuid runs
	 * first.
	 */
	private static UidXmlParser uidXmlParser = null;
	
	public interface UidChangedListener{
		public void onChanged(String newUuid);
	}
	
	static String getUuid(Context context) {
		// With a null listener, a change against the stored id is still persisted but is not
		// reported.
		return getUuidOrRegenerate(context, null);
	}
	
	static String getUuidOrRegenerate(Context context, UidChangedListener listener) {
		
		if (uuid == null) {
			synchronized (GUID.class) {
				if (uuid == null) {
					// The listener is used only on this first computation; later calls return the
					// cached value and ignore their listener.
					uuid = generateUuid(context, listener);
				}
			}
		}
		if (uuid == null)
			throw new IllegalStateException("Object Uuid is null");

		return uuid;
	}
	
	static String getUidTime(Context context){
		if (uidXmlParser == null) {
			synchronized (GUID.class) {
				if (uidXmlParser == null) {
					uidXmlParser = new UidXmlParser(context);
				}
			}
		}
		if (uidXmlParser == null)
			throw new IllegalStateException("Object UidXmlParser is null");
		
		return uidXmlParser.getUidTime();
	}

	private static synchronized String generateUuid(Context context, UidChangedListener listener) {
		TelephonyInfo telephonyInfo = TelephonyUtilityImpl.getInstance(context).getTelephonyInfo();
		String imei = telephonyInfo.getImei();
		String iccId = telephonyInfo.getIccId();
		String imsi = telephonyInfo.getImsi();
		
		ChannelNameProvider provider = new ChannelNameProvider(context);
		String androidId = provider.getAndroidId();
		
		if (TextUtils.isEmpty(imei)) {
			imei = "";
		}
		
		if (TextUtils.isEmpty(imsi)) {
			imsi = "";
		}
		
		if (TextUtils.isEmpty(iccId)) {
			iccId = "";
		}
		
		if (TextUtils.isEmpty(androidId)) {
			androidId = "";
		}

		// The int hash is sign-extended into the long, so a negative hash fills the high 32 bits
		// with ones.
		long mostSigBits = androidId.hashCode();
		// The hashes are widened with sign extension before shifting and OR-ing. For example, a
		// negative iccId hash sets all 32 upper bits, covering the imei and imsi bits.
		long leastSigBits = ((long) imei.hashCode() << 32) | ((((long) imsi.hashCode()) << 16) | iccId.hashCode());
		
		uuid = new UUID(mostSigBits, leastSigBits).toString();
		if(uidXmlParser == null){
			uidXmlParser = new UidXmlParser(context);
		}
		String sSPUId = uidXmlParser.getUid();
		// With no stored id, the new id and the current time are written together. The listener is
		// not called on this first creation.
		if(TextUtils.isEmpty(sSPUId)){
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", uuid);
			map.put("uid_time", String.valueOf(System.currentTimeMillis()));
			uidXmlParser.createXml(map);
		}else if(!sSPUId.equals(uuid)){
			uidXmlParser.setUid(uuid);
			long currentTimeMillis = System.currentTimeMillis();
			uidXmlParser.setUidTime(String.valueOf(currentTimeMillis));
			if (null != listener) {
				listener.onChanged(uuid);
			}
		}
		return uuid;
	}
}
