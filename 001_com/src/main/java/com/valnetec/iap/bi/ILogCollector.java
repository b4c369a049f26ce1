/*
 * Source of BI JSON: the info proxy, the plain body and the upload payload.
 */
package com.valnetec.iap.bi;

import org.json.JSONObject;

public interface ILogCollector {
	IBiInfo getBiInfoProxy();

	JSONObject getBody();

	JSONObject getUpLoadInfo();
}
