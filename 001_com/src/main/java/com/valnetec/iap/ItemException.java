/*
 * Checked exception for item errors; the message constructor also writes the message to the debug
 * log with an "[ItemException]" prefix.
 */
package com.valnetec.iap;

import com.valnetec.iap.util.LogTag;

public class ItemException extends Exception {

    public ItemException() {
    }

    public ItemException(String msg) {
        super(msg);
        LogTag.debug((new StringBuilder("[ItemException] error: "))
                .append(msg).toString());
    }
}
