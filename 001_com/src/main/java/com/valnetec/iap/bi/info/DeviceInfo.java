/*
 * Supplies device identity and environment values for reporting. Build constants are returned
 * directly, the IMEI comes from the TelephonyInfo captured at construction, and the Android ID
 * comes from a new ChannelNameProvider on each call. IP address, MAC and root status are probed
 * live from system services or the file system whenever they are requested. The context and
 * telephony info are set once from the SdkInterface and never replaced. Every value, including the
 * root flag, is returned as a String.
 */
package com.valnetec.iap.bi.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.valnetec.iap.ChannelNameProvider;
import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.telephony.TelephonyInfo;
import com.valnetec.iap.util.LogTag;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceInfo implements IDeviceInfo {
    private TelephonyInfo telephonyInfo;
    private Context context;

    /**
     * Both references are read once here; getImei dereferences telephonyInfo without a null check,
     * so it needs getTelephonyInfo to have returned a non-null object.
     */
    public DeviceInfo(SdkInterface model) {
        this.context = model.getActivity();
        this.telephonyInfo = model.getTelephonyUtility().getTelephonyInfo();
    }

    @Override
    public final String getAndroidID() {
        // A new provider is built on every call; nothing is cached between calls.
        ChannelNameProvider cnp = new ChannelNameProvider(context);
        return cnp.getAndroidId();
    }
    
    @Override
    public final String getDeviceName() {
        return Build.DEVICE;
    }

    @Override
    public final String getImei() {
        return telephonyInfo.getImei();
    }

    @Override
    public final String getIpAddress() {
        // Stays null when there is no active network, when the network is neither Wi-Fi nor
        // mobile, or when every lookup step comes back empty.
        String ipAddress = null;

        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                final WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);

                if (wifiManager != null) {
                    final WifiInfo conInfo = wifiManager.getConnectionInfo();
                    if (conInfo != null) {
                        // WifiInfo packs the IPv4 address into an int with the first octet in the
                        // lowest byte, so the bytes are emitted from low to high; for example
                        // 0x0101A8C0 becomes 192.168.1.1.
                        final int ipAdd = conInfo.getIpAddress();
                        ipAddress = new StringBuilder()
                                .append(ipAdd & 0xFF).append(".")
                                .append((ipAdd >> 8) & 0xFF).append(".")
                                .append((ipAdd >> 16) & 0xFF).append(".")
                                .append((ipAdd >> 24) & 0xFF).toString();
                    }
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Walks every interface and every address, overwriting ipAddress on each
                // non-loopback match, so the last one enumerated wins and it may be an IPv6
                // address.
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements();) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                                .hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()) {
                                ipAddress = inetAddress.getHostAddress()
                                        .toString();
                            }
                        }
                    }
                } catch (SocketException ex) {
                    // After the error is logged the method returns whatever was found before the
                    // exception, or null.
                    LogTag.error("get local IP address error: ", ex.toString());
                }
            }
        }

        return ipAddress;
    }

    @Override
    public final String getMac() {
        // "0" is returned when the Wi-Fi service or connection info is missing or any exception
        // occurs; if getMacAddress itself returns null, null is returned instead.
        String mac = "0";
        try {
            final WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                final WifiInfo conInfo = wifiManager.getConnectionInfo();
                if (conInfo != null) {
                    mac = conInfo.getMacAddress();
                }
            }
        } catch (Exception ex) {
        }
        return mac;
    }

    @Override
    public final String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public final String getModel() {
        return Build.MODEL;
    }

    @Override
    public final String getOSVer() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public final String getRootStatus() {
        // Reports "true" only when an su binary exists at one of the two fixed paths; an error
        // during the check leaves "false".
        boolean rooted = false;
        try {
            if (new File("/system/bin/su").exists()
                    || new File("/system/xbin/su").exists()) {
                rooted = true;
            }
        } catch (Exception ex) {
            LogTag.verbose("getRootStatus error: " + ex);
        }
        return String.valueOf(rooted);
    }
}
