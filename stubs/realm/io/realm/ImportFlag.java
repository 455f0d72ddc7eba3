// Stand-in for io.realm.ImportFlag (Realm Java): options for copyToRealmOrUpdate.
package io.realm;

/**
 * Options for copying objects into a Realm.
 */
public enum ImportFlag {
    /**
     * Only fields whose value differs are written, so unchanged fields do not show up in change
     * notifications. This stand-in only reports fields that differ in any case.
     */
    CHECK_SAME_VALUES_BEFORE_SET
}
