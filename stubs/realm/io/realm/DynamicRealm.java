// Stand-in for io.realm.DynamicRealm (Realm Java): the untyped Realm handed to a RealmMigration.
package io.realm;

/**
 * The Realm a {@link RealmMigration} receives. The project's migration code only passes it on,
 * so this stand-in offers no schema access.
 */
public class DynamicRealm {

    DynamicRealm() {
    }
}
