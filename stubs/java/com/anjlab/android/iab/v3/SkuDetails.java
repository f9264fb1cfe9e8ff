// Stand-in for the billing library's product listing (billing service): the store serves none.
package com.anjlab.android.iab.v3;

public class SkuDetails {

    public String productId;
    public String priceText;
}
