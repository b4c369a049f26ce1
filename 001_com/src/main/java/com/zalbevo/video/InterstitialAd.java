/*
 * Interstitial ad controller that keeps an ad list cached in preferences, per placementId, and
 * shows ads whose video files are already downloaded. The constructor checks its arguments and the
 * environment, and public methods do nothing but report an error unless both initialized and
 * sdkReady were set. loadAd and isAdReady start background tasks through TaskExecutor to refresh
 * the cached list. showAd parses that cache, chooses the landscape or portrait URL of each ad from
 * the current orientation, and opens an AdDialog with up to four downloaded ads. The
 * DianViewService is started at construction and again after each load or show.
 */
package com.zalbevo.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InterstitialAd {
    public static boolean debug = false;

    Context context;
    long lastRequestTime;
    String placementId;
    /**
     * A default handler and listener exist from the start, so listener calls never hit null even
     * if setAdListener is never called.
     */
    Handler handler = new AdHandler(this);
    String appId;
    InterstitialAdListener listener = new AdEventListener(this);
    String trackId;
    private AdDialog adDialog;
    private boolean initialized;
    private boolean sdkReady;

    public InterstitialAd(Context context, String appId, String placementId) {
        // On bad arguments the object stays uninitialized and later calls fail through the
        // listener instead of throwing.
        if ((context == null) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            Logger.log(String.format("IntersitialAd Contructor parameters error,context=%s,appId=%s,placementId=%s", new Object[] { context, appId, placementId }));
            return;
        }

        if (!NetworkUtil.isSupported(context)) {
            return;
        }
        // sdkReady is set before the config check, but initialized only after it passes, so a
        // config error still leaves the instance unusable.
        sdkReady = true;
        String apkName = NetworkUtil.getConfigError(context);
        if (apkName != null) {
            Logger.log(apkName);
            return;
        }
        initialized = true;
        this.context = context;
        this.appId = appId;
        this.placementId = placementId;
        // An empty trackId makes loadAd use fetchAds instead of requestAdList.
        this.trackId = PreferenceHelper.getString(this.context, "interstitial_track_id", "");
        startDianViewService(context);
    }

    private static void startDianViewService(Context context) {
        Intent intent = new Intent(context, DianViewService.class);
        context.startService(intent);
    }

    private void fetchAds(boolean doAdRequest) {
        TaskExecutor.execute(new AdRequestTask(this, doAdRequest));
    }

    /**
     * Any orientation other than landscape, including undefined, maps to PORTRAIT.
     */
    private static ScreenOrientationTpye getScreenOrientation(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        ScreenOrientationTpye returnValue = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? ScreenOrientationTpye.LANDSCAPE : ScreenOrientationTpye.PORTRAIT;
        return returnValue;
    }

    // Lets other classes of the package start a fetch.
    static void access$4100(InterstitialAd ad) {
        ad.fetchAds(false);
    }

    final void requestAdList() {
        TaskExecutor.execute(new AdLoadTask(this));
    }

    final void requestAdWithTrack() {
        TaskExecutor.requestAdInfo(this.context, this.appId, this.placementId, this.trackId, new AdInfoCallback(this));
    }

    public boolean isAdReady() {
        if (!this.initialized || !this.sdkReady) {
            Logger.log("InterstitialAd init error,See More logs while new InterstitialAd");
            return false;
        }else{
            // Every call adds one to the stored "interstitial_can_show_count", even when it
            // returns false.
            int i = Integer.valueOf(PreferenceHelper.getString(this.context, "interstitial_can_show_count", "0")).intValue();
            PreferenceHelper.putString(this.context, "interstitial_can_show_count", String.valueOf(i + 1));
            String json = PreferenceHelper.getString(this.context, this.placementId + "_interstitial_list", "");
            AdListResponse adList = AdListParser.parse(json);
            // Status 1 marks a usable list; true is returned at the first ad whose
            // orientation-matching file is recorded as downloaded.
            if(adList.getStatus() == 1){
                List<AdItem> data = adList.getAds();
                if((data != null) && (!data.isEmpty())){
                    ScreenOrientationTpye screenOrientation = getScreenOrientation(this.context);
                    String downloadPath = PreferenceHelper.getSetting(this.context, "video_download");
                    Iterator<AdItem> iter = data.iterator();
                    while (iter.hasNext()){
                        AdItem node = iter.next();
                        String url;
                        if (screenOrientation == ScreenOrientationTpye.LANDSCAPE) {
                            url = node.landscapeUrl;
                        } else {
                            url = node.portraitUrl;
                        }
                        boolean downloaded = PreferenceHelper.isDownloaded(downloadPath + url);
                        if (downloaded) {
                            return true;
                        }
                    }
                }
            }
        }
        // The stored interval is in seconds, so "60" becomes 60000 ms; with the default last time
        // of "0" the first check always triggers requestAdList. Non-numeric stored values throw
        // NumberFormatException.
        int interval = Integer.parseInt(PreferenceHelper.getString(this.context, "interstitial_request_interval", "0")) * 1000;
        long lastTime = Long.parseLong(PreferenceHelper.getString(this.context, this.placementId + "_interstitial_request_time", "0"));
        if (System.currentTimeMillis() - lastTime > interval) {
            requestAdList();
        }
        return false;
    }

    public void loadAd() {
        if (!this.initialized || !this.sdkReady) {
            this.listener.onAdFailed("InterstitialAd init error,See More logs while new InterstitialAd");
            return;
        }

        // Loads are throttled to one per 30000 ms measured from lastRequestTime; a faster call
        // only reports "Request too frequently".
        if (System.currentTimeMillis() - this.lastRequestTime >= 30000L) {
            if (TextUtils.isEmpty(this.trackId)) {
                fetchAds(true);
            } else {
                requestAdList();
            }
            startDianViewService(this.context);
        } else {
            this.listener.onAdFailed("Request too frequently");
        }
    }

    /**
     * Null is ignored, so the current listener is kept.
     */
    public void setAdListener(InterstitialAdListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void showAd(Activity activity) {
        if (!this.initialized || !this.sdkReady) {
            this.listener.onAdFailed("InterstitialAd init error,See More logs while new InterstitialAd");
            return;
        }

        String json = PreferenceHelper.getString(activity, this.placementId + "_interstitial_list", "");
        if (TextUtils.isEmpty(json)) {
            this.listener.onAdFailed("No Ads");
            return;
        }

        // An already-visible dialog counts as presented and no second dialog is created.
        if ((this.adDialog != null) && (this.adDialog.isShowing())) {
            this.listener.onAdPresent();
            return;
        }

        AdListResponse adList = AdListParser.parse(json);
        if (adList.getStatus() == 1) {
            List<AdItem> data = adList.getAds();
            if ((data != null) && (!data.isEmpty())) {
                ScreenOrientationTpye screenOrientation = getScreenOrientation(this.context);
                List<AdItem> hasDownloaded = new ArrayList<AdItem>();
                String downloadPath = PreferenceHelper.getSetting(activity, "video_download");
                for (AdItem node:data){
                    String url;
                    if (screenOrientation == ScreenOrientationTpye.LANDSCAPE) {
                        url = node.landscapeUrl;
                    } else {
                        url = node.portraitUrl;
                    }
                    boolean extracted = PreferenceHelper.isDownloaded(downloadPath + url);
                    if (!extracted)
                        continue;
                    // The check runs before adding, so adds happen at sizes 0 to 3 and at most
                    // four ads are kept; the fifth downloaded ad stops the loop.
                    if (hasDownloaded.size() <= 3)
                        hasDownloaded.add(node);
                    else 
                        break;
                }
                if (!hasDownloaded.isEmpty()){
                    this.adDialog = new AdDialog(activity, this);
                    // Both branches pass a list to show; with one ad it is wrapped in a fresh
                    // single-element list.
                    if (hasDownloaded.size() > 1) {
                        this.adDialog.show(hasDownloaded, screenOrientation, this.listener);
                    } else {
                        AdItem firstAd = hasDownloaded.get(0);
                        InterstitialAdListener listener2 = this.listener;
                        List<AdItem> firstAdList = new ArrayList<AdItem>();
                        if (firstAd != null) {
                            firstAdList.add(firstAd);
                        }
                        this.adDialog.show(firstAdList, screenOrientation, listener2);
                    }
                } else {
                    this.listener.onAdFailed("No Ads");
                }
            } else {
              this.listener.onAdFailed("No Ads");
            }
        } else {
            // A status other than 1 passes the parser's message to onAdFailed.
            this.listener.onAdFailed(adList.getMessage());
        }

        startDianViewService(activity);
    }
}
