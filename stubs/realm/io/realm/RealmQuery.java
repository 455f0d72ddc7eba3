// Stand-in for io.realm.RealmQuery (Realm Java): builds a query over one model class and runs it
// against the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * A query over the objects of one class, or over the rows of a {@link RealmResults}. Conditions in
 * a row are joined by AND; {@link #or()} starts an alternative, and AND binds tighter than OR, so
 * {@code a.and().b.or().c} is {@code (a AND b) OR c}. Field names are the Java field names; dotted
 * paths such as "owner.id" follow links, and a condition on a list of links holds when it holds
 * for any element.
 *
 * @param <E> the model class
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> type;
    private final RealmResults<E> parent;
    /** Open groups; the first is the innermost, the last the whole query. */
    private final ArrayDeque<Group> groups = new ArrayDeque<>();
    private final List<SortKey> sorts = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> type, RealmResults<E> parent) {
        this.realm = realm;
        this.type = type;
        this.parent = parent;
        groups.push(new Group());
    }

    // ---------------------------------------------------------------------------------------------
    // Conditions

    /**
     * The string field equals value, case-sensitively. A null value matches null fields.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field[] path = stringPath(fieldName);
        return add(row -> anyValue(row, path, v -> equal(v, value)));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        Field[] path = stringPath(fieldName);
        return add(row -> anyValue(row, path, v -> !equal(v, value)));
    }

    /**
     * The string field contains value as a substring, case-sensitively. Null fields never match.
     */
    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        Field[] path = stringPath(fieldName);
        boolean ignoreCase = casing == Case.INSENSITIVE;
        return add(row -> anyValue(row, path, v -> v instanceof String && value != null
                && containsText((String) v, value, ignoreCase)));
    }

    /**
     * The field is "empty": the empty string (not null), an empty list or an empty byte array.
     */
    public RealmQuery<E> isEmpty(String fieldName) {
        Field[] path = ModelInfo.path(type, fieldName);
        Field leaf = path[path.length - 1];
        if (leaf.getType() != String.class && leaf.getType() != byte[].class && !ModelInfo.isList(leaf)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': isEmpty() needs a String, byte[] or RealmList field.");
        }
        return add(row -> {
            for (Object v : values(row, path, false)) {
                if ("".equals(v) || (v instanceof RealmList && ((RealmList<?>) v).isEmpty())
                        || (v instanceof byte[] && ((byte[]) v).length == 0)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        Field[] path = ModelInfo.path(type, fieldName);
        return add(row -> anyValue(row, path, v -> v != null));
    }

    /**
     * Opens a parenthesis; {@link #endGroup()} closes it.
     */
    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() called without a matching beginGroup().");
        }
        Predicate<Object> group = groups.pop().build();
        groups.peek().add(group);
        return this;
    }

    /**
     * Joins the conditions before and after it by OR.
     */
    public RealmQuery<E> or() {
        groups.peek().or();
        return this;
    }

    /**
     * Conditions are joined by AND anyway; this only reads better.
     */
    public RealmQuery<E> and() {
        return this;
    }

    /**
     * Sorts the results by a field. Several sort() calls sort by the last one first, the earlier
     * ones breaking ties.
     */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sorts.add(SortKey.of(type, fieldName, sortOrder));
        return this;
    }

    // ---------------------------------------------------------------------------------------------
    // Running

    /**
     * @return live results: they reflect later commits every time they are read
     */
    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, spec(), true);
    }

    /**
     * Like {@link #findAll()}, except that the results count as loaded only once the main looper
     * has run: then their change listeners are called once.
     */
    public RealmResults<E> findAllAsync() {
        realm.checkOpen();
        RealmResults<E> results = new RealmResults<>(realm, spec(), false);
        realm.store.postLoaded(results);
        return results;
    }

    /**
     * @return the first matching object, or null
     */
    public E findFirst() {
        realm.checkOpen();
        List<E> rows = spec().evaluate(realm.store);
        if (rows.isEmpty()) {
            return null;
        }
        E first = rows.get(0);
        ObjectState.handedOut(first, realm);
        return first;
    }

    /**
     * Returns the first matching object at once, or, when none matches, an empty object whose
     * isValid() is false. Change listeners added to the returned object are called once when the
     * main looper runs.
     */
    public E findFirstAsync() {
        E found = findFirst();
        RealmStore store = realm.store;
        long since = store.registrationSeq();
        E result = found;
        if (result == null) {
            result = ModelInfo.newInstance(type);
            ObjectState s = ObjectState.attach(result);
            s.store = store;
            s.placeholder = true;
            s.realm = realm;
        }
        store.postObjectLoaded(result, since);
        return result;
    }

    private Spec<E> spec() {
        if (groups.size() != 1) {
            throw new IllegalStateException("Missing endGroup(): " + (groups.size() - 1) + " group(s) left open.");
        }
        return new Spec<>(type, parent, groups.peek().build(), new ArrayList<>(sorts));
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    private RealmQuery<E> add(Predicate<Object> condition) {
        groups.peek().add(condition);
        return this;
    }

    private Field[] stringPath(String fieldName) {
        Field[] path = ModelInfo.path(type, fieldName);
        Field leaf = path[path.length - 1];
        Class<?> leafType = ModelInfo.isList(leaf) ? ModelInfo.elementType(leaf) : leaf.getType();
        if (leafType != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + leafType.getSimpleName() + ", expected String.");
        }
        return path;
    }

    private static boolean anyValue(Object row, Field[] path, Predicate<Object> test) {
        for (Object v : values(row, path, true)) {
            if (test.test(v)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The values a field path reaches from row. A null link gives a null value. Lists along the
     * way are expanded; a list at the end only when expandLeafList is set.
     */
    static List<Object> values(Object row, Field[] path, boolean expandLeafList) {
        List<Object> current = Collections.singletonList(row);
        for (int i = 0; i < path.length; i++) {
            boolean leaf = i == path.length - 1;
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                if (o == null) {
                    next.add(null);
                    continue;
                }
                Object v = ModelInfo.get(o, path[i]);
                if (v instanceof RealmList && (!leaf || expandLeafList)) {
                    next.addAll(((RealmList<?>) v).contents());
                } else {
                    next.add(v);
                }
            }
            current = next;
        }
        return current;
    }

    private static boolean equal(Object fieldValue, String value) {
        return fieldValue == null ? value == null : fieldValue.equals(value);
    }

    private static boolean containsText(String text, String part, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.contains(part);
        }
        for (int i = 0; i + part.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, part, 0, part.length())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders two field values: nulls first, numbers by value, strings by code point, false before
     * true.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compareValues(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        if (b == null) {
            return 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        if (a instanceof String && b instanceof String) {
            String x = (String) a;
            String y = (String) b;
            int i = 0;
            int j = 0;
            while (i < x.length() && j < y.length()) {
                int cx = x.codePointAt(i);
                int cy = y.codePointAt(j);
                if (cx != cy) {
                    return Integer.compare(cx, cy);
                }
                i += Character.charCount(cx);
                j += Character.charCount(cy);
            }
            return Boolean.compare(i < x.length(), j < y.length());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }

    /** Conditions inside one pair of parentheses: alternatives joined by OR, each a list of ANDs. */
    private static final class Group {
        private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        void add(Predicate<Object> condition) {
            last().add(condition);
        }

        void or() {
            if (last().isEmpty()) {
                throw new IllegalStateException("or() needs a condition before it.");
            }
            alternatives.add(new ArrayList<>());
        }

        private List<Predicate<Object>> last() {
            return alternatives.get(alternatives.size() - 1);
        }

        /**
         * A fixed predicate of the conditions added so far. A group without conditions matches
         * everything.
         */
        Predicate<Object> build() {
            if (alternatives.size() > 1 && last().isEmpty()) {
                throw new IllegalStateException("or() needs a condition after it.");
            }
            List<List<Predicate<Object>>> copy = new ArrayList<>();
            for (List<Predicate<Object>> alternative : alternatives) {
                copy.add(new ArrayList<>(alternative));
            }
            return row -> {
                for (List<Predicate<Object>> alternative : copy) {
                    boolean all = true;
                    for (Predicate<Object> p : alternative) {
                        if (!p.test(row)) {
                            all = false;
                            break;
                        }
                    }
                    if (all) {
                        return true;
                    }
                }
                return false;
            };
        }
    }

    /** One sort field and direction. */
    static final class SortKey {
        final Field[] path;
        final boolean ascending;

        private SortKey(Field[] path, boolean ascending) {
            this.path = path;
            this.ascending = ascending;
        }

        static SortKey of(Class<?> type, String fieldName, Sort order) {
            Field[] path = ModelInfo.path(type, fieldName);
            Field leaf = path[path.length - 1];
            if (ModelInfo.isList(leaf) || ModelInfo.isLink(leaf)) {
                throw new IllegalArgumentException("Field '" + fieldName + "': cannot sort on a link or list.");
            }
            for (Field f : path) {
                if (ModelInfo.isList(f)) {
                    throw new IllegalArgumentException("Field '" + fieldName + "': cannot sort through a list.");
                }
            }
            return new SortKey(path, order != Sort.DESCENDING);
        }

        int compare(Object a, Object b) {
            int c = compareValues(values(a, path, false).get(0), values(b, path, false).get(0));
            return ascending ? c : -c;
        }
    }

    /** A finished query: where the rows come from, the filter and the sort order. */
    static final class Spec<E> {
        final Class<E> type;
        final RealmResults<E> parent;
        final Predicate<Object> filter;
        final List<SortKey> sorts;

        Spec(Class<E> type, RealmResults<E> parent, Predicate<Object> filter, List<SortKey> sorts) {
            this.type = type;
            this.parent = parent;
            this.filter = filter;
            this.sorts = sorts;
        }

        Spec<E> sortedBy(String fieldName, Sort order) {
            List<SortKey> more = new ArrayList<>(sorts);
            more.add(SortKey.of(type, fieldName, order));
            return new Spec<>(type, parent, filter, more);
        }

        /**
         * Runs the query now: filters the source rows in their order, then applies each sort in
         * turn (stable, so the last sort decides first).
         */
        @SuppressWarnings("unchecked")
        List<E> evaluate(RealmStore store) {
            synchronized (store) {
                List<?> source = parent != null ? parent.rowsNow() : store.rows(type);
                List<E> out = new ArrayList<>();
                for (Object row : source) {
                    if (filter.test(row)) {
                        out.add((E) row);
                    }
                }
                for (SortKey key : sorts) {
                    out.sort(key::compare);
                }
                return out;
            }
        }
    }
}
