// Stand-in for the Play billing helper's Inventory: the purchases a query found owned.
package com.nordevo.sdk.util.IABUtil;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<String> getAllOwnedSkus(String itemType) {
        List<String> skus = new ArrayList<>();
        for (Purchase p : purchases) {
            if (p.itemType.equals(itemType)) {
                skus.add(p.sku);
            }
        }
        return skus;
    }
}
