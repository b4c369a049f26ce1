/*
 * Listener for one offline log file upload. Success deletes the file and resets the service's
 * retry count, and failure asks the service to post the next file.
 */
package com.valnetec.iap;

import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.http.OnResponseListener;

import java.io.File;
import java.util.Map;

final class LogFileUploadCallback implements OnResponseListener {

    final PayServiceHandler owner;
    private final File file;

    LogFileUploadCallback(PayServiceHandler owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public final void onResponse(int status, Map response,
            final String content) {
        // Deleting only on success leaves a failed file on disk for a later scan.
        FileUtils.deleteFile(file);
        this.owner.service.retryCount = 0;
    }

    @Override
    public final void onFailure(int status, Map response,
            String content) {
        this.owner.service.postNext();
    }
}
