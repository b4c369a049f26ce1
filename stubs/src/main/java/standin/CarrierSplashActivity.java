/*
 * Stand-in for the splash screens of the carrier billing SDKs (China Mobile GameOpenActivity, Unicom
 * welcomeview, Egame EgameLaunchActivity), which PayActivity starts by name. The real ones show the
 * carrier's logo; this one goes straight on to the activity that its manifest entry names in the
 * meta-data "dest_activity", and closes.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class CarrierSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String dest = info.metaData == null ? null : info.metaData.getString("dest_activity");
            if (dest != null) {
                startActivity(new Intent().setClassName(this, dest));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("CarrierSplash", "not declared: " + getComponentName());
        }
        finish();
    }
}
