// Stand-in for io.realm.ObjectChangeSet (Realm Java): what a commit changed in one object.
package io.realm;

/**
 * Describes the changes to a single object in one commit.
 */
public interface ObjectChangeSet {

    /**
     * @return true when the object was deleted; no field is reported changed then
     */
    boolean isDeleted();

    /**
     * @return the Java names of the fields whose values changed, including link fields whose
     *         target objects changed
     */
    String[] getChangedFields();

    boolean isFieldChanged(String fieldName);
}
