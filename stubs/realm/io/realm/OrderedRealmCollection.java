// Stand-in for io.realm.OrderedRealmCollection (Realm Java): ordered collection of Realm objects,
// implemented by RealmResults and RealmList.
package io.realm;

import java.util.List;

/**
 * An ordered {@link RealmCollection}.
 *
 * @param <E> the element type
 */
public interface OrderedRealmCollection<E> extends List<E>, RealmCollection<E> {
}
