/*
 * A non-cancelable dialog that asks the user to confirm an SMS charge for MdoSdk. newInstance
 * stores the SDK, the dialog and the item text in static fields that onCreate and the click
 * handlers read later, so only the most recent instance's data is ever shown. OK reports
 * NO_CONNECTIVITY when there is no network and otherwise calls executeSendSms, then closes the
 * dialog. Cancel opens MdoConfirmDialog instead of cancelling straight away.
 */
package com.valnetec.iap.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valnetec.iap.payment.IPaymentResult;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

public class MPayDialog extends AlertDialog {

    private static String item_name;
    private static String item_price;
    private static String contentBody;

    private final Context mContext;
    private Button mOk;
    private Button mCancel;
    private TextView mTextContentName;

    private static MPayDialog _dialog;
    private static MdoSdk _sdk;

    /**
     * When map is null, contentBody keeps the text from the previous call.
     */
    public static MPayDialog newInstance(MdoSdk sdk, Map<String, String> map) {
        _sdk = sdk;
        MPayDialog f = new MPayDialog(sdk.activity);
        _dialog = f;

        if (map != null) {
            item_name = map.get("itemName");
            item_price = map.get("itemPrice");
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.CHINA);
            // itemPrice is in hundredths: "150" becomes 1.5, is formatted as "￥1.50", and losing
            // the first character leaves "1.50". A missing itemPrice makes Double.valueOf throw.
            String price = nf.format((double) Double.valueOf(item_price) / 100).substring(1);
            price.split("\\.");

            contentBody = "购买" + item_name + "。信息费" + price + "元，需要发送1条短信，" + price + "元/条（不含通信费），是否支付？";
        }

        return f;
    }

    private MPayDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MdoCustomPaymentLayout layout = new MdoCustomPaymentLayout();
        View v = layout.createView(mContext);
        // The layout's theme version is pushed only when a payment manager exists.
        if (_sdk.ccInc.getPaymentManager() != null) {
            _sdk.ccInc.getPaymentManager().setThemeVersion(layout.getThemeVersion());
        }
        findView(v);

        setContentView(v);
    }

    // view ids are assigned by MdoCustomPaymentLayout
    private void findView(View v) {
        // Ids 3, 4 and 5 must match the ids MdoCustomPaymentLayout assigns; a missing view just
        // leaves that control without a handler.
        mOk = (Button) v.findViewById(3);
        if (mOk != null) {
            mOk.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!_sdk.ccInc.isActiveNetwork()) {
                        _sdk.setPayFail(IPaymentResult.Status.NO_CONNECTIVITY);
                    } else {
                        _sdk.executeSendSms();
                    }
                    // Closes the dialog whether the SMS was sent or NO_CONNECTIVITY was reported.
                    dismiss();
                }
            });
        }

        mCancel = (Button) v.findViewById(4);
        if (mCancel != null) {
            mCancel.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the static _dialog so the confirm dialog can close this one when the
                    // user confirms cancelling.
                    MdoConfirmDialog dialog = MdoConfirmDialog.newInstance(_dialog, _sdk, _sdk.ccInc.getPaymentManager());
                    dialog.show();
                }
            });
        }

        mTextContentName = (TextView) v.findViewById(5);
        if (mTextContentName != null) {
            mTextContentName.setText(contentBody);
        }
    }

}
