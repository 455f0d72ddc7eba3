// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): interface of the proxy
// subclasses Realm generates for managed objects.
package io.realm.internal;

import io.realm.RealmModel;

/**
 * Implemented by generated proxy classes. This stand-in generates none, so no object is ever an
 * instance of it.
 */
public interface RealmObjectProxy extends RealmModel {
    void realm$injectObjectContext();
}
