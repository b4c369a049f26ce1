/*
 * Access to the BI info sections (device, game, global, pay, SIM), plus a proxy view of the same
 * data.
 */
package com.valnetec.iap.bi;

import com.valnetec.iap.bi.info.IDeviceInfo;
import com.valnetec.iap.bi.info.IGameInfo;
import com.valnetec.iap.bi.info.IGlobalInfo;
import com.valnetec.iap.bi.info.IPayInfo;
import com.valnetec.iap.bi.info.ISimInfo;

public interface IBiInfo {

	IDeviceInfo deviceInfo();

	IGameInfo gameInfo();

	IBiInfo getProxy();

	IGlobalInfo globalInfo();

	IPayInfo payInfo();

	ISimInfo simInfo();
}
