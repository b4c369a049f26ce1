/*
 * Holds event id strings sent when requesting events.
 */
package com.valnetec.iap.event;

public class EventConstants {
	
	public static final String EVENT_ID_CUSTOM_THEME = "0001";
}
