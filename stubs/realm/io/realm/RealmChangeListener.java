// Stand-in for io.realm.RealmChangeListener (Realm Java): callback for changes to a Realm object
// or collection.
package io.realm;

/**
 * Called on the main looper after a commit changed what the listener watches, or once an async
 * query has loaded.
 *
 * @param <T> the watched object or collection type
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
