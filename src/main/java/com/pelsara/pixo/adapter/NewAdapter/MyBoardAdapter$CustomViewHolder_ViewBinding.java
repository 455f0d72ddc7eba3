/*
 * Connects a MyBoardAdapter row holder to its layout. The constructor finds the thumbnail, title,
 * description and row container by id, casts each to its field type and stores it on the holder.
 * Unbind clears those fields and its link to the holder.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

public class MyBoardAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    private MyBoardAdapter.CustomViewHolder target;

    public MyBoardAdapter$CustomViewHolder_ViewBinding(MyBoardAdapter.CustomViewHolder target, View source) {
        this.target = target;

        target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyBoardAdapter.CustomViewHolder target = this.target;
        // After one unbind the link is null, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgThumbnail = null;
        target.txtTitle = null;
        target.txtDesc = null;
        target.llMain = null;
    }
}
