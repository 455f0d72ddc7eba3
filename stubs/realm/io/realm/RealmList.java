// Stand-in for io.realm.RealmList (Realm Java): the list type of model fields, also usable as a
// plain unmanaged list.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

/**
 * A list backed by an ArrayList. Created by the code it is unmanaged; once the object holding it
 * is stored it becomes that object's managed list, and stays valid until the object is deleted.
 * Element comparisons (contains, indexOf, remove(Object)) use equals, as for any list.
 *
 * @param <E> the element type
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E>, RandomAccess {

    private final ArrayList<E> items = new ArrayList<>();

    /** The stored object this list belongs to, or null while unmanaged. */
    Object owner;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, element);
    }

    @Override
    public void add(int index, E element) {
        items.add(index, element);
        modCount++;
    }

    @Override
    public E remove(int index) {
        modCount++;
        return items.remove(index);
    }

    @Override
    public void clear() {
        modCount++;
        items.clear();
    }

    /**
     * An unmanaged list is always valid; a managed one while the object holding it is stored.
     */
    @Override
    public boolean isValid() {
        return owner == null || ObjectState.isValid(owner);
    }

    // ---- used by the store ----

    /** The backing list itself. */
    List<E> contents() {
        return items;
    }

    @SuppressWarnings("unchecked")
    void replaceContents(List<?> elements) {
        if (elements == items) {
            return;
        }
        List<?> copy = new ArrayList<>(elements);
        items.clear();
        items.addAll((List<E>) copy);
        modCount++;
    }

    /** Removes the elements that are (by identity) in doomed. */
    void removeIdentical(Set<Object> doomed) {
        if (items.removeIf(doomed::contains)) {
            modCount++;
        }
    }
}
