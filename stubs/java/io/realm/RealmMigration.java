// Stands in for Realm's RealmMigration: the store is rebuilt in each process, so no step runs.
package io.realm;

public interface RealmMigration {
}
