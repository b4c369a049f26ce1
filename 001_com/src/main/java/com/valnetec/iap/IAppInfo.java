/*
 * Parcelable carrier of app identity and settings; IPayService and ICallback pass it across a
 * binder. Fields cross the parcel in one fixed order, and equality and hashing depend only on
 * appId. The public string constants are key names kept alongside the fields.
 */
package com.valnetec.iap;

import android.os.Parcel;
import android.os.Parcelable;

public class IAppInfo implements Parcelable, Cloneable {
	
	private String appId;
	private String appVersion;
	private String appChannel;
	private String packageName;
	private int interval;

	private int sdkType;
	/**
	 * The no-arg constructor keeps "-1"; the parcel constructor replaces it with whatever was
	 * written, including null.
	 */
	private String province = "-1";

	public static final String APP_ID = "app_id";
	public static final String APP_VERSION = "app_version";
	public static final String APP_CHANNEL = "app_channel";
	public static final String PROVINCE = "province";
	public static final String PACKAGE = "package";
	public static final String INTERVAL = "interval";
	
	public IAppInfo() {	}
	
	/**
	 * Reads appId, version, channel, province, package, sdkType and interval in the exact order
	 * writeToParcel writes them. Reordering either side shifts every later field.
	 */
	public IAppInfo(Parcel source) {
		appId = source.readString();
		appVersion = source.readString();
		appChannel = source.readString();
		province = source.readString();
		packageName = source.readString();
		sdkType = source.readInt();
		interval = source.readInt();
	}
	
	/**
	 * super.clone makes a shallow field copy; the fields are Strings and ints, so the copy shares
	 * no mutable state.
	 */
	@Override
	protected IAppInfo clone() throws CloneNotSupportedException {
		return (IAppInfo) super.clone();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		// The same instance is equal. Another IAppInfo is equal when the appIds match, with two
		// nulls counting as a match. Anything else, including null, is not equal. Version, channel
		// and the other fields are ignored.
		boolean result = true;
		if(this == o) {
			
		} else if (o instanceof IAppInfo){
			IAppInfo ai = (IAppInfo) o;
			if (ai.appId == null ? this.appId != null : !ai.appId.equals(this.appId)) {
				result = false;
			}
		} else {
			result = false;
		}
		
		return result;
	}
	
	public String getAppChannel() {
		return appChannel;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public int getInterval() {
		return interval;
	}

	public String getPackage() {
		return packageName;
	}

	public String getProvince() {
		return province;
	}
	
	public int getSdkType() {
		return sdkType;
	}
	
	@Override
	public int hashCode() {
		// Matches equals by hashing only appId, but throws NullPointerException when appId is
		// null.
		return appId.hashCode();
	}
	
	public void setAppChannel(String appChannel) {
		this.appChannel = appChannel;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setPackage(String packageName) {
		this.packageName = packageName;
	}

	public void setProvince(String province) {
		this.province = province;
	}
	
	public void setSdkType(int sdkType) {
		this.sdkType = sdkType;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[AppId: " + appId)
		.append(", Version: " + appVersion)
		.append(", Channel: " + appChannel)
		.append(", Province: " + province)
		.append(", Package: " + packageName)
		.append(", SdkType: " + sdkType)
		.append(", Interval: " + interval)
		.append("]");
		
		return builder.toString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appId);
		dest.writeString(appVersion);
		dest.writeString(appChannel);
		dest.writeString(province);
		dest.writeString(packageName);
		dest.writeInt(sdkType);
		dest.writeInt(interval);
	}
	
	/**
	 * The platform locates this creator by the field name CREATOR when unparceling.
	 */
	public static final Parcelable.Creator CREATOR = new AppInfoCreator();
}
