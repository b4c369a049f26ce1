/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk): a request to the WeChat client. */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, unlike the WeChat SDK's BaseReq, which has transaction and openId fields and
 * declares getType and checkArgs.
 */
public abstract class BaseReq {
}
