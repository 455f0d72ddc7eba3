// Stand-in for io.realm.RealmObjectChangeListener (Realm Java): object listener that also gets
// the changed fields.
package io.realm;

/**
 * Like {@link RealmChangeListener}, with details of what changed.
 *
 * @param <T> the model class
 */
public interface RealmObjectChangeListener<T extends RealmModel> {
    /**
     * @param t the watched object
     * @param changeSet the changes; null when the call only reports that an async query has loaded
     */
    void onChange(T t, ObjectChangeSet changeSet);
}
