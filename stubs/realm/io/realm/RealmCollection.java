// Stand-in for io.realm.RealmCollection (Realm Java): collection of objects held by a Realm.
package io.realm;

import java.util.Collection;

/**
 * A collection of Realm objects.
 *
 * @param <E> the element type
 */
public interface RealmCollection<E> extends Collection<E> {

    /**
     * @return false once the collection can no longer be read, for example after its Realm is
     *         closed or its owning object deleted
     */
    boolean isValid();
}
