/*
 * A grid RecyclerView that shows image ids through a single PictureContainerAdapter. The first
 * setupLayout call creates and attaches the adapter, and later calls pass new data to that same
 * adapter. insertItems does nothing until setupLayout has run once.
 */
package com.pelsara.pixo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.adapter.PictureContainerAdapter;

public class PictureContainer extends RecyclerView {

    private PictureContainerAdapter adapter;

    public PictureContainer(Context context, int orientation, int span) {
        super(context);

        Log.d(getClass().getSimpleName(), "<init>context, " + span + ", " + orientation + ",false");
        setLayoutManager(new GridLayoutManager(context, span, orientation, false));
    }

    public PictureContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The XML constructors let GridLayoutManager read its span count and orientation from the
        // layout attributes.
        setLayoutManager(new GridLayoutManager(context, attrs, 0, 0));
    }

    public PictureContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setLayoutManager(new GridLayoutManager(context, attrs, defStyle, 0));
    }

    public void setupLayout(String[] data, int width) {
        if (adapter != null) {
            // Reusing the adapter keeps it attached, so setAdapter is not called again.
            adapter.replaceDataSet(data, width);
        } else {
            adapter = new PictureContainerAdapter(data, width);

            setAdapter(adapter);
        }
    }

    public void insertItems(String[] imageIds) {
        if (adapter != null) {
            adapter.insertItems(imageIds);
        }
    }
}
