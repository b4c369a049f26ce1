/*
 * Forwarding wrapper around another IBiInfo: every section getter delegates to the wrapped object,
 * so callers see the same section instances it holds.
 */
package com.valnetec.iap.bi;

import com.valnetec.iap.bi.info.IDeviceInfo;
import com.valnetec.iap.bi.info.IGameInfo;
import com.valnetec.iap.bi.info.IGlobalInfo;
import com.valnetec.iap.bi.info.IPayInfo;
import com.valnetec.iap.bi.info.ISimInfo;

public final class BiInfoProxy implements IBiInfo {

	private IBiInfo wrapped;

	public BiInfoProxy(IBiInfo proxy) {
		this.wrapped = proxy;
	}

	@Override
	public final IDeviceInfo deviceInfo() {
		return wrapped.deviceInfo();
	}

	@Override
	public final IGameInfo gameInfo() {
		return wrapped.gameInfo();
	}

	/**
	 * Returns itself rather than wrapping again, so calling getProxy on a proxy never nests
	 * wrappers.
	 */
	@Override
	public final IBiInfo getProxy() {
		return this;
	}

	@Override
	public final IGlobalInfo globalInfo() {
		return wrapped.globalInfo();
	}

	@Override
	public final IPayInfo payInfo() {
		return wrapped.payInfo();
	}

	@Override
	public final ISimInfo simInfo() {
		return wrapped.simInfo();
	}
}
