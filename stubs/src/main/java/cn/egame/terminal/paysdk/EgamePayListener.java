/* Stand-in for the China Telecom Egame pay SDK (cn.egame.terminal.paysdk): the pay result callback. */
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
    void paySuccess(Map<String, String> params);

    void payFailed(Map<String, String> params, int errorCode);

    void payCancel(Map<String, String> params);
}
