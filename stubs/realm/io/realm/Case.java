// Stand-in for io.realm.Case (Realm Java): case sensitivity of string query conditions.
package io.realm;

/**
 * Whether string conditions compare case-sensitively.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
