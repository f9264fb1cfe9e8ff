// Stands in for Realm's RealmResults: the stored objects a query found, in query order.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    public void deleteAllFromRealm() {
        for (E object : this) {
            object.deleteFromRealm();
        }
        clear();
    }
}
