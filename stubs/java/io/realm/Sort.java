// Stands in for Realm's Sort: the order of a query's sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
