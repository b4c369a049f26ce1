package com.cyledor.coco_dj;

/**
 * State of the recharge-activity dialog shared with the game.
 */
public class JoyInterface {

	/** Set when a phone-number claim has succeeded. */
	public static boolean web = false;
}
