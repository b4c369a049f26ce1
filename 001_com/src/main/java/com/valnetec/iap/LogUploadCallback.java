/*
 * Listener for a live pay-type report. Success does nothing, while failure saves the same report
 * as JSON under log/<package>, named by logName. PayServiceHandler later matches that "paytype"
 * name, reads the JSON back and resends it as request type 101.
 */
package com.valnetec.iap;

import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.UpdateTimeManager;
import com.valnetec.iap.util.Utils;
import com.valnetec.iap.util.http.OnResponseListener;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

final class LogUploadCallback implements OnResponseListener {

    final PayServiceHandler owner;
    private final String appInfo;
    private final String result;
    private final String logName;

    LogUploadCallback(PayServiceHandler owner, String appInfo, String result,
            String logName) {
        this.owner = owner;
        this.appInfo = appInfo;
        this.result = result;
        this.logName = logName;
    }

    @Override
    public final void onResponse(int status, Map response,
            final String content) {
    }

    @Override
    public final void onFailure(int status, Map response,
            String content) {
        JSONObject json = new JSONObject();
        // A null appInfo is stored as an empty string so the saved JSON always has the key.
        Utils.putJsonDataSafed(json, "appinfo", this.appInfo == null ? ""
                : this.appInfo);
        Utils.putJsonDataSafed(json, "result", this.result);
        Utils.putJsonDataSafed(json, "updatetime",
                String.valueOf(UpdateTimeManager.getInstance().getUpdateTime()));
        Utils.putJsonDataSafed(json, "uid",
                this.owner.service.getUid());

        // Without app info there is no package folder to write to, so the failed report is
        // dropped.
        if (this.owner.service.appInfo != null) {
            File dir = FileUtils
                    .getSubDir(this.owner.service.context, "log/"
                            + this.owner.service.appInfo.getPackage()
                            + File.separator);
            FileUtils.writeBytes(json.toString().getBytes(), dir, this.logName);
        }
    }
}
