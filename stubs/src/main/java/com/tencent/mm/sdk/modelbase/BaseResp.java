/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the WeChat client's answer (0 done, -1 error, -2 cancelled). */
package com.tencent.mm.sdk.modelbase;

/**
 * The WeChat SDK's BaseResp also carries transaction and openId and declares checkArgs, toBundle
 * and fromBundle; this stub has only errCode, errStr and getType.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
