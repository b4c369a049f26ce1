/*
 * Receives the province lookup started in the SimInfo constructor and writes the answer back into
 * that instance. When the JSON response has a true status, its prov, city and yid fields are
 * URL-decoded and logged. prov is then matched by position against Config.provinceMap, and
 * provinceCode is set to the index plus one. Failures and parse errors leave the code as it was.
 */
package com.valnetec.iap.bi.info;

import com.valnetec.iap.Config;
import com.valnetec.iap.util.LogTag;
import com.valnetec.iap.util.Utils;
import com.valnetec.iap.util.http.OnResponseListener;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

final class SimInfoResponseListener implements OnResponseListener {
    final SimInfo simInfo;
    
    SimInfoResponseListener(SimInfo simInfo) {
        this.simInfo = simInfo;
    }

    /**
     * A failed request is ignored, so provinceCode keeps the value the ICCID parse gave.
     */
    @Override
    public final void onFailure(int statusCode, Map header, String response) {

    }

    @Override
    public final void onResponse(int statusCode, Map header, String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            
            // getBoolean throws when status is missing or not a boolean; the catch logs the error
            // and nothing is updated.
            if (jsonObject.getBoolean("status")) {
                final String prov = URLDecoder.decode(Utils.getJsonDataSafed(jsonObject, "prov"), "UTF-8");
                LogTag.debug("prov: " + prov);
                final String city = URLDecoder.decode(Utils.getJsonDataSafed(jsonObject, "city"), "UTF-8");
                LogTag.debug("city: " + city);
                final String yid = URLDecoder.decode(Utils.getJsonDataSafed(jsonObject, "yid"), "UTF-8");
                LogTag.debug("yid: " + yid);
                
                // Linear scan from index 0; the first equal entry wins and stores i + 1, so a
                // match at index 0 gives 1, and if nothing matches provinceCode is left unchanged.
                for (int i = 0; i < Config.provinceMap.size(); ++i) {
                    if (Config.provinceMap.get(i).equals(prov)) {
                        this.simInfo.provinceCode = i + 1;
                        
                        LogTag.debug("provinceCode: " + this.simInfo.provinceCode);

                        break;
                    }
                }
            }
        } catch (Exception ex) {
            LogTag.verbose(ex.toString());
        }
    }

}
