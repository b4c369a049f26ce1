/*
 * A fixed map filled once when the class loads and only read afterwards.
 */
package org.cocos2dx.IAP;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's products and their prices in yuan (as text). A product id is the code of the payment
 * SDK's item (cc-core config, prices there in fen), which native also passes as the SMS code.
 */
public class IAPProducts {

	private static final Map<String, String> PRICES = new HashMap<String, String>();

	static {
		// Whole yuan as text; FTNN4399IAPAdapter truncates the parsed price to int, so a fraction
		// here would be dropped.
		PRICES.put("001", "2");
		PRICES.put("002", "6");
		PRICES.put("003", "10");
		PRICES.put("004", "30");
	}

	/** The price in yuan, or null for a product the game does not sell. */
	public static String getProductPrice(String productIdentifier) {
		return PRICES.get(productIdentifier);
	}
}
