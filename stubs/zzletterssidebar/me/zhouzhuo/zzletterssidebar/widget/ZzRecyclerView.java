/*
 * Stand-in for me.zhouzhuo.zzletterssidebar.widget.ZzRecyclerView (zhouzhuo's ZzLettersSideBar
 * library): the RecyclerView that a ZzLetterSideBar scrolls.
 */
package me.zhouzhuo.zzletterssidebar.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that is a vertical list unless a layout manager is given, so it shows its
 * adapter without further set-up.
 */
public class ZzRecyclerView extends RecyclerView {

    public ZzRecyclerView(Context context) {
        this(context, null);
    }

    public ZzRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZzRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
    }
}
