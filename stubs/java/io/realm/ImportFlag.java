// Stands in for Realm's ImportFlag: the code passes none.
package io.realm;

public enum ImportFlag {
}
