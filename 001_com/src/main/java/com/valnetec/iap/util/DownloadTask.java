/*
 * Runs in the background, with params[0] as the theme URL and params[1] as its expected md5. The
 * stream is saved under a temporary name first and checked against the md5 case-insensitively.
 * Only a match is moved into the layout folder and recorded in the theme XML. onPostExecute then
 * calls the listener, on the main thread, only when all of that succeeded.
 */
package com.valnetec.iap.util;

import android.content.Context;
import android.os.AsyncTask;

import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.xml.ThemeXmlParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the custom payment theme (url, md5) into layout/<pkg>/customtheme.co, keeps its md5
 * (PBAES key 1) in the theme XML and tells the listener.
 */
public class DownloadTask extends AsyncTask<String, Void, Boolean> {

    public interface DownloadListener {
        void onDownloadComplete();
    }

    private final SdkInterface sdk;
    private DownloadListener listener;

    public DownloadTask(SdkInterface sdk) {
        this.sdk = sdk;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Context context = sdk.getActivity();
        File dir = FileUtils.getSubDir(context, "layout/" + context.getPackageName() + File.separator);
        try (InputStream in = new URL(params[0]).openStream()) {
            File file = StreamSaver.saveStream(context, in, "customtheme.co");
            // Checking before the move keeps a bad download from replacing the theme already in
            // the layout folder. A null result from MD5 also counts as a mismatch, since
            // equalsIgnoreCase(null) is false.
            if (!params[1].equalsIgnoreCase(MD5.getFileMD5(file))) {
                LogTag.warn("theme md5 mismatch");
                return Boolean.FALSE;
            }
            file.renameTo(new File(dir, "customtheme.co"));
            Map<String, String> values = new HashMap<String, String>();
            // Lower-cased first, so the stored value has the same form that MD5.getFileMD5
            // returns.
            values.put("md5", PBAESUtils.encrypt(1, params[1].toLowerCase()));
            new ThemeXmlParser(context).createXml(values);
            return Boolean.TRUE;
        } catch (Exception e) {
            LogTag.warn("theme download error", e);
            return Boolean.FALSE;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done.booleanValue() && listener != null) {
            listener.onDownloadComplete();
        }
    }
}
