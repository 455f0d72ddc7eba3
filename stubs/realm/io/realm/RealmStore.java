// Stand-in for Realm's native storage core, which cannot load on the JVM: the in-memory tables of
// one Realm file, shared by every Realm instance opened on it, with its write lock, transaction
// snapshots and change notifications.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data of one Realm file: a list of stored objects per model class. Stored objects are the
 * instances the code passed in (managed = stored). All table access synchronizes on the store;
 * write transactions also hold {@link #writeLock}, so only one thread writes at a time.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();

    /** How deep a change to a linked object still counts as a change of the object linking to it. */
    private static final int LINK_DEPTH = 3;

    private final String key;
    private final boolean inMemory;
    private long schemaVersion;
    private int openCount;

    final ReentrantLock writeLock = new ReentrantLock();

    private final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    /** Bumped on every change to the tables and on every commit or rollback. */
    private long version;
    /** Number of commits so far; change notifications carry it. */
    private long commits;
    private Snapshot snapshot;
    private final List<Registration> registrations = new ArrayList<>();
    private long registrationSeq;

    private RealmStore(String key, boolean inMemory, long schemaVersion) {
        this.key = key;
        this.inMemory = inMemory;
        this.schemaVersion = schemaVersion;
    }

    // ---------------------------------------------------------------------------------------------
    // Opening and closing

    /**
     * Opens the store of config's file, creating it on first use. A higher schema version wipes the
     * data when the configuration allows it; a lower one is refused.
     */
    static RealmStore open(RealmConfiguration config) {
        synchronized (STORES) {
            String key = config.path() + (config.isInMemory() ? " (in-memory)" : "");
            RealmStore store = STORES.get(key);
            if (store == null) {
                store = new RealmStore(key, config.isInMemory(), config.getSchemaVersion());
                STORES.put(key, store);
            } else {
                store.checkSchemaVersion(config);
            }
            store.openCount++;
            return store;
        }
    }

    private void checkSchemaVersion(RealmConfiguration config) {
        long wanted = config.getSchemaVersion();
        synchronized (this) {
            if (wanted < schemaVersion) {
                throw new IllegalArgumentException(String.format(
                        "Provided schema version %d is less than last set version %d.", wanted, schemaVersion));
            }
            if (wanted > schemaVersion) {
                if (!config.isDeleteRealmIfMigrationNeeded()) {
                    throw new IllegalStateException("Migration is required due to the schema version change from "
                            + schemaVersion + " to " + wanted + ".");
                }
                wipe();
                schemaVersion = wanted;
            }
        }
    }

    /**
     * Called when a Realm instance on this store closes. An in-memory store loses its data when
     * its last instance closes.
     */
    void release(Realm realm) {
        synchronized (STORES) {
            openCount--;
            synchronized (this) {
                registrations.removeIf(r -> r.target instanceof RealmResults && ((RealmResults<?>) r.target).realm == realm);
                if (openCount <= 0 && inMemory) {
                    STORES.remove(key);
                    wipe();
                    registrations.clear();
                }
            }
        }
    }

    /**
     * Deletes everything without a transaction, for a schema reset or a discarded in-memory Realm.
     */
    private synchronized void wipe() {
        for (List<Object> table : tables.values()) {
            for (Object o : table) {
                ObjectState.attach(o).deleted = true;
            }
        }
        tables.clear();
        version++;
    }

    // ---------------------------------------------------------------------------------------------
    // Reading

    synchronized long version() {
        return version;
    }

    /**
     * True while any thread is inside a write transaction, when reads must not rely on caches.
     */
    boolean isWriting() {
        return writeLock.isLocked();
    }

    /**
     * A copy of the stored objects of one class, in insertion order.
     */
    synchronized List<Object> rows(Class<?> type) {
        List<Object> table = tables.get(type);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    private List<Object> table(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new ArrayList<>());
    }

    // ---------------------------------------------------------------------------------------------
    // Writing

    /**
     * Throws unless the calling thread is inside a write transaction on this store.
     */
    void checkInWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /**
     * Stores obj and the objects it links to. An object whose primary key is already stored
     * updates the stored object in place, which is returned; otherwise obj itself becomes the
     * stored, managed object.
     */
    synchronized Object insertOrUpdate(Object obj, Realm realm) {
        checkInWrite();
        Object managed = store(obj, new IdentityHashMap<>(), realm);
        version++;
        return managed;
    }

    private Object store(Object obj, IdentityHashMap<Object, Object> done, Realm realm) {
        if (obj == null) {
            return null;
        }
        Object known = done.get(obj);
        if (known != null) {
            return known;
        }
        ObjectState state = ObjectState.of(obj);
        if (state != null && state.store != null && state.store != this && !state.deleted && !state.placeholder) {
            // Managed by another Realm file: that one keeps its object, this one gets a copy.
            obj = copyOf(obj, new IdentityHashMap<>());
            state = null;
        }
        ModelInfo info = ModelInfo.of(obj.getClass());
        if (state != null && state.store == this && !state.deleted && !state.placeholder) {
            done.put(obj, obj);
            state.realm = realm;
            linkChildren(obj, info, done, realm);
            return obj;
        }
        List<Object> table = table(obj.getClass());
        Object existing = null;
        if (info.primaryKey != null) {
            Object key = ModelInfo.get(obj, info.primaryKey);
            for (Object row : table) {
                if (keysEqual(key, ModelInfo.get(row, info.primaryKey))) {
                    existing = row;
                    break;
                }
            }
        }
        if (existing != null) {
            done.put(obj, existing);
            ObjectState.attach(existing).realm = realm;
            copyInto(obj, existing, info, done, realm);
            return existing;
        }
        done.put(obj, obj);
        table.add(obj);
        ObjectState s = ObjectState.attach(obj);
        s.store = this;
        s.deleted = false;
        s.placeholder = false;
        s.realm = realm;
        linkChildren(obj, info, done, realm);
        return obj;
    }

    /**
     * Replaces the links of a stored object by their stored counterparts. A null list becomes an
     * empty one, as managed lists are never null.
     */
    private void linkChildren(Object obj, ModelInfo info, IdentityHashMap<Object, Object> done, Realm realm) {
        for (Field f : info.fields) {
            if (ModelInfo.isLink(f)) {
                Object child = ModelInfo.get(obj, f);
                Object managed = store(child, done, realm);
                if (managed != child) {
                    ModelInfo.set(obj, f, managed);
                }
            } else if (ModelInfo.isList(f)) {
                RealmList<Object> list = listOf(obj, f);
                if (list == null) {
                    list = new RealmList<>();
                    ModelInfo.set(obj, f, list);
                }
                for (int i = 0; i < list.size(); i++) {
                    Object e = list.get(i);
                    if (e instanceof RealmModel) {
                        Object managed = store(e, done, realm);
                        if (managed != e) {
                            list.set(i, managed);
                        }
                    }
                }
                list.owner = obj;
            }
        }
    }

    /**
     * Writes the field values of src into the stored object dst, storing linked objects. dst keeps
     * its own list instances, whose contents are replaced.
     */
    private void copyInto(Object src, Object dst, ModelInfo info, IdentityHashMap<Object, Object> done, Realm realm) {
        for (Field f : info.fields) {
            Object value = ModelInfo.get(src, f);
            if (ModelInfo.isLink(f)) {
                ModelInfo.set(dst, f, store(value, done, realm));
            } else if (ModelInfo.isList(f)) {
                RealmList<Object> dstList = listOf(dst, f);
                List<Object> elements = new ArrayList<>();
                if (value != null) {
                    for (Object e : (RealmList<?>) value) {
                        elements.add(e instanceof RealmModel ? store(e, done, realm) : e);
                    }
                }
                if (dstList == null) {
                    dstList = value != null ? listOf(src, f) : new RealmList<>();
                    ModelInfo.set(dst, f, dstList);
                }
                dstList.replaceContents(elements);
                dstList.owner = dst;
            } else {
                ModelInfo.set(dst, f, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static RealmList<Object> listOf(Object obj, Field f) {
        return (RealmList<Object>) ModelInfo.get(obj, f);
    }

    private static boolean keysEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }

    /**
     * Deletes the given stored objects. Links to them become null and lists drop them, as Realm
     * does with links to deleted rows.
     */
    synchronized void delete(Collection<?> objects) {
        checkInWrite();
        Set<Object> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object o : objects) {
            ObjectState s = ObjectState.of(o);
            if (s != null && s.store == this && !s.deleted && !s.placeholder) {
                doomed.add(o);
            }
        }
        if (doomed.isEmpty()) {
            return;
        }
        for (List<Object> table : tables.values()) {
            table.removeIf(doomed::contains);
        }
        for (Object o : doomed) {
            ObjectState.attach(o).deleted = true;
        }
        for (List<Object> table : tables.values()) {
            for (Object row : table) {
                for (Field f : ModelInfo.of(row.getClass()).fields) {
                    if (ModelInfo.isLink(f)) {
                        if (doomed.contains(ModelInfo.get(row, f))) {
                            ModelInfo.set(row, f, null);
                        }
                    } else if (ModelInfo.isList(f)) {
                        RealmList<Object> list = listOf(row, f);
                        if (list != null) {
                            list.removeIdentical(doomed);
                        }
                    }
                }
            }
        }
        version++;
    }

    /**
     * Deletes every object of one class, or of all classes when type is null.
     */
    synchronized void deleteAll(Class<?> type) {
        checkInWrite();
        List<Object> all = new ArrayList<>();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            if (type == null || e.getKey() == type) {
                all.addAll(e.getValue());
            }
        }
        delete(all);
    }

    // ---------------------------------------------------------------------------------------------
    // Detached copies

    /**
     * A deep copy of a model object: linked objects and list elements are copied too, and the copy
     * is unmanaged.
     */
    static Object copyOf(Object obj, IdentityHashMap<Object, Object> done) {
        if (obj == null) {
            return null;
        }
        Object known = done.get(obj);
        if (known != null) {
            return known;
        }
        ModelInfo info = ModelInfo.of(obj.getClass());
        Object copy = ModelInfo.newInstance(obj.getClass());
        done.put(obj, copy);
        for (Field f : info.fields) {
            Object value = ModelInfo.get(obj, f);
            if (value instanceof RealmModel) {
                value = copyOf(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object e : (RealmList<?>) value) {
                    list.add(e instanceof RealmModel ? copyOf(e, done) : copyValue(e));
                }
                value = list;
            } else {
                value = copyValue(value);
            }
            ModelInfo.set(copy, f, value);
        }
        return copy;
    }

    private static Object copyValue(Object v) {
        if (v instanceof java.util.Date) {
            return new java.util.Date(((java.util.Date) v).getTime());
        }
        if (v instanceof byte[]) {
            return ((byte[]) v).clone();
        }
        return v;
    }

    // ---------------------------------------------------------------------------------------------
    // Transactions

    /**
     * Records the tables and every stored object's field values, for rollback and for working out
     * what a commit changed. The caller holds {@link #writeLock}.
     */
    synchronized void begin() {
        Snapshot s = new Snapshot();
        for (Map.Entry<Class<?>, List<Object>> e : tables.entrySet()) {
            s.tables.put(e.getKey(), new ArrayList<>(e.getValue()));
            for (Object row : e.getValue()) {
                s.values.put(row, valuesOf(row));
            }
        }
        snapshot = s;
    }

    /**
     * Ends the transaction, returning what it changed.
     */
    synchronized Changes commit() {
        Snapshot s = snapshot;
        snapshot = null;
        commits++;
        version++;
        Changes changes = new Changes(commits);
        if (s == null) {
            return changes;
        }
        Set<Object> now = Collections.newSetFromMap(new IdentityHashMap<>());
        for (List<Object> table : tables.values()) {
            now.addAll(table);
        }
        for (Object before : s.values.keySet()) {
            if (!now.contains(before)) {
                changes.changed.add(before);
                changes.deleted.add(before);
            }
        }
        for (Object row : now) {
            Object[] old = s.values.get(row);
            if (old == null) {
                changes.changed.add(row);
                continue;
            }
            List<String> names = new ArrayList<>();
            List<Field> fields = ModelInfo.of(row.getClass()).fields;
            for (int i = 0; i < fields.size(); i++) {
                if (!sameValue(old[i], ModelInfo.get(row, fields.get(i)))) {
                    names.add(fields.get(i).getName());
                }
            }
            if (!names.isEmpty()) {
                changes.changed.add(row);
                changes.fields.put(row, names);
            }
        }
        return changes;
    }

    /**
     * Restores the tables and field values recorded when the transaction began. Objects first
     * stored during the transaction become unmanaged again.
     */
    synchronized void rollback() {
        Snapshot s = snapshot;
        snapshot = null;
        version++;
        if (s == null) {
            return;
        }
        for (List<Object> table : tables.values()) {
            for (Object row : table) {
                if (!s.values.containsKey(row)) {
                    ObjectState.detach(row);
                }
            }
        }
        tables.clear();
        for (Map.Entry<Class<?>, List<Object>> e : s.tables.entrySet()) {
            tables.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Map.Entry<Object, Object[]> e : s.values.entrySet()) {
            Object row = e.getKey();
            List<Field> fields = ModelInfo.of(row.getClass()).fields;
            for (int i = 0; i < fields.size(); i++) {
                Object old = e.getValue()[i];
                if (old instanceof ListValue) {
                    ListValue lv = (ListValue) old;
                    lv.list.replaceContents(lv.contents);
                    ModelInfo.set(row, fields.get(i), lv.list);
                } else {
                    ModelInfo.set(row, fields.get(i), old);
                }
            }
            ObjectState state = ObjectState.attach(row);
            state.store = this;
            state.deleted = false;
        }
    }

    private static Object[] valuesOf(Object row) {
        List<Field> fields = ModelInfo.of(row.getClass()).fields;
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object v = ModelInfo.get(row, fields.get(i));
            values[i] = v instanceof RealmList ? new ListValue((RealmList<?>) v) : copyValue(v);
        }
        return values;
    }

    private static boolean sameValue(Object old, Object current) {
        if (old instanceof ListValue) {
            ListValue lv = (ListValue) old;
            if (lv.list != current) {
                return false;
            }
            List<?> now = lv.list.contents();
            if (now.size() != lv.contents.size()) {
                return false;
            }
            for (int i = 0; i < now.size(); i++) {
                Object a = lv.contents.get(i);
                Object b = now.get(i);
                if (a instanceof RealmModel || b instanceof RealmModel ? a != b : !Objects.equals(a, b)) {
                    return false;
                }
            }
            return true;
        }
        if (old instanceof RealmModel || current instanceof RealmModel) {
            return old == current;
        }
        if (old instanceof byte[] && current instanceof byte[]) {
            return Arrays.equals((byte[]) old, (byte[]) current);
        }
        return Objects.equals(old, current);
    }

    private static final class Snapshot {
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        final IdentityHashMap<Object, Object[]> values = new IdentityHashMap<>();
    }

    /** A list field's value when a transaction began: the list and its contents then. */
    private static final class ListValue {
        final RealmList<Object> list;
        final List<Object> contents;

        @SuppressWarnings("unchecked")
        ListValue(RealmList<?> list) {
            this.list = (RealmList<Object>) list;
            this.contents = new ArrayList<>(list.contents());
        }
    }

    /** What one commit changed. */
    static final class Changes {
        final long commit;
        final Set<Object> changed = Collections.newSetFromMap(new IdentityHashMap<>());
        final Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        final IdentityHashMap<Object, List<String>> fields = new IdentityHashMap<>();

        Changes(long commit) {
            this.commit = commit;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Change listeners

    /**
     * Registers a listener on a RealmResults or on a stored object. Adding the same pair twice has
     * no effect.
     */
    synchronized void addListener(Object target, Object listener) {
        for (Registration r : registrations) {
            if (r.target == target && r.listener.equals(listener)) {
                return;
            }
        }
        Registration r = new Registration(target, listener, ++registrationSeq, commits);
        if (target instanceof RealmResults && ((RealmResults<?>) target).loaded) {
            r.lastRows = ((RealmResults<?>) target).rowsNow();
        }
        registrations.add(r);
    }

    synchronized void removeListener(Object target, Object listener) {
        registrations.removeIf(r -> r.target == target && r.listener.equals(listener));
    }

    synchronized void removeListeners(Object target) {
        registrations.removeIf(r -> r.target == target);
    }

    synchronized long registrationSeq() {
        return registrationSeq;
    }

    private synchronized boolean isRegistered(Registration r) {
        for (Registration x : registrations) {
            if (x == r) {
                return true;
            }
        }
        return false;
    }

    private synchronized List<Registration> registrationsFor(Object target) {
        List<Registration> out = new ArrayList<>();
        for (Registration r : registrations) {
            if (target == null || r.target == target) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Posts the listeners a commit concerns to the main looper.
     */
    void dispatch(Changes changes) {
        synchronized (this) {
            if (changes.changed.isEmpty() || registrations.isEmpty()) {
                return;
            }
        }
        postToMain(() -> deliver(changes));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(Changes changes) {
        for (Registration r : registrationsFor(null)) {
            if (!isRegistered(r) || r.lastCommit >= changes.commit) {
                continue;
            }
            if (r.target instanceof RealmResults) {
                RealmResults results = (RealmResults) r.target;
                if (!results.loaded || !results.isValid()) {
                    continue;
                }
                List<Object> rows = results.rowsNow();
                boolean fire = !sameRows(rows, r.lastRows);
                for (int i = 0; !fire && i < rows.size(); i++) {
                    fire = touched(rows.get(i), changes, LINK_DEPTH, Collections.newSetFromMap(new IdentityHashMap<>()));
                }
                r.lastRows = rows;
                r.lastCommit = changes.commit;
                if (fire) {
                    ((RealmChangeListener) r.listener).onChange(results);
                }
            } else {
                Object obj = r.target;
                r.lastCommit = changes.commit;
                boolean deleted = changes.deleted.contains(obj);
                List<String> names = deleted ? Collections.emptyList() : changedFields(obj, changes);
                if (!deleted && names.isEmpty()) {
                    continue;
                }
                if (deleted) {
                    synchronized (this) {
                        registrations.remove(r);
                    }
                }
                if (r.listener instanceof RealmObjectChangeListener) {
                    ((RealmObjectChangeListener) r.listener).onChange((RealmModel) obj, new ChangeSet(deleted, names));
                } else {
                    ((RealmChangeListener) r.listener).onChange(obj);
                }
            }
        }
    }

    /**
     * After an async query has run: marks the results loaded and calls their listeners once.
     */
    void postLoaded(RealmResults<?> results) {
        postToMain(() -> {
            if (!results.isValid()) {
                return;
            }
            results.loaded = true;
            for (Registration r : registrationsFor(results)) {
                if (!isRegistered(r)) {
                    continue;
                }
                synchronized (this) {
                    r.lastRows = results.rowsNow();
                    r.lastCommit = commits;
                }
                callResults(r, results);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void callResults(Registration r, RealmResults<?> results) {
        ((RealmChangeListener) r.listener).onChange(results);
    }

    /**
     * After an async findFirst: calls the listeners added to obj since the query was made.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void postObjectLoaded(Object obj, long sinceSeq) {
        postToMain(() -> {
            for (Registration r : registrationsFor(obj)) {
                if (r.seq <= sinceSeq || !isRegistered(r)) {
                    continue;
                }
                if (r.listener instanceof RealmObjectChangeListener) {
                    ((RealmObjectChangeListener) r.listener).onChange((RealmModel) obj, null);
                } else {
                    ((RealmChangeListener) r.listener).onChange(obj);
                }
            }
        });
    }

    private static boolean sameRows(List<Object> a, List<Object> b) {
        if (b == null || a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) != b.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether obj, or an object it links to within depth steps, changed.
     */
    private static boolean touched(Object obj, Changes changes, int depth, Set<Object> seen) {
        if (obj == null || !seen.add(obj)) {
            return false;
        }
        if (changes.changed.contains(obj)) {
            return true;
        }
        if (depth == 0) {
            return false;
        }
        for (Field f : ModelInfo.of(obj.getClass()).fields) {
            if (linkTouched(obj, f, changes, depth, seen)) {
                return true;
            }
        }
        return false;
    }

    private static boolean linkTouched(Object obj, Field f, Changes changes, int depth, Set<Object> seen) {
        if (ModelInfo.isLink(f)) {
            return touched(ModelInfo.get(obj, f), changes, depth - 1, seen);
        }
        if (ModelInfo.isList(f)) {
            RealmList<?> list = (RealmList<?>) ModelInfo.get(obj, f);
            if (list != null) {
                for (Object e : list.contents()) {
                    if (e instanceof RealmModel && touched(e, changes, depth - 1, seen)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The changed fields of obj, plus its link and list fields whose targets changed.
     */
    private static List<String> changedFields(Object obj, Changes changes) {
        List<String> names = new ArrayList<>();
        List<String> own = changes.fields.get(obj);
        if (own != null) {
            names.addAll(own);
        }
        for (Field f : ModelInfo.of(obj.getClass()).fields) {
            if (!names.contains(f.getName()) && (ModelInfo.isLink(f) || ModelInfo.isList(f))) {
                Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
                seen.add(obj);
                if (linkTouched(obj, f, changes, LINK_DEPTH, seen)) {
                    names.add(f.getName());
                }
            }
        }
        return names;
    }

    /**
     * Runs r on the main looper, or at once when there is no main looper (plain JVM).
     */
    static void postToMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }

    private static final class Registration {
        final Object target;
        final Object listener;
        final long seq;
        /** The last commit this listener has been brought up to date with. */
        long lastCommit;
        /** For results: the rows last reported. */
        List<Object> lastRows;

        Registration(Object target, Object listener, long seq, long lastCommit) {
            this.target = target;
            this.listener = listener;
            this.seq = seq;
            this.lastCommit = lastCommit;
        }
    }

    private static final class ChangeSet implements ObjectChangeSet {
        private final boolean deleted;
        private final List<String> fields;

        ChangeSet(boolean deleted, List<String> fields) {
            this.deleted = deleted;
            this.fields = fields;
        }

        @Override
        public boolean isDeleted() {
            return deleted;
        }

        @Override
        public String[] getChangedFields() {
            return fields.toArray(new String[0]);
        }

        @Override
        public boolean isFieldChanged(String fieldName) {
            return fields.contains(fieldName);
        }
    }
}
