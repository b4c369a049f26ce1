package org.cocos2dx.IAP;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's products and their prices in yuan (as text); each agrees with the payment SDK's item
 * of the same price in the cc-core config.
 */
public class IAPProducts {

	private static final Map<String, String> PRICES = new HashMap<String, String>();

	static {
		PRICES.put("fish_1", "2");
		PRICES.put("fish_2", "4");
		PRICES.put("fish_3", "6");
		PRICES.put("fish_4", "10");
		PRICES.put("fish_5", "15");
		PRICES.put("fish_6", "20");
		PRICES.put("fish_7", "30");
	}

	/** The price in yuan, or null for a product the game does not sell. */
	public static String getProductPrice(String productIdentifier) {
		return PRICES.get(productIdentifier);
	}
}
