// Stand-in for the Play billing helper's Purchase: an item type and sku.
package com.nordevo.sdk.util.IABUtil;

public class Purchase {
    final String itemType;
    final String sku;

    public Purchase(String itemType, String sku) {
        this.itemType = itemType;
        this.sku = sku;
    }
}
