/*
 * A RealmContainer of Frame items. Its setupLayout overload always supplies a FrameViewCreator, so
 * each item is built as a FrameView and callers pass only the query results.
 */
package com.pelsara.pixo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.realm.RealmContainer;

import io.realm.RealmResults;

public class FrameContainer extends RealmContainer<Frame> {

    public FrameContainer(Context context, int orientation) {
        super(context, orientation);
    }

    public FrameContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setupLayout(RealmResults<Frame> data) {
        super.setupLayout(data, new FrameView.FrameViewCreator());
    }
}
