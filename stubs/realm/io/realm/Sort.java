// Stand-in for io.realm.Sort (Realm Java): sort order for queries and results.
package io.realm;

/**
 * Sort order. Ascending puts null values first, descending puts them last.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
