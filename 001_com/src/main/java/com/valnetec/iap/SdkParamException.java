/*
 * Carries only its message, and callers can catch it as an ItemException.
 */
package com.valnetec.iap;

/**
 * A per-item plugin parameter is missing from the cc-core config.
 */
public class SdkParamException extends ItemException {

    public SdkParamException(String msg) {
        super(msg);
    }
}
