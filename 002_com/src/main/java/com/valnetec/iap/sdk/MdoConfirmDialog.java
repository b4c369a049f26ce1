/*
 * A second-step dialog that asks whether to abandon a payment. Back closes only this dialog,
 * leaving the payment dialog open. OK marks a custom-button cancel on the payment manager when one
 * was given, reports cancel through the plugin, then closes the parent dialog and itself. The
 * parent, plugin and manager are held in static fields, so the latest newInstance call decides
 * which ones the buttons use.
 */
package com.valnetec.iap.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.valnetec.iap.framework.SdkPlugin;
import com.valnetec.iap.payment.PaymentManager;

public class MdoConfirmDialog extends AlertDialog {

    private final Context mContext;
    private static Dialog _dialog;
    private static SdkPlugin _sdk;
    private static PaymentManager _paymentManager;

    private Button mBack;
    private Button mOk;

    /**
     * Passes a null manager, so OK skips the custom-cancel flag.
     */
    public static MdoConfirmDialog newInstance(Dialog dialog, SdkPlugin sdk) {
        return newInstance(dialog, sdk, null);
    }

    public static MdoConfirmDialog newInstance(Dialog dialog, SdkPlugin sdk, PaymentManager paymentManager) {
        _dialog = dialog;
        _sdk = sdk;
        _paymentManager = paymentManager;
        MdoConfirmDialog f = new MdoConfirmDialog(sdk.activity);
        return f;
    }

    private MdoConfirmDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MdoCustomConfirmLayout layout = new MdoCustomConfirmLayout();
        View v = layout.createView(mContext);
        findView(v);
        setContentView(v);
    }

    // view ids are assigned by MdoCustomConfirmLayout
    private void findView(View v) {
        // Ids 0 and 1 must match the ids MdoCustomConfirmLayout assigns.
        mBack = (Button) v.findViewById(0);
        if (mBack != null) {
            mBack.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        mOk = (Button) v.findViewById(1);
        if (mOk != null) {
            mOk.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (_paymentManager != null) {
                        // The flag is set before the cancel is reported through the plugin.
                        _paymentManager.setCustomButtonCancelPressed(true);
                    }
                    _sdk.setPayCancel();
                    if (_dialog != null) {
                        _dialog.dismiss();
                    }

                    dismiss();
                }
            });
        }
    }

}
