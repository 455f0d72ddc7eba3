// Stand-in for io.realm.RealmResults (Realm Java): the live result of a query.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;

/**
 * The objects matching a query, kept up to date: every read runs the query again when the data
 * changed since the last read, so results kept by the code see later commits. Iterators and
 * streams work on a snapshot taken when they are created. The results cannot be modified as a
 * list; they become invalid when their Realm is closed.
 *
 * @param <E> the model class
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private static final String NOT_SUPPORTED = "This method is not supported by 'RealmResults'.";

    final Realm realm;
    private final RealmQuery.Spec<E> spec;
    /** False for findAllAsync results until the main looper has delivered them. */
    volatile boolean loaded;
    private List<E> cache;
    private long cacheVersion = -1;

    RealmResults(Realm realm, RealmQuery.Spec<E> spec, boolean loaded) {
        this.realm = realm;
        this.spec = spec;
        this.loaded = loaded;
    }

    /**
     * The current rows, evaluated again whenever the store changed or a write is under way.
     */
    private List<E> rows() {
        realm.checkOpen();
        RealmStore store = realm.store;
        synchronized (store) {
            long version = store.version();
            if (cache == null || cacheVersion != version || store.isWriting()) {
                cache = spec.evaluate(store);
                cacheVersion = version;
            }
            return cache;
        }
    }

    /** A copy of the current rows. */
    List<Object> rowsNow() {
        return new ArrayList<>(rows());
    }

    private List<E> snapshot() {
        List<E> snapshot = new ArrayList<>(rows());
        for (E e : snapshot) {
            ObjectState.handedOut(e, realm);
        }
        return Collections.unmodifiableList(snapshot);
    }

    @Override
    public E get(int location) {
        E e = rows().get(location);
        ObjectState.handedOut(e, realm);
        return e;
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return snapshot().iterator();
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return snapshot().listIterator(index);
    }

    @Override
    public Spliterator<E> spliterator() {
        return snapshot().spliterator();
    }

    /**
     * Compares by identity: a stored object is in the results, an equal copy is not.
     */
    @Override
    public boolean contains(Object object) {
        return indexOf(object) >= 0;
    }

    @Override
    public int indexOf(Object object) {
        List<E> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int lastIndexOf(Object object) {
        List<E> rows = rows();
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public E set(int location, E object) {
        throw new UnsupportedOperationException(NOT_SUPPORTED);
    }

    @Override
    public void add(int index, E element) {
        throw new UnsupportedOperationException(NOT_SUPPORTED);
    }

    @Override
    public E remove(int index) {
        throw new UnsupportedOperationException(NOT_SUPPORTED);
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException(NOT_SUPPORTED);
    }

    /**
     * @return false once the Realm these results came from is closed
     */
    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    /**
     * A query over these rows, keeping their order.
     */
    public RealmQuery<E> where() {
        realm.checkOpen();
        return new RealmQuery<>(realm, spec.type, this);
    }

    /**
     * New live results with the same rows sorted by fieldName; earlier sort orders break ties.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        realm.checkOpen();
        return new RealmResults<>(realm, spec.sortedBy(fieldName, sortOrder), true);
    }

    /**
     * Deletes every object currently in the results. Needs a write transaction unless the results
     * are empty.
     *
     * @return true when something was deleted
     */
    public boolean deleteAllFromRealm() {
        List<E> rows = new ArrayList<>(rows());
        if (rows.isEmpty()) {
            return false;
        }
        realm.store.checkInWrite();
        realm.store.delete(rows);
        return true;
    }

    /**
     * Calls listener on the main looper after each commit that changes the rows or one of the
     * objects in them, and once when findAllAsync results have loaded.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkOpen();
        realm.store.addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.store.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        realm.store.removeListeners(this);
    }
}
