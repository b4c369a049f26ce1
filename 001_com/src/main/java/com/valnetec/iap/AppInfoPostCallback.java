/*
 * Handles the reply to one /syncSdkInfo request within a batch counted by the shared pending
 * counter. A parsed reply is saved by the service, dispatched to its registered callbacks and
 * queued with sendDelayedMessage. Whether the reply parses, is malformed or the request fails,
 * done decrements the counter, and the call that brings it to zero asks the service for the next
 * post.
 */
package com.valnetec.iap;

import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.http.OnResponseListener;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The reply of /syncSdkInfo: the server's sdk type and switch interval (seconds) for the app are
 * stored and handed to the app; without a reply the service goes on with its log posts.
 */
final class AppInfoPostCallback implements OnResponseListener {

    private final PayService service;
    private final IAppInfo info;
    private final AtomicInteger pending;

    AppInfoPostCallback(PayService service, IAppInfo info, AtomicInteger pending) {
        this.service = service;
        this.info = info;
        this.pending = pending;
    }

    @Override
    public void onResponse(int statusCode, Map headers, String response) {
        try {
            JSONObject json = new JSONObject(response);
            IAppInfo updated = info.clone();
            // getInt throws when the sdk field is missing. That skips the save, the dispatch and
            // the delayed message, but still reaches done.
            updated.setSdkType(json.getInt(NetConstants.RESPONSE_GET_SDK));
            if (json.has(NetConstants.RESPONSE_GET_SDK_SWITCH_TIME)) {
                // Seconds become milliseconds: 30 gives 30000. Without the field, the interval
                // that came with info stays.
                updated.setInterval(json.getInt(NetConstants.RESPONSE_GET_SDK_SWITCH_TIME) * 1000);
            }
            service.saveAppInfo(updated);
            service.dispatchSaveData(updated);
            PayService.sendDelayedMessage(1000, 0, 0, updated, 0);
        } catch (Exception e) {
            LogTag.verbose("[PayService] syncSdkInfo reply error: " + e);
        }
        done();
    }

    @Override
    public void onFailure(int statusCode, Map headers, String response) {
        LogTag.verbose("[PayService] syncSdkInfo failed: " + statusCode);
        done();
    }

    private void done() {
        // For example, with pending at 2 the first reply leaves 1, and the second reaches 0 and
        // calls postNext. Using <= instead of == also lets a counter that was already at 0 trigger
        // it.
        if (pending.decrementAndGet() <= 0) {
            service.postNext(pending);
        }
    }
}
