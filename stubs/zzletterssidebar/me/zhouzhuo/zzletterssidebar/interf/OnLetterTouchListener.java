/*
 * Stand-in for me.zhouzhuo.zzletterssidebar.interf.OnLetterTouchListener (zhouzhuo's
 * ZzLettersSideBar library): callbacks from the A-Z side bar.
 */
package me.zhouzhuo.zzletterssidebar.interf;

/**
 * Told about touches on a {@link me.zhouzhuo.zzletterssidebar.ZzLetterSideBar}.
 */
public interface OnLetterTouchListener {

    /**
     * A letter is being touched.
     *
     * @param letter   the touched letter, "A" to "Z" or "#"
     * @param position adapter position of the first item under that letter, or -1 if none
     */
    void onLetterTouch(String letter, int position);

    /** The finger left the side bar. */
    void onActionUp();
}
