/* Stand-in for the third-party pay SDK com.ck.android.app: what is bought (money in yuan, product_name, product_desc, app_order_id). */
package com.ck.android.app;

import java.util.HashMap;
import java.util.Map;

public class ProductInfo {
    final Map<String, String> info;

    public ProductInfo(Map<String, String> info) {
        this.info = new HashMap<String, String>(info);
    }
}
