/*
 * All fields are static and mutable, so every part of the panel shares one copy for the whole
 * process.
 */
package com.welviza.ccplaysdkv2;

/**
 * Process-wide state of the panel: the tab switches and red dots that /switch and /alert
 * deliver ("0" hides, "1" shows), the tab numbers, the refresh message that a tab touch sends to
 * the tab's fragment, and the user's current points.
 */
public class CcpConfig {

	public static final int announcementTab = 1;
	public static final int giftbagTab = 2;
	public static final int strategyTab = 3;
	public static final int customerServiceTab = 4;
	public static final int integralTab = 5;
	public static final int appTab = 6;

	/** Refresh sent on a tab touch; not 0, which the Bundle messages on the same handlers carry. */
	public static final int MSG_REFRESH = 1;
	/**
	 * Both aliases carry MSG_REFRESH's value, so a handler cannot tell a problem-list or reset
	 * message from a refresh by its what alone.
	 */
	public static final int MSG_PROBLEM_LIST = MSG_REFRESH;
	public static final int MSG_RESET = MSG_REFRESH;
	/**
	 * Mutable; starts as the refresh message.
	 */
	public static int messageWhat = MSG_REFRESH;

	/**
	 * Null until a response sets them; readers must treat null apart from "0" and "1".
	 */
	public static String announcementAuto;
	public static String giftbagAuto;
	public static String strategyAuto;
	public static String customerServiceAuto;
	public static String integralAuto;
	public static String appAuto;

	public static String redAnnouncement;
	public static String littleBearOpen;
	public static String integralRed;

	/**
	 * Held as text; "0" until the user's points are loaded.
	 */
	public static String currentIntegral = "0";
}
