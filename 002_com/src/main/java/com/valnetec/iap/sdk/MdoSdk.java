/*
 * Implements the plugin for SDK type 3. Pays with one SMS, whose address and body are this
 * plugin's parameters for the item, confirmed in MPayDialog.
 */
package com.valnetec.iap.sdk;

import com.valnetec.iap.framework.PluginArgs;
import com.valnetec.iap.framework.SdkPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * MDO (sdk type 3): the payment is one SMS to the address with the body that the item's
 * parameters of this plugin name, confirmed in MPayDialog.
 */
public class MdoSdk extends SdkPlugin {

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    protected boolean execute(String actionId, PluginArgs args, Object callback) throws Exception {
        // Any other action returns false, which tells the caller the action was not handled.
        if (!actionId.equals("do_payment")) {
            return false;
        }
        // The payment is offline (false), with an ID made from the activity by
        // `HexUIDUtil.getMDO64UID`.
        callPay(false, HexUIDUtil.getMDO64UID(activity), args);
        return true;
    }

    @Override
    protected void executePay(boolean online, PluginArgs args) throws Exception {
        // The dialog receives only the item's name and price; the SMS address and body are read
        // separately through the getters below.
        Map<String, String> map = new HashMap<String, String>();
        map.put("itemName", args.getString("itemName"));
        map.put("itemPrice", args.getString("itemPrice"));
        MPayDialog.newInstance(this, map).show();
    }

    @Override
    public String getSmsAddress() {
        return getSmsParam("address");
    }

    @Override
    public String getSmsBody() {
        return getSmsParam("body");
    }

    /** The item's parameter of this plugin, or null when it has none. */
    String getSmsParam(String key) {
        try {
            return getSdkParam(key);
        } catch (Exception e) {
            return null;
        }
    }
}
