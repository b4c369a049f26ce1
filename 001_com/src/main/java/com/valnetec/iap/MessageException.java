/*
 * ItemException subtype carrying only a message, passed straight to the superclass.
 */
package com.valnetec.iap;

public final class MessageException extends ItemException {
	public MessageException(String message) {
		super(message);
	}
}
