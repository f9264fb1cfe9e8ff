// Stand-in for the billing library's purchase record (billing service): no purchase succeeds, so
// none is ever made.
package com.anjlab.android.iab.v3;

public class TransactionDetails {
}
