/*
 * Process-wide holder of the five BI info sections, each built once from the SDK interface in the
 * constructor. getInstance creates it lazily with double-checked locking, so only the first call's
 * sdk argument is used. getProxy wraps this object in a BiInfoProxy that forwards each section
 * getter back here, so both return the same section instances.
 */
package com.valnetec.iap.bi;

import com.valnetec.iap.bi.info.DeviceInfo;
import com.valnetec.iap.bi.info.GameInfo;
import com.valnetec.iap.bi.info.GlobalInfo;
import com.valnetec.iap.bi.info.IDeviceInfo;
import com.valnetec.iap.bi.info.IGameInfo;
import com.valnetec.iap.bi.info.IGlobalInfo;
import com.valnetec.iap.bi.info.IPayInfo;
import com.valnetec.iap.bi.info.ISimInfo;
import com.valnetec.iap.bi.info.PayInfo;
import com.valnetec.iap.bi.info.SimInfo;
import com.valnetec.iap.framework.SdkInterface;

public class BiInfoImpl implements IBiInfo {

	private static IBiInfo instance;

	private IGlobalInfo globalInfoImpl;
	private IDeviceInfo deviceInfoImpl;
	private IGameInfo gameInfoImpl;
	private ISimInfo simInfoImpl;
	private IPayInfo payInfoImpl;

	private IBiInfo proxy;

	private BiInfoImpl(SdkInterface sdk) {
		globalInfoImpl = new GlobalInfo(sdk);
		deviceInfoImpl = new DeviceInfo(sdk);
		gameInfoImpl = new GameInfo(sdk);
		simInfoImpl = new SimInfo(sdk);
		payInfoImpl = new PayInfo(sdk);
	}

	public static IBiInfo getInstance(SdkInterface sdk) {
		if (instance == null) {
			synchronized (BiInfoImpl.class) {
				if (instance == null) {
					instance = new BiInfoImpl(sdk);
				}
			}
		}
		return instance;
	}

	@Override
	public IDeviceInfo deviceInfo() {
		return deviceInfoImpl;
	}

	@Override
	public IGameInfo gameInfo() {
		return gameInfoImpl;
	}

	/**
	 * A new proxy is created and stored on every call, replacing the previous one, so callers get
	 * distinct wrapper objects over the same sections.
	 */
	@Override
	public IBiInfo getProxy() {
		proxy = new BiInfoProxy(this);
		return proxy;
	}

	@Override
	public IGlobalInfo globalInfo() {
		return globalInfoImpl;
	}

	@Override
	public IPayInfo payInfo() {
		return payInfoImpl;
	}

	@Override
	public ISimInfo simInfo() {
		return simInfoImpl;
	}

}
