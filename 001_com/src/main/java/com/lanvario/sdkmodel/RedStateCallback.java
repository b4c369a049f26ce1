/*
 * Passes the result of GameApi.RedState to the caller's StringCallback, after
 * ResponseFormatter.format merges the result code and raw response into one string.
 */
package com.lanvario.sdkmodel;

import com.lanvario.sdkmodel.callback.ResultCallback;
import com.lanvario.sdkmodel.callback.ResponseFormatter;
import com.lanvario.sdkmodel.callback.StringCallback;

class RedStateCallback extends ResultCallback {
    private final StringCallback resultCallback;

    RedStateCallback(StringCallback resultCallback) {
        super();
        this.resultCallback = resultCallback;
    }

    @Override
    public void onCallBack(int resultCode, String response) {
        resultCallback.onCallBack(ResponseFormatter.format(resultCode, response));
    }
}
