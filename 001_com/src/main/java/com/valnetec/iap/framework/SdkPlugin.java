/*
 * Base class for payment SDK plugins. The framework calls setInterface and then initialize, which
 * caches the plugin's type by looking up its class name in the plugin manager. A purchase goes
 * through callPay, which keeps the order id and posts a PayExecuteTask so that the subclass's
 * executePay runs on the UI thread. Outcomes go back to the payment manager through setPaySuccess,
 * setPayFail or setPayCancel. Results that arrive by broadcast reach onPayResult through a
 * PayResultReceiver registered on ACTION_PAY.
 */
package com.valnetec.iap.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.valnetec.iap.ItemMapping;
import com.valnetec.iap.ConfigParamException;
import com.valnetec.iap.MessageException;
import com.valnetec.iap.SdkParamException;
import com.valnetec.iap.payment.IGbReport;
import com.valnetec.iap.payment.IMonthlyInterface;
import com.valnetec.iap.payment.IPaymentResult;
import com.valnetec.iap.payment.IPaymentResult.Status;
import com.valnetec.iap.payment.SubSdkPayResultCallback;
import com.valnetec.iap.util.ISmsInterface;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.SmsUtil;
import com.valnetec.iap.util.Utils;

import java.math.BigInteger;
import java.util.Map;

import org.json.JSONObject;

public abstract class SdkPlugin implements IMonthlyInterface, ISmsInterface, IGbReport {
  private String itemCode;
  /**
   * Stays -1 until initialize caches the type found by getPluginType; -1 is the same value as
   * IPaymentSdkType.INVALID.
   */
  private int pluginType = -1;
  /**
   * Static, so every registerPayReceiver call replaces the action for all plugins.
   */
  public static String ACTION_PAY;

  public Activity activity;
  public SdkInterface ccInc;

  private String customOrderId;
  private PayResultReceiver payReceiver;
  private SmsUtil.SmsSenderListener smsSenderListener;

  public boolean onInited;

  /**
   * Fixed default answers for the sound, batch, monthly and SMS interfaces, which subclasses
   * override where their SDK supports them.
   */
  @Override
	public int getSoundState() {
		return 1;
	}
  @Override
	public String createDataBatch() {
		return null;
	}

  @Override
  public int queryMonthly(final String itemCode) {
    return 1;
  }

  @Override
	public void doMonthlyPayment(String itemCode, String iapId, String monthlyOrder,
			SubSdkPayResultCallback payResultCallback) {
  }

  protected abstract void executePay(boolean isHost, PluginArgs args) throws Exception;

  protected void onPayResult(Context context, Intent intent) {
  }

  protected abstract boolean execute(String method, PluginArgs args, Object callbackId) throws Exception;

  /**
   * Wraps the JSON arguments in PluginArgs and dispatches to the subclass's abstract execute.
   */
  protected final boolean execute(String method, JSONObject args, Object callbackId) throws Exception {
    PluginArgs pArgs = new PluginArgs(args);
    LogTag.debug("call execute() actionId=" + method + ", args=" + pArgs + ", callback="
        + callbackId);
    return execute(method, pArgs, callbackId);
  }

  protected final void callPay(boolean isHost, String orderId, PluginArgs args) {
    // Stored before the check, so getCustomOrderId returns this value even when the payment is
    // rejected for an empty id.
    customOrderId = orderId;
    if (TextUtils.isEmpty(orderId)) {
      setPayFail("orderId is null");
    } else {
      // executePay runs on the host activity's UI thread, and PayExecuteTask reports its
      // exceptions as EXCEPTION failures instead of throwing them here.
      this.ccInc.getActivity().runOnUiThread(new PayExecuteTask(this, isHost, args));
    }
  }

  protected final void setInterface(SdkInterface sdkInterface) {
    if (sdkInterface == null) {
      throw new IllegalArgumentException("SdkInterface is null!");
    }

    this.ccInc = sdkInterface;
  }

  public void onResume(final boolean multitask, Activity paramActivity) {
  }

  public void onPause(final boolean multitask, Activity paramActivity) {
  }

  public Object onMessage(String id, Object data) {
    return null;
  }

  public void onDestroy() {
  }

  /**
   * Requires setInterface first, since getPluginType reads the plugin manager through ccInc.
   */
  protected void initialize(Activity activity) {
    if (this.ccInc == null) {
      throw new IllegalArgumentException("SdkInterface must be called first!");
    }

    this.activity = activity;
    pluginType = getPluginType();
    onInited = true;

    LogTag.debug("Initialize sdk plugin[%d]", pluginType);
  }

  public abstract String getVersion();

  public String getChannelId() {
    return null;
  }

  public final String getCustomOrderId() {
    return customOrderId;
  }

  /**
   * True when the SdkInterface reports this plugin's type as the reporting SDK type.
   */
  protected final boolean inReporting() {
    return ccInc.getReportSdkType() == pluginType;
  }

  public final void registerPayReceiver(Context context) {
    // Turns the dots of the package name into slashes and appends the type: package a.b with type
    // 3 gives com/valnetec/iap/a/b/3. It uses the cached pluginType, which is -1 until initialize
    // has run.
    ACTION_PAY = "com/valnetec/iap/" + context.getPackageName().replaceAll("\\.", "/") + "/"
        + pluginType;
    payReceiver = new PayResultReceiver(this);
    IntentFilter intentFilter = new IntentFilter(ACTION_PAY);
    context.registerReceiver(payReceiver, intentFilter);
  }

  public final void unregisterPayReceiver(Context context) {
    if (payReceiver != null) {
      // If unregistering fails, for example because the receiver was never registered, the error
      // is only logged and payReceiver is kept.
      try {
        context.unregisterReceiver(payReceiver);
        payReceiver = null;
      } catch (Exception e) {
        LogTag.verbose("unregisterPayReceiver error: " + e);
      }
    }
  }

  public void dismissPayDialog() {
    ccInc.getPaymentManager().dismissDialog();
  }

  
  /**
   * Right-pads with '0' or truncates to exactly neededLength: cyb with 5 gives cyb00, and with 2
   * gives cy.
   */
  private static String padOrderId(String weakOrderId, int neededLength) {
    int length = weakOrderId.length();
    if (length < neededLength) {
      int diff = neededLength - length;
      for (int i = 0; i < diff; i++) {
        weakOrderId = weakOrderId + "0";
      }
    } else {
      weakOrderId = weakOrderId.substring(0, neededLength);
    }
    return weakOrderId;
  }

  protected final String generateWeakOrderId(int length) throws SdkParamException, MessageException {
    String appChannel = this.ccInc.getAppInfo().getAppChannel();
    if (TextUtils.isEmpty(appChannel)) {
      throw new IllegalArgumentException("App channel is null.");
    }
    // Depends on the item code given to setItemCode and on this plugin's type.
    String payChannel = ItemMapping.getPaySDKChannel(itemCode, getPluginType());
    if (TextUtils.isEmpty(payChannel)) {
      throw new IllegalArgumentException("Pay channel is null.");
    }

    // Concatenates the two channels and the current seconds as decimal digits, rewrites the number
    // in base 36 and puts 'c' in front; a non-digit channel makes BigInteger throw
    // NumberFormatException. For example, channels 1 and 2 with 35 seconds give 1235, which is yb
    // in base 36, so the id is cyb.
    String weakOrderId = "c"
        + new BigInteger(appChannel + payChannel + System.currentTimeMillis() / 1000L)
            .toString(36);
    LogTag.verbose("weakOrderId: " + weakOrderId);
    // A length of -1 keeps the natural length; any other value pads or truncates through
    // padOrderId.
    if (length != -1) {
      weakOrderId = padOrderId(weakOrderId, length);
    }
    LogTag.debug("orderId: " + weakOrderId);
    return weakOrderId;
  }

  public void executeSendSms() {
    // Falls back to the payment manager as the listener unless setSmsSenderListener supplied one
    // first.
    if (smsSenderListener == null) {
      smsSenderListener = (ccInc.getPaymentManager());
    }

    ccInc.getPaymentManager().executeSendSms(smsSenderListener);
  }

  @Override
  public String getSmsAddress() {
    return null;
  }
  
  @Override
  public String getSmsBody() {
    return null;
  }

  @Override
  public boolean isMulitSmsSend() {
    return false;
  }
  
  @Override
  public String[] getMulitSmsAddress() {
    return null;
  }

  @Override
  public String[] getMulitSmsBody() {
    return null;
  }
  
  /**
   * Shows only the cached type, which PluginInitTask logs next to the version.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    sb.append("sdkType: " + pluginType);
    sb.append("]");
    return sb.toString();
  }

  protected final void setSmsSenderListener(SmsUtil.SmsSenderListener listener) {
    smsSenderListener = listener;
  }

  protected final int getPluginType() {
    // Returns the cached type once initialize has set it. Otherwise it scans the plugin manager
    // for the entry whose class name equals this runtime class, and gives -1 when nothing matches
    // or the lookup throws.
    if (pluginType != -1) {
      return pluginType;
    } else {
      try {
        Map<Integer, PluginEntry> plugins = ccInc.getPluginManager().getPluginEntries();
        for (Integer type : plugins.keySet()) {
          PluginEntry pEntry = plugins.get(type);
          if (pEntry.pluginClass.equals(getClass().getName())) {
            return type;
          }
        }
      } catch (Exception exception) {
        LogTag.error("getPluginType error: ", exception, new Object[0]);
      }
      return -1;
    }
  }

  public void showPayDialog(SdkPlugin sdkPlugin, Map params) {
    ccInc.getPaymentManager().showDialog(sdkPlugin, params);
  }

  public final void setItemCode(String itemCode) {
    this.itemCode = itemCode;
  }

  protected final String getSdkConfigParam(String key, String defValue) throws ConfigParamException {
    try {
      // Any failure, unchecked ones included, is rethrown as ConfigParamException carrying the
      // original exception's text.
      String rs = ItemMapping.native_getPaySdkConfigParam(key, defValue);
      return rs;
    } catch (Exception e) {
      throw new ConfigParamException(e.toString());
    }
  }

  protected final String getSdkParam(String defValue) throws SdkParamException {
    try {
      // Uses the item code from setItemCode and the cached pluginType, so the type passed is -1
      // before initialize.
      return ItemMapping.native_getPaySdkParam(itemCode, pluginType, defValue);
    } catch (Exception e) {
      throw new SdkParamException(e.toString());
    }
  }

  protected final String getJsonDataSafed(JSONObject jsonObject, String name) {
    return Utils.getJsonDataSafed(jsonObject, name);
  }

  protected final void putJsonDataSafed(JSONObject jsonObject, String name, Object value) {
    Utils.putJsonDataSafed(jsonObject, name, value);
  }

  public void setPayCancel() {
    ccInc.getPaymentManager().callPayCancel();
  }

  /**
   * Every overload ends in the payment manager's callPayFail. A reason alone maps to NO_RESULT, a
   * status alone takes its message from StatusMessages by ordinal, and no arguments gives
   * NO_RESULT with a null reason.
   */
  public void setPayFail(String reason) {
    setPayFail(Status.NO_RESULT, reason);
  }

  public void setPayFail(Status status) {
    setPayFail(status, IPaymentResult.StatusMessages[status.ordinal()]);
  }

  public void setPayFail() {
    setPayFail(Status.NO_RESULT, null);
  }

  public void setPayFail(Status status, String reason) {
    ccInc.getPaymentManager().callPayFail(status, reason);
  }

  public void setPaySuccess(String message) {
    ccInc.getPaymentManager().callPaySuccess(message);
  }

  public void setPaySuccess() {
    setPaySuccess(null);
  }

}
