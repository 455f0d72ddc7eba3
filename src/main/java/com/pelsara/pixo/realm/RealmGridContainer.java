/*
 * Lays out a RealmContainer as a grid. The linear layout manager set by the superclass constructor
 * is immediately replaced by a GridLayoutManager built from the same XML attributes.
 */
package com.pelsara.pixo.realm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import io.realm.RealmModel;

public class RealmGridContainer<E extends RealmModel> extends RealmContainer{

    public RealmGridContainer(Context context, AttributeSet aS){

        this(context, aS, 0, 0);
    }

    public RealmGridContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes ){
        super(context, attrs, defStyleAttr);

        setLayoutManager(new GridLayoutManager(context, attrs, defStyleAttr, defStyleRes));
    }
}
