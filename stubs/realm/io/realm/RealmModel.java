// Stand-in for io.realm.RealmModel (Realm Java): marker interface of every class Realm stores.
package io.realm;

/**
 * Marks a class whose instances can be stored in a Realm. Model classes either extend
 * {@link RealmObject} or implement this interface.
 */
public interface RealmModel {
}
