/*
 * Launch screen that reads a numeric code from the first line of the "filter" asset and picks the
 * start path from it. For codes 0, 103 and 201, a MAIN/LAUNCHER start opens a fixed activity class
 * in this package and finishes. Any other code shows a density-chosen splash image, then posts
 * splashRunnable after the metadata delay. If the splash throws, it goes straight to the activity
 * named by the "dest_activity" metadata. Back presses are ignored throughout.
 */
package com.valnetec.iap;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.valnetec.iap.util.LogTag;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Set;

public class PayActivity extends Activity {
    
    /**
     * This runnable is posted after the splash delay and is constructed with this activity.
     */
    private Runnable splashRunnable = new PayActivityRunnable(this);
    /**
     * Parses the text before the first '|': "103|abc" gives 103, and "7" gives 7. A missing or
     * empty file or a non-numeric prefix returns -1, which leads to the splash path.
     */
    private int readFilterCode() {
        int code = -1;
        try {
            String line = readFilterLine();
            if (line != null) {
                // split takes a regex, so the pipe is escaped; a line without '|' yields the whole
                // line as params[0].
                String[] params = line.split("\\|");
                if (params.length > 0) {
                    code = Integer.parseInt(params[0]);
                }
            }
        } catch (Exception e) {
            
        }
        return code;
    }
    
    /**
     * Returns the first line, or null when it is empty or the asset cannot be read.
     */
    private String readFilterLine() {
        InputStream is = null;
        BufferedReader reader = null;
        String line = "";
        try {
            is = getAssets().open("filter");
            reader = new BufferedReader(new InputStreamReader(is));
            line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                return line;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            // If open failed, is and reader are still null; the NullPointerException from close is
            // caught, so cleanup never masks the return value.
            try {
                is.close();
            } catch (Exception ex) {
                ;
            }
            
            try {
                reader.close();
            } catch (Exception ex) {
                ;
            }
        }
    }
    
    /**
     * Copies the whole asset into memory in 1 KB chunks, decodes it, and shows it stretched over a
     * white background. It then schedules splashRunnable. An IOException propagates to onCreate,
     * which falls back to startDestActivity.
     */
    private void showSplashLogo() throws IOException {
        LogTag.info("call showChannelLogo()");
        InputStream is = null;
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

        try {

            DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
            float density = mDisplayMetrics.density;
            // Densities above 1.0 (hdpi and up) load the larger image; 1.0 and below load the
            // smaller one.
            if (density > 1.0f) {
                is = getResources().getAssets().open("splash/960x640/splash.png");
            } else {
                is = getResources().getAssets().open("splash/480x320/splash.png");
            }
            int read = 0;

            byte[] buffer = new byte[1024];
            while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                byteOut.write(buffer, 0, read);
                byteOut.flush();
            }
        } finally {

            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
            } finally {
                is = null;
            }
        }
        byte[] data = byteOut.toByteArray();
        // decodeByteArray returns null for undecodable bytes, and the view then shows only its
        // white background.
        Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
        ImageView mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setBackgroundColor(getResources().getColor(android.R.color.white));
        mImageView.setImageBitmap(bitMap);

        setContentView(mImageView);
        // Created on the UI thread in onCreate, so the runnable runs on the main looper after
        // getSplashTime milliseconds.
        Handler handler = new Handler();
        handler.postDelayed(splashRunnable, getSplashTime());

    }
    
    /**
     * Throws IllegalArgumentException when the metadata name is missing or empty. An
     * ActivityNotFoundException is swallowed, and this activity then stays open without finishing.
     */
    final void startDestActivity() {
        String activityName = getDestActivityName();
        LogTag.info("call startActivityFromMetadata(): " + activityName);
        if (TextUtils.isEmpty(activityName)) {
            throw new IllegalArgumentException("Dest activity is null!");
        }
        try {
            Intent intent = new Intent();
            // setClassName with this context resolves the class inside the app's own package.
            intent.setClassName(this, activityName);
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {

        }
    }
    
    /**
     * Returns null when the activity has no metadata bundle (the NullPointerException is caught)
     * or the key is absent.
     */
    private String getDestActivityName() {
        String activityName = null;
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            activityName = bundle.getString("dest_activity");
        } catch (Exception ex) {
            ;
        }
        return activityName;
    }
    
    /**
     * Both a missing key and a failed lookup give the 2000 ms default.
     */
    private int getSplashTime() {
        int time = 2000;
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            time = bundle.getInt("splash_time", 2000);
        } catch (Exception ex) {
            ;
        }
        return time;
    }
    
    /**
     * Left empty so Back cannot close the splash before it hands off.
     */
    @Override
    public void onBackPressed() {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogTag.info("call PayActivity onCreate");
        int code = readFilterCode();
        switch (code) {
            case 0:
            case 103:
            case 201:
                Set<String> set = getIntent().getCategories();
                // The redirect happens only for a launcher start. For any other intent with these
                // codes, the activity stays open with no content set.
                if (android.content.Intent.ACTION_MAIN.equals(getIntent().getAction()) && set != null
                                && set.contains(android.content.Intent.CATEGORY_LAUNCHER)) {
                    String className = "";
                    Intent intent = new Intent();
                    if (code == 0) {
                        className = "cn.cmgame.billing.api.GameOpenActivity";
                        intent.setComponent(new ComponentName(getPackageName(), className));
                    } else if (code == 103) {
                        className = "com.unicom.dcLoader.welcomeview";
                        intent.setComponent(new ComponentName(getPackageName(), className));
                    } else if (code == 201) {
                        className = "cn.egame.terminal.paysdk.EgameLaunchActivity";
                        intent.setComponent(new ComponentName(getPackageName(), className));
                    }
                    LogTag.debug("loadSplashActivity(): " + intent);
                    startActivity(intent);
                    setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
                    finish();
                }
                break;
            default:
                // Any exception from showSplashLogo, not just IOException, triggers the direct
                // start.
                try {
                    showSplashLogo();
                } catch (Exception ex) {
                    startDestActivity();
                }
                break;
        }

    }

}
