/*
 * Describes one payment outcome. The overall result uses the PAY_ constants, while the failure
 * detail comes from Status and its message text.
 */
package com.valnetec.iap.payment;

public abstract interface IPaymentResult {
  public static final int PAY_SUCCESS = 0;
  public static final int PAY_FAILED = 1;
  public static final int PAY_CANCELED = 2;

  /**
   * Holds one message per Status constant in declaration order; SdkPlugin.setPayFail(Status)
   * indexes it by ordinal, so a Status without a message here throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final String[] StatusMessages = {"No result", "无网络连接", "无SIM卡", "无道具配置项",
      "无CP透传参数", "道具解析错误", "短信发送失败", "短信发送超时", "无支付SDK", "支付SDK初始化错误", "无效操作",
      "数据异常", "无可用支付", "支付超时", "无微信客户端", "其他支付", };

  /**
   * Keep this order in step with StatusMessages above; PayExecuteTask reports thrown exceptions as
   * EXCEPTION.
   */
  public static enum Status {
    NO_RESULT, NO_CONNECTIVITY, NO_SIM, NO_ITEM, NO_CPPARAM, ITEM_INVALID, SEND_FAIL, SEND_TIME_OUT, NO_SDK_CLASS, SDK_INIT_ERROR, INVALID_ACTION, EXCEPTION, NO_SDK_TYPE, PAY_TIMEOUT, NO_WX_APP, EXT_PAY
  };

  public abstract int getPayResult();

  public abstract void setResult(int paramInt);

  public abstract String getReason();

  public abstract void setReason(String paramString);

  public abstract int getErrorCode();
  
  public abstract String getItemCode();

  public abstract String getOrderId();

  public abstract void setOrderId(String paramString);

  public abstract String getItemPrice();

  public abstract String getItemNumber();

  public abstract String getItemName();

  public abstract int getSdkType();

  public abstract void setSdkType(int sdkType);

  public abstract int getMonthly();

  public abstract void setMonthly(int monthly);

}
