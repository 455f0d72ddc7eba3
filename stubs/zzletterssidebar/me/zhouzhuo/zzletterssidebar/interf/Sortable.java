/*
 * Stand-in for the sort-key contract of zhouzhuo's ZzLettersSideBar library: what an item of a
 * BaseSortRecyclerViewAdapter offers to be sorted and grouped by letter.
 */
package me.zhouzhuo.zzletterssidebar.interf;

/**
 * Implemented by list items that a
 * {@link me.zhouzhuo.zzletterssidebar.adapter.BaseSortRecyclerViewAdapter} sorts. The first
 * character of the key decides the letter group ("A" to "Z", anything else goes under "#").
 */
public interface Sortable {

    /** The text the item is sorted by, e.g. its display name. */
    String getSortKey();
}
