/*
 * Only passes its message to ItemException, so handlers for that type also catch this one.
 */
package com.valnetec.iap;

/**
 * A plugin config parameter is missing from the cc-core config.
 */
public class ConfigParamException extends ItemException {

    public ConfigParamException(String msg) {
        super(msg);
    }
}
