/*
 * Lazily created singleton that pairs a ProxiedLogBuilder with the BiInfoImpl singleton. getBody
 * builds the payload without the pay log entry, and getUpLoadInfo builds it with that entry. The
 * sdk argument matters only on the first getInstance call.
 */
package com.valnetec.iap.bi;

import com.valnetec.iap.framework.SdkInterface;

import org.json.JSONObject;

public class LogCollectorImpl implements ILogCollector {
	private BiLogBuilder builder;
	private static LogCollectorImpl instance;

	private LogCollectorImpl(SdkInterface sdk) {
		this.builder = new ProxiedLogBuilder(BiInfoImpl.getInstance(sdk));
	}

	public static LogCollectorImpl getInstance(SdkInterface sdk) {
		if (instance == null) {
			synchronized (LogCollectorImpl.class) {
				if (instance == null) {
					instance = new LogCollectorImpl(sdk);
				}
			}
		}
		return instance;
	}

	@Override
	public IBiInfo getBiInfoProxy() {
		return builder.getBiInfo();
	}

	@Override
	public JSONObject getBody() {
		return builder.buildJson(false);
	}

	@Override
	public JSONObject getUpLoadInfo() {
		return builder.buildJson(true);
	}

}
