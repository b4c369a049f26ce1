/* Stand-in for the share SDK's game bridge (cn.sharesdk.ShareSDKUtils): prepare() readies it, nothing is shared. */
package cn.sharesdk;

import android.util.Log;

public class ShareSDKUtils {
    private static boolean prepared;

    public static void prepare() {
        if (!prepared) {
            prepared = true;
            Log.d("ShareSDKUtils", "prepared");
        }
    }
}
