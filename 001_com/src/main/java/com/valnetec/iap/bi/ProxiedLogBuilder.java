/*
 * Fills each BI JSON section from an IBiInfo proxy, mapping every getter to a numeric string key.
 * Every build calls the section getters again, so a payload reflects the values present when it is
 * built. All inserts go through Utils.putJsonDataSafed rather than JSONObject.put directly, so
 * none of these methods handles JSONException itself. Key numbers group by section: global in the
 * single digits, app in the twenties, device in the forties, SIM from 60 and pay from 80.
 */
package com.valnetec.iap.bi;

import com.valnetec.iap.util.Utils;

import org.json.JSONObject;

public final class ProxiedLogBuilder extends BiLogBuilder {

	private IBiInfo biInfo;

	/**
	 * Stores the proxy, not the given object: passing a BiInfoImpl yields a new BiInfoProxy, while
	 * passing a BiInfoProxy yields that same proxy.
	 */
	public ProxiedLogBuilder(IBiInfo info) {
		this.biInfo = info.getProxy();
	}

	@Override
	public final IBiInfo getBiInfo() {
		return this.biInfo;
	}

	@Override
	public final JSONObject buildGlobalJson() {
		// Global keys are 2 to 4: the UID, the SDK signature, then the UID generation time.
		JSONObject jsonGlobal = new JSONObject();
		Utils.putJsonDataSafed(jsonGlobal, "2",
				biInfo.globalInfo().getUID());
		Utils.putJsonDataSafed(jsonGlobal, "3",
				biInfo.globalInfo().getSDKSig());
		Utils.putJsonDataSafed(jsonGlobal, "4",
				biInfo.globalInfo().getUIDGenTime());
		return jsonGlobal;
	}

	@Override
	public final JSONObject buildDeviceJson() {
		// Device keys run 40 to 47 in getter order, from Android ID at 40 through IMEI at 43 and
		// MAC at 44 to model at 47.
		JSONObject jsonDevice = new JSONObject();
		Utils.putJsonDataSafed(jsonDevice, "40",
				biInfo.deviceInfo().getAndroidID());
		Utils.putJsonDataSafed(jsonDevice, "41",
				biInfo.deviceInfo().getOSVer());
		Utils.putJsonDataSafed(jsonDevice, "42",
				biInfo.deviceInfo().getDeviceName());
		Utils.putJsonDataSafed(jsonDevice, "43",
				biInfo.deviceInfo().getImei());
		Utils.putJsonDataSafed(jsonDevice, "44",
				biInfo.deviceInfo().getMac());
		Utils.putJsonDataSafed(jsonDevice, "45",
				biInfo.deviceInfo().getRootStatus());
		Utils.putJsonDataSafed(jsonDevice, "46",
				biInfo.deviceInfo().getManufacturer());
		Utils.putJsonDataSafed(jsonDevice, "47",
				biInfo.deviceInfo().getModel());
		return jsonDevice;
	}

	@Override
	public final JSONObject buildAppJson() {
		// App keys run 20 to 25, from app ID at 20 to channel at 25; the SDK version sits at 21,
		// between ID and name.
		JSONObject jsonApp = new JSONObject();
		Utils.putJsonDataSafed(jsonApp, "20",
				biInfo.gameInfo().getAppID());
		Utils.putJsonDataSafed(jsonApp, "21",
				biInfo.gameInfo().getSDKVer());
		Utils.putJsonDataSafed(jsonApp, "22",
				biInfo.gameInfo().getAppName());
		Utils.putJsonDataSafed(jsonApp, "23",
				biInfo.gameInfo().getAppVer());
		Utils.putJsonDataSafed(jsonApp, "24",
				biInfo.gameInfo().getPackgeName());
		Utils.putJsonDataSafed(jsonApp, "25",
				biInfo.gameInfo().getAppChannel());
		return jsonApp;
	}

	@Override
	public final JSONObject buildSimJson() {
		// SIM keys run 60 to 72 without gaps; the cell and location getters cid, lac, mcc, mnc,
		// lat and lon occupy 67 through 72.
		JSONObject jsonSim = new JSONObject();
		Utils.putJsonDataSafed(jsonSim, "60",
				biInfo.simInfo().getSimType());
		Utils.putJsonDataSafed(jsonSim, "61",
				biInfo.simInfo().getNetType());
		Utils.putJsonDataSafed(jsonSim, "62",
				biInfo.simInfo().getIccId());
		Utils.putJsonDataSafed(jsonSim, "63",
				biInfo.simInfo().getImsi());
		Utils.putJsonDataSafed(jsonSim, "64",
				biInfo.simInfo().getRoam());
		Utils.putJsonDataSafed(jsonSim, "65",
				biInfo.simInfo().getCountryCode());
		Utils.putJsonDataSafed(jsonSim, "66",
				biInfo.simInfo().getProvinceCode());
		Utils.putJsonDataSafed(jsonSim, "67",
				biInfo.simInfo().getCid());
		Utils.putJsonDataSafed(jsonSim, "68",
				biInfo.simInfo().getLac());
		Utils.putJsonDataSafed(jsonSim, "69",
				biInfo.simInfo().getMcc());
		Utils.putJsonDataSafed(jsonSim, "70",
				biInfo.simInfo().getMnc());
		Utils.putJsonDataSafed(jsonSim, "71",
				biInfo.simInfo().getLat());
		Utils.putJsonDataSafed(jsonSim, "72",
				biInfo.simInfo().getLon());
		return jsonSim;
	}

	@Override
	public final JSONObject buildPayJson() {
		// Pay keys run 80 to 97 with gaps at 85 and 89, which are never written; for example,
		// getPayResult lands at 86 rather than 85, and getMonthly at 90 rather than 89.
		JSONObject jsonPay = new JSONObject();
		Utils.putJsonDataSafed(jsonPay, "80",
				biInfo.payInfo().getRecordTime());
		Utils.putJsonDataSafed(jsonPay, "81",
				biInfo.payInfo().getRecordNetStatus());
		Utils.putJsonDataSafed(jsonPay, "82",
				biInfo.payInfo().getPayTime());
		Utils.putJsonDataSafed(jsonPay, "83",
				biInfo.payInfo().getOrderId());
		Utils.putJsonDataSafed(jsonPay, "84",
				biInfo.payInfo().getItemCode());
		Utils.putJsonDataSafed(jsonPay, "86",
				biInfo.payInfo().getPayResult());
		Utils.putJsonDataSafed(jsonPay, "87",
				biInfo.payInfo().getPayResultParam());
		Utils.putJsonDataSafed(jsonPay, "88",
				biInfo.payInfo().getPayResultTime());
		Utils.putJsonDataSafed(jsonPay, "90",
				biInfo.payInfo().getMonthly());
		Utils.putJsonDataSafed(jsonPay, "91",
				biInfo.payInfo().getPayType());
		Utils.putJsonDataSafed(jsonPay, "92",
				biInfo.payInfo().getChannel());
		Utils.putJsonDataSafed(jsonPay, "93",
				biInfo.payInfo().getPayChannel());
		Utils.putJsonDataSafed(jsonPay, "94",
				biInfo.payInfo().getPayOkButtonStatus());
		Utils.putJsonDataSafed(jsonPay, "95",
				biInfo.payInfo().getPayCancelButtonStatus());
		Utils.putJsonDataSafed(jsonPay, "96",
				biInfo.payInfo().getCustomThemeVersion());
		Utils.putJsonDataSafed(jsonPay, "97",
				biInfo.payInfo().getCustomOrderId());
		return jsonPay;
	}
}
