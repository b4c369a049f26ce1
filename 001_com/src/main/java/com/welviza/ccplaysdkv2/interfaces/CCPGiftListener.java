/*
 * Callbacks the SDK calls with a JSON payload when a gift request succeeds or fails.
 */
package com.welviza.ccplaysdkv2.interfaces;

import org.json.JSONObject;

public interface CCPGiftListener {
	public void getGiftSuccess(JSONObject jsonObjet);

	public void getGiftFailed(JSONObject jsonObjet);
}
