/*
 * Runs on the sender's looper and turns queued SMS results into a single callback to the sender's
 * listener. SmsStatusReceiver posts messages whose arg1 is the broadcast result code and whose obj
 * is the number of messages still waiting for a sent result. Only a message carrying a count of
 * zero reaches the listener.
 */
package com.valnetec.iap.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;

final class SmsResultHandler extends Handler {
    final SmsSender sender;

    SmsResultHandler(final SmsSender sender, final Looper looper) {
        super(looper);
        this.sender = sender;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // What 0 is a sent result that was posted with a delay and what 1 is a delivery
            // report; both are handled the same way.
            case 0:
            case 1:{
                final int resultCode = msg.arg1;
                // obj holds the remaining count that the receiver boxed when it posted the
                // message.
                final int remaining = (int) msg.obj;
                // Earlier results of a multi-message send are dropped here: with three messages,
                // the counts 2 and 1 report nothing and only 0 does.
                if (remaining == 0) {
                    switch (resultCode) {
                        // The result codes follow the broadcast result: RESULT_OK reports
                        // onAction(0), SmsManager's errors report onAction(1), and RESULT_CANCELED
                        // reports onAction(2).
                        case Activity.RESULT_CANCELED: {
                            if (this.sender.callback != null) {
                                this.sender.callback.onAction(2, resultCode);
                            }
                            break;
                        }
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                        case SmsManager.RESULT_ERROR_NO_SERVICE: {
                            if (this.sender.callback != null) {
                                this.sender.callback.onAction(1, resultCode);
                                break;
                            }
                            break;
                        }
                        case Activity.RESULT_OK:
                            if (this.sender.callback != null) {
                                this.sender.callback.onAction(0, resultCode);
                            }
                            break;
                        default:
                            // Any other code is reported as a failure, like the errors above.
                            if (this.sender.callback != null) {
                                this.sender.callback.onAction(1, resultCode);
                            }
                            break;
                    }
                }
                break;
            }
            // Only what codes 0 and 1 are expected on this handler; any other value throws on the
            // looper thread.
            default:
                throw new IllegalStateException("Unknown message: "
                        + msg.what);
        }
    }

}
