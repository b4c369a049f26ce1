/*
 * Template that assembles one BI JSON payload from section builders that subclasses supply, under
 * the keys global, device, app, sim and, for logs, log.
 */
package com.valnetec.iap.bi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BiLogBuilder {

	public abstract IBiInfo getBiInfo();

	/**
	 * Each section is added in its own try, so a JSONException in one leaves the others in place,
	 * and putOpt skips null sections. With isLog, the pay section goes into a one-element array
	 * under log.
	 */
	public final JSONObject buildJson(boolean isLog) {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("global", buildGlobalJson());
		} catch (JSONException e) {
		}
		try {
			json.putOpt("device", buildDeviceJson());
		} catch (JSONException e) {
		}
		try {
			json.putOpt("app", buildAppJson());
		} catch (JSONException e) {
		}
		try {
			json.putOpt("sim", buildSimJson());
		} catch (JSONException e) {
		}
		if (isLog) {
			JSONArray array = new JSONArray();
			try {
				array.put(buildPayJson());
				json.putOpt("log", array);
			} catch (JSONException e) {
			}
		}
		return json;
	}

	public abstract JSONObject buildDeviceJson();

	public abstract JSONObject buildGlobalJson();

	public abstract JSONObject buildAppJson();

	public abstract JSONObject buildSimJson();

	public abstract JSONObject buildPayJson();

}
