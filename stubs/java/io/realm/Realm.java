// Stands in for Realm's database (its native library does not load on a JVM): an in-memory object
// store, one per configuration name, that lives until the process ends or Realm.init runs again.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.realm.annotations.Ignore;

public class Realm {

    /** Tables by configuration name, then by model class. */
    private static final Map<String, Map<Class<?>, List<RealmObject>>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final Map<Class<?>, List<RealmObject>> store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Map<Class<?>, List<RealmObject>> store) {
        this.store = store;
    }

    /**
     * Starts every store empty, as a fresh install would, and sets the default configuration.
     */
    public static synchronized void init(Context context) {
        stores.clear();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        Map<Class<?>, List<RealmObject>> store = stores.get(defaultConfiguration.name);
        if (store == null) {
            store = new HashMap<>();
            stores.put(defaultConfiguration.name, store);
        }
        return new Realm(store);
    }

    /** Writes go straight into the store, so there is nothing to hold back. */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public void close() {
    }

    /** A query over the stored objects of this class. */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz));
    }

    /** Stores a copy of the object and the objects it holds; returns the stored one. */
    public <E extends RealmObject> E copyToRealm(E object, ImportFlag... flags) {
        E stored = copy(object);
        stored.table = table(object.getClass());
        stored.table.add(stored);
        return stored;
    }

    public <E extends RealmObject> void insert(E object) {
        copyToRealm(object);
    }

    /** A detached copy that later changes to the store do not reach. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object);
    }

    /** A detached copy of every object, in order. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        ArrayList<E> list = new ArrayList<>();
        for (E object : objects) {
            list.add(copy(object));
        }
        return list;
    }

    private List<RealmObject> table(Class<?> clazz) {
        synchronized (store) {
            List<RealmObject> table = store.get(clazz);
            if (table == null) {
                table = new CopyOnWriteArrayList<>();
                store.put(clazz, table);
            }
            return table;
        }
    }

    /** The stored fields of a model class: all but static and @Ignore ones. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** Deep copy of a model object; @Ignore fields keep the no-arg constructor's values. */
    @SuppressWarnings("unchecked")
    private static <T> T copy(T value) {
        if (value instanceof RealmObject) {
            try {
                Constructor<?> constructor = value.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                Object copy = constructor.newInstance();
                for (Field field : fields(value.getClass())) {
                    field.set(copy, copy(field.get(value)));
                }
                return (T) copy;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(copy(item));
            }
            return (T) list;
        }
        if (value instanceof Date) {
            return (T) new Date(((Date) value).getTime());
        }
        return value;
    }
}
