/*
 * Logs the raw result code and response of the gift-claim request through CCLog. It then passes
 * the ResponseFormatter output to the caller's StringCallback, so the unformatted reply is kept in
 * the log.
 */
package com.lanvario.sdkmodel;

import com.lanvario.sdkmodel.callback.ResultCallback;
import com.lanvario.sdkmodel.callback.ResponseFormatter;
import com.lanvario.sdkmodel.callback.StringCallback;
import com.valnetec.android.http.CCLog;

class ReceiveGiftCallback extends ResultCallback {
    private final StringCallback resultCallback;

    ReceiveGiftCallback(StringCallback resultCallback) {
        super();
        this.resultCallback = resultCallback;
    }

    @Override
    public void onCallBack(int resultCode, String response) {
        CCLog.i("CCCGiftBagMode.receiveGift.callback:"
                + resultCode + ", result:" + response);
        resultCallback.onCallBack(ResponseFormatter.format(resultCode, response));
    }
}
