// Stands in for Realm's RealmQuery: filters and sorts the stored objects of one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.realm.annotations.RealmField;

public class RealmQuery<E extends RealmObject> {

    private final List<RealmObject> table;
    /** Each condition: a field name and the values it may hold. All must hold (and). */
    private final List<String> names = new ArrayList<>();
    private final List<List<?>> values = new ArrayList<>();
    private String sortName;
    private Sort sortOrder;

    RealmQuery(List<RealmObject> table) {
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return allow(fieldName, new Object[]{value});
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return allow(fieldName, new Object[]{value});
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return allow(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return allow(fieldName, values);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortName = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    /** Conditions are only joined by and, so a group changes nothing. */
    public RealmQuery<E> beginGroup() {
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> endGroup() {
        return this;
    }

    /** The matching stored objects, sorted when a sort was given. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject object : table) {
            boolean matches = true;
            for (int i = 0; i < names.size() && matches; i++) {
                matches = values.get(i).contains(value(object, names.get(i)));
            }
            if (matches) {
                results.add((E) object);
            }
        }
        if (sortName != null) {
            Collections.sort(results, new Comparator<E>() {
                @Override
                @SuppressWarnings({"rawtypes"})
                public int compare(E o1, E o2) {
                    Comparable v1 = (Comparable) value(o1, sortName);
                    Comparable v2 = (Comparable) value(o2, sortName);
                    int order = v1 == null ? (v2 == null ? 0 : -1) : v2 == null ? 1 : v1.compareTo(v2);
                    return sortOrder == Sort.DESCENDING ? -order : order;
                }
            });
        }
        return results;
    }

    /** Null when nothing matches. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> allow(String fieldName, Object[] allowed) {
        names.add(fieldName);
        values.add(Arrays.asList(allowed));
        return this;
    }

    /**
     * Reads a field by its query name (its @RealmField name, else its Java name); a dotted name
     * follows the linked object, and a missing link reads as null.
     */
    private static Object value(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) {
                return null;
            }
            object = get(object, name);
        }
        return object;
    }

    private static Object get(Object object, String name) {
        for (Field field : Realm.fields(object.getClass())) {
            RealmField realmField = field.getAnnotation(RealmField.class);
            if ((realmField != null ? realmField.name() : field.getName()).equals(name)) {
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: " + name);
    }
}
