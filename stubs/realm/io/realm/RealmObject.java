// Stand-in for io.realm.RealmObject (Realm Java): base class of the model classes.
package io.realm;

/**
 * Base class of stored model classes. An instance is unmanaged until it is stored
 * (copyToRealmOrUpdate, insertOrUpdate, or as a link of a stored object); from then on it is the
 * managed object itself.
 */
public abstract class RealmObject implements RealmModel {

    /** Where this object is stored; null while unmanaged. Not a persisted field. */
    transient ObjectState realmState;

    /**
     * @return true for unmanaged objects, and for managed ones until they are deleted. False for
     *         the empty object findFirstAsync returns when nothing matched.
     */
    public final boolean isValid() {
        return ObjectState.isValid(this);
    }

    /**
     * @return true once the object is stored, also after it is deleted
     */
    public boolean isManaged() {
        return ObjectState.isManaged(this);
    }

    /**
     * Deletes this object from its Realm. Needs a write transaction.
     *
     * @throws IllegalArgumentException for an unmanaged object
     * @throws IllegalStateException for a deleted object or outside a write transaction
     */
    public final void deleteFromRealm() {
        ObjectState s = ObjectState.of(this);
        if (s == null || s.store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (s.deleted || s.placeholder) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        s.store.checkInWrite();
        s.store.delete(java.util.Collections.singletonList(this));
    }

    /**
     * @return the Realm instance that last stored or returned this object; null while unmanaged
     */
    public Realm getRealm() {
        ObjectState s = ObjectState.of(this);
        return s == null || s.store == null ? null : s.realm;
    }

    /**
     * Calls listener on the main looper after each commit that changes or deletes this object
     * (including objects it links to), and once after findFirstAsync has run.
     *
     * @throws IllegalArgumentException for an unmanaged object or a null listener
     */
    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        register(listener);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        register(listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmObjectChangeListener<E> listener) {
        unregister(listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        unregister(listener);
    }

    private void register(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        ObjectState s = ObjectState.of(this);
        if (s == null || s.store == null) {
            throw new IllegalArgumentException("Cannot add listener from this unmanaged RealmObject (created outside of Realm)");
        }
        s.store.addListener(this, listener);
    }

    private void unregister(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        ObjectState s = ObjectState.of(this);
        if (s == null || s.store == null) {
            throw new IllegalArgumentException("Cannot remove listener from this unmanaged RealmObject (created outside of Realm)");
        }
        s.store.removeListener(this, listener);
    }
}
