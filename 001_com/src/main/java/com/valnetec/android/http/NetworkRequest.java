/*
 * Holds a fixed URL and one changeable extra string that a task subclass may read. NetworkTask
 * itself reads only the URL.
 */
package com.valnetec.android.http;

/** A request for one URL; the extra data is what its task needs besides, e.g. a download's target path. */
public class NetworkRequest {

	private final String mUrl;

	private String extData;

	public NetworkRequest(String url) {
		this.mUrl = url;
	}

	public String getmUrl() {
		return mUrl;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}
}
