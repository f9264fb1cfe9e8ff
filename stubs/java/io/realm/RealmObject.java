// Stands in for Realm's RealmObject: the base of the stored model classes.
package io.realm;

import java.util.List;

public abstract class RealmObject {

    /** The table holding this object while it is stored; null for a detached copy. */
    transient List<RealmObject> table;

    public final void deleteFromRealm() {
        table.remove(this);
        table = null;
    }
}
