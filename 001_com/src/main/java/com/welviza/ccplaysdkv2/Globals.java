/*
 * Static flags of the floating button, shared for the whole process.
 */
package com.welviza.ccplaysdkv2;

/**
 * The server's switches for the floating button that the panel does not read: the button itself
 * (shown unless /switch turns it off, also when the request fails), the auto-open of the panel and
 * the day's new-notice flag.
 */
public class Globals {

	/**
	 * Starts as "1", so the button stays on until a response sets another value.
	 */
	public static String floatingSwitch = "1";
	/**
	 * Null until set.
	 */
	public static String interfaceSwitch;
	public static String newAnnouncementState;
}
