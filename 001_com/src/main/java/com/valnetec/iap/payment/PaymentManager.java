/*
 * Runs one purchase at a time and delivers its outcome to the caller's listener. pay checks its
 * arguments and admits a request only when paying is false and the previous purchase has a result.
 * It then moves payState from 0 to 1, starts a one-minute timeout and hands the work to the
 * subclass's initPay2. A purchase ends through callPaySuccess, callPayFail or callPayCancel, which
 * all go to setResult. setResult moves payState to 2, notifies the listener, uploads logs and
 * queues the tip and finish tasks on the UI thread. The timer and task classes read and write the
 * package-private paying, paymentListener and paymentResult fields.
 */
package com.valnetec.iap.payment;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.valnetec.iap.ItemException;
import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.PayProxy;
import com.valnetec.iap.event.EventHandler;
import com.valnetec.iap.framework.PluginCallback;
import com.valnetec.iap.framework.PluginManager;
import com.valnetec.iap.framework.SdkInterface;
import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.util.FileUtils;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.SmsUtil;
import com.valnetec.iap.util.TimeUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentManager
        implements EventHandler.EventListener, ICustomPayment, SmsUtil.SmsSenderListener {

    public static final int INTENT_ACTION_PAY = 8081;

    /** 支付超时计时器 */
    private CountDownTimer payingTimer;
    /** 正在支付中 */
    boolean paying;
    /** 上次支付后的状态 */
    private int payState = -1;
    /** 3秒后重置paying的计时器 */
    private CountDownTimer resetTimer;
    /**
     * Stamped when payState moves from 0 to 1.
     */
    private long beginPaymentTime;
    /**
     * Stamped when a result is accepted, after the listener has been told.
     */
    private long endPaymentTime;
    
    protected SdkInterface ccInc;
    protected SdkPlugin plugin;
    /** 上次的payCode */
    private String itemCode;
    /** 上次的支付回调 */
    OnPaymentListener paymentListener;
    /** 失败回调接口 */
    private PluginCallback failureReporter;
    /** 上次的支付结果 */
    IPaymentResult paymentResult;
    /** 当前copy出来的每次请求支付的支付方式 **/
    private int payMode;
    /**
     * Either the sdkType given to pay or, for -1, the SDK type current at that call; results built
     * with -1 take this value.
     */
    protected int sdkType;
    protected PluginManager pluginManager;
    /**
     * True only when pay received an explicit sdkType rather than -1.
     */
    public boolean paySpecial;
    
    /**
     * Rejects a null ccInc and fails when no PluginManager is returned for it, so every instance
     * holds both. The three-second reset timer is made here once and restarted by each pay that
     * gets past the paying check.
     */
    public PaymentManager(SdkInterface ccInc) {
        if (ccInc == null) {
            throw new IllegalArgumentException("ccInc is null!");
        }
        this.ccInc = ccInc;
        pluginManager = PluginManager.getInstance(ccInc);
        if (pluginManager == null) {
            throw new RuntimeException("pluginManager is null!");
        }
        if (resetTimer == null) {
            resetTimer = new ResetPayingTimer(this);
        }
    }
    
    /**
     * Reached only from setResult. It stamps the end time and reports the current and the paying
     * SDK types. It then posts the collected log info under code 5, only logging an upload error,
     * and deletes the .lock file in the cache directory if it exists.
     */
    private void setEndPaymentTime() {
        LogTag.debug("call setEndPaymentTime()");
        endPaymentTime = TimeUtil.getInstance().getCurrentTime();
        reportSdkTypes(ccInc.getCurrentSdkType(), sdkType);
        try {
            JSONObject info = ccInc.getLogCollector().getUpLoadInfo();
            ccInc.postLogFile(5, info.toString());
        } catch (Exception e) {
            LogTag.verbose("postLog error: " + e);
        }
        
        File cacheDir = FileUtils.getCacheDir(ccInc.getActivity());
        File lock = new File(cacheDir, ".lock");
        if (lock.exists()) {
            lock.delete();
        }
    }
    
    /**
     * Moves payState only from 0 to 1 and queues onStart on the UI thread; in any other state it
     * just logs, so onStart and the start time happen once per admitted pay.
     */
    private void setBeginPaymentTime() {
        LogTag.debug("call setBeginPaymentTime()");
        if (payState == 0) {
            payState = 1;
            beginPaymentTime = TimeUtil.getInstance().getCurrentTime();
            ccInc.getActivity().runOnUiThread(new StartCallbackTask(this));// 调用支付开始
        } else {
            LogTag.warn("call setBeginPaymentTime@payState: " + payState);
        }
    }

    abstract void reportSdkTypes(int curSdkType, int sdkType);
    
    /**
     * Cancels the timeout in every case. In state 1 the result is stored and the listener gets
     * state 2, then the end bookkeeping runs. ShowTipsTask is queued before FinishCallbackTask, so
     * tips come before onFinished. A result after state 2 is logged and dropped. A result in state
     * -1 or 0 resets the state to -1 and reports -1 with no result.
     */
    private void setResult(IPaymentResult result) {
        LogTag.info("call setResult() " + result);
        if (result == null) {
            throw new IllegalArgumentException("IPaymentResult is null!");
        }
        LogTag.debug("kill PayingTask ...");
        if (payingTimer != null) {
            payingTimer.cancel();
        }
        if (payState == 1) {
            payState = 2;
            paymentResult = result;
            if (paymentResult.getSdkType() == -1) {
                paymentResult.setSdkType(sdkType);
            }
            if (plugin != null) {
                // pay clears plugin first, so only a plugin chosen during this purchase supplies
                // the order id and has its receiver unregistered.
                paymentResult.setOrderId(plugin.getCustomOrderId());
                plugin.unregisterPayReceiver(ccInc.getActivity());
            }
            if (paymentListener != null) {
                paymentListener.onResult(payState, paymentResult);
            }
            setEndPaymentTime();
            ccInc.getActivity().runOnUiThread(new ShowTipsTask(this));// 弹出支付结果提示
            ccInc.getActivity().runOnUiThread(new FinishCallbackTask(this));// 调用结束回调( 在显示提示之后 )
        } else {
            LogTag.warn("Illegal payState: " + payState);
            if (payState != 2) {
                payState = -1;
                if (paymentListener != null) {
                    paymentListener.onResult(payState, null);
                }
            }
        }
    }
    
    /**
     * Starts the actual payment; pay turns any exception thrown here into an EXCEPTION failure.
     */
    abstract void initPay2(int payMode, String itemCode, String cpParam) throws ItemException,
            PaymentException, JSONException;
    
    public final void callPayCancel() {
        setResult(new PaymentResultInfo(ccInc, sdkType,
                                        2,
                                        IPaymentResult.Status.NO_RESULT,
                                        "支付取消"));
    }

    public final void callPayFail(IPaymentResult.Status status) {
        callPayFail(status, null);
    }

    /**
     * With a failure reporter present, a null or empty message is replaced by the StatusMessages
     * entry at the status's ordinal and then sent. Without a reporter, the message goes into the
     * result as given.
     */
    public final void callPayFail(IPaymentResult.Status status,
                                  String message) {
        if (failureReporter != null) {
            if (TextUtils.isEmpty(message)) {
                message = IPaymentResult.StatusMessages[status.ordinal()];
            }
            failureReporter.sendError(message);
        }
        setResult(new PaymentResultInfo(ccInc, sdkType,
                                        1,
                                        status,
                                        message));
    }

    public final void callPaySuccess() {
        callPaySuccess("支付成功");
    }

    public final void callPaySuccess(String message) {
        setResult(new PaymentResultInfo(ccInc, sdkType,
                                        0,
                                        IPaymentResult.Status.NO_RESULT,
                                        message));
    }

    /**
     * Only posts a do_payment_timeout message for the current SDK type; no result is set here.
     */
    public final void callPayTimeout() {
        ccInc.postMessage(this.sdkType, "do_payment_timeout", null);
    }

    public abstract void executeSendSms(SmsUtil.SmsSenderListener listener);

    public final long getBeginPaymentTime() {
        return beginPaymentTime;
    }

    public final long getEndPaymentTime() {
        return endPaymentTime;
    }

    /** 获取当前正在支付的itemCode */
    public final String getItemCode() {
        return itemCode;
    }

    public final int getPayMode() {
        return payMode;
    }

    /** 获取上次的支付结果 */
    public final IPaymentResult getPayResult() {
        return paymentResult;
    }

    /** 获取上次的支付状态 */
    public final int getPayState() {
        return payState;
    }

    /**
     * Synchronized, so checks and state changes of two concurrent pay calls do not interleave. A
     * non-listener callback or a null itemCode throws before any state changes. Otherwise the
     * request is refused with onResult(3, null) when paying is true or the previous purchase has
     * no result yet.
     */
    public final synchronized void pay(String itemCode, int sdkType,
                                       String cpParam, Object callback) {
        LogTag.info("call pay(): itemCode=" + itemCode + ", cpParam=" + cpParam
                    + ", payState=" + payState + ", paying=" + paying);
        if (!(callback instanceof OnPaymentListener)) {
            throw new IllegalArgumentException(
                    "The callback must be instanceof OnPaymentListener!");
        }
        OnPaymentListener listener = (OnPaymentListener) callback;
        if (itemCode == null) {
            throw new IllegalArgumentException("The ItemCode is null!");
        }

        if (paying == false) {
            paying = true;
            // 3秒后重置paying
            resetTimer.cancel();
            resetTimer.start();

            // -1 means no purchase yet or a reset after an out-of-order result; 2 means the last
            // purchase has its result.
            if (payState == -1 || payState == 2) {
                
                payState = 0;
                paymentListener = listener;
                LogTag.debug("execute PayingTask ...");

                if (payingTimer == null) {
                    payingTimer = new PayTimeoutTimer(this);
                }
                // The timer object is reused across purchases. setResult cancels it; otherwise its
                // finish clears paying and calls callPayTimeout.
                payingTimer.start();// 1分钟后超时

                this.itemCode = itemCode;
                // The plugin is chosen anew; one that fails before that has no plugin's order id.
                plugin = null;
                this.sdkType = sdkType;
                // Example: pay(code, cpParam, cb) passes -1, so sdkType becomes
                // ccInc.getCurrentSdkType() and paySpecial false.
                if (this.sdkType == -1) {
                    this.paySpecial = false;
                    this.sdkType = ccInc.getCurrentSdkType();
                } else {
                    this.paySpecial = true;
                }
                // Built per purchase from the raw callback; callPayFail sends its error text
                // through it.
                failureReporter = new PluginCallback(callback);
                LogTag.info("call initPay(): itemCode=" + itemCode + ", sdkType="
                            + this.sdkType + ", cpParam=" + cpParam);
                payMode = ItemMapping.getPayMode();
                
                // In test mode, a pay mode from the config parser replaces the mapped one; if it
                // is missing or not an integer, the mapped value stays.
                if (PayProxy.inTestMode()) {
                	try {
						payMode = Integer.valueOf(PayProxy.getConfigXmlParser().getPayMode());
					} catch (Exception e) {
						
					}
                }
                
                // payState was just set to 0, so this moves it to 1 and queues onStart before
                // initPay2 runs.
                setBeginPaymentTime();
                try {
                    initPay2(payMode, itemCode, cpParam);
                } catch (Exception e) {
                    // Reports the cause's message when there is a cause, otherwise the exception's
                    // own text.
                    callPayFail(IPaymentResult.Status.EXCEPTION, e.getCause() == null ? e.toString() : e.getCause().getMessage());
                }
            } else {
                // The previous purchase has no result yet; paying was still set, so another call
                // within three seconds is refused as well.
                listener.onResult(3, null);
            }
        } else {
            // A pay call within the last three seconds left paying true.
            listener.onResult(3, null);
        }
    }

    /**
     * Passes sdkType -1, meaning the SDK type current at this call.
     */
    public final void pay(String itemCode, String cpParam, Object callback) {
        pay(itemCode, -1, cpParam, callback);
    }

    /** 默认空实现 */
    public void payOnline(String payCode,
                          String paramName, JSONObject paramValue,
                          PayOnlineListener listener) {
    }

    /**
     * Forwards with a null paramName to the four-argument form, which does nothing unless a
     * subclass overrides it.
     */
    public void payOnline(String payCode, JSONObject paramValue,
                          PayOnlineListener listener) {
        payOnline(payCode, null, paramValue, listener);
    }


    public interface PayOnlineListener {

        /**
         * 请求失败
         * 
         * @param message
         */
        void onFailed(String message);

        /**
         * 请求成功
         * 
         * @param jsonResult json格式的结果值
         */
        void onSuccess(JSONObject jsonResult);
    }
}
