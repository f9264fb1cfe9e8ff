package solmenia.app.translatez.utils;

import io.realm.RealmMigration;

/**
 * Schema steps past version 5 go here; version 5 is the first schema, so there are none yet.
 */
public class AppRealmMigration implements RealmMigration {
}
