/*
 * Implements the plugin for SDK type 1. Inherits the SMS address and body lookup from `MdoSdk`,
 * but uses a generated order ID and confirms in the skin's payment dialog with a fixed notice
 * text.
 */
package com.valnetec.iap.sdk;

import com.valnetec.iap.framework.PluginArgs;

import java.util.HashMap;
import java.util.Map;

/**
 * China Mobile MM (sdk type 1): pays by one SMS like MdoSdk, with the item's parameters of this
 * plugin, confirmed in the skin's payment dialog (PaymentDialog).
 */
public class MmSdk extends MdoSdk {

    @Override
    protected boolean execute(String actionId, PluginArgs args, Object callback) throws Exception {
        if (!actionId.equals("do_payment")) {
            return false;
        }
        // The order ID comes from `generateWeakOrderId(16)` rather than the device-based ID the
        // parent uses.
        callPay(false, generateWeakOrderId(16), args);
        return true;
    }

    @Override
    protected void executePay(boolean online, PluginArgs args) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // This is a fixed notice telling the user the payment is taken by SMS from the phone bill,
        // not counting messaging fees.
        map.put("contentName", "将通过短信从您的手机话费中支付(不含通讯费)");
        map.put("itemName", args.getString("itemName"));
        map.put("itemPrice", args.getString("itemPrice"));
        map.put("itemNumber", args.getString("itemNumber"));
        // The skin's dialog replaces the parent's MPayDialog, and the item number is added to the
        // fields.
        showPayDialog(this, map);
    }
}
