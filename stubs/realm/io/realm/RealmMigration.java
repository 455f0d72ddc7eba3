// Stand-in for io.realm.RealmMigration (Realm Java): moves a Realm file to a newer schema version.
package io.realm;

/**
 * Migrates the data of a Realm from one schema version to the next.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
