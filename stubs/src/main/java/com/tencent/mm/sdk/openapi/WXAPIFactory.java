/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory) and, behind it, the
 * WeChat client, which cannot be had here. The client counts as installed when the package
 * com.tencent.mm is. A pay request for the registered app id is answered as the client answers: it
 * starts <app package>.wxapi.WXPayEntryActivity with the result, which handleIntent hands to the
 * event handler. The user (standin.BillingUser) refuses (-2, cancelled) unless a test has them confirm.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

import standin.BillingUser;

public final class WXAPIFactory {
    private static final String CLIENT = "com.tencent.mm";
    private static final String EXTRA_TYPE = "wx_command";
    private static final String EXTRA_CODE = "wx_err_code";
    private static final String EXTRA_STR = "wx_err_str";
    private static final int PAY = 5;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(CLIENT, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Here this only checks that the client is installed, unlike the WeChat SDK, which
            // also checks that the installed client supports the SDK's API level.
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq) || !isWXAppInstalled() || TextUtils.isEmpty(appId)
                    || !appId.equals(((PayReq) req).appId) || TextUtils.isEmpty(((PayReq) req).prepayId)) {
                return false;
            }
            boolean paid = BillingUser.confirms();
            Log.d("WXAPI", "pay " + ((PayReq) req).prepayId + " -> " + (paid ? "paid" : "cancelled"));
            Intent intent = new Intent()
                    .setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_TYPE, PAY)
                    .putExtra(EXTRA_CODE, paid ? 0 : -2)
                    .putExtra(EXTRA_STR, paid ? "" : "cancelled by user");
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_CODE, -1);
            resp.errStr = intent.getStringExtra(EXTRA_STR);
            handler.onResp(resp);
            return true;
        }
    }
}
