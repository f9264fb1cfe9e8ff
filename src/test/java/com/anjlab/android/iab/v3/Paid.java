package com.anjlab.android.iab.v3;

/** Tests only: sets the billing stand-in paid (owns the one-time product) or unpaid. */
public class Paid {

    public static void set(boolean paid) {
        BillingProcessor.owned.clear();
        if (paid) {
            BillingProcessor.owned.add("onetime");
        }
    }
}
