// Stand-in for the proxy state Realm keeps in every managed object: whether and where the object
// is stored.
package io.realm;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Where an object is stored. An object without state, or whose store is null, is unmanaged. A
 * {@link RealmObject} keeps its state in a field; other {@link RealmModel} classes in a map.
 */
final class ObjectState {

    private static final Map<Object, ObjectState> OTHERS = Collections.synchronizedMap(new IdentityHashMap<>());

    /** The store holding the object, or null while it is unmanaged. */
    RealmStore store;
    /** Set once the object is deleted from its store. */
    boolean deleted;
    /** Set for the empty object findFirstAsync returns when nothing matched. */
    boolean placeholder;
    /** The Realm instance that last stored or returned the object. */
    Realm realm;

    static ObjectState of(Object o) {
        if (o instanceof RealmObject) {
            return ((RealmObject) o).realmState;
        }
        return o == null ? null : OTHERS.get(o);
    }

    /**
     * Returns the state of o, creating it when absent.
     */
    static ObjectState attach(Object o) {
        ObjectState s = of(o);
        if (s == null) {
            s = new ObjectState();
            if (o instanceof RealmObject) {
                ((RealmObject) o).realmState = s;
            } else {
                OTHERS.put(o, s);
            }
        }
        return s;
    }

    /**
     * Makes o unmanaged again.
     */
    static void detach(Object o) {
        if (o instanceof RealmObject) {
            ((RealmObject) o).realmState = null;
        } else {
            OTHERS.remove(o);
        }
    }

    static boolean isManaged(Object o) {
        ObjectState s = of(o);
        return s != null && s.store != null;
    }

    /**
     * Unmanaged objects are always valid; managed ones until deleted. The placeholder of an async
     * query that found nothing is never valid.
     */
    static boolean isValid(Object o) {
        ObjectState s = of(o);
        return s == null || s.store == null || (!s.deleted && !s.placeholder);
    }

    /**
     * Records that realm handed o out, for {@link RealmObject#getRealm()}.
     */
    static void handedOut(Object o, Realm realm) {
        ObjectState s = of(o);
        if (s != null && s.store != null) {
            s.realm = realm;
        }
    }
}
