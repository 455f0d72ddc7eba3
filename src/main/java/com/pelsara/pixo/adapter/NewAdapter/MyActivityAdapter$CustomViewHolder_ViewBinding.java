/*
 * Connects a MyActivityAdapter row holder to its layout. The constructor finds the user avatar,
 * title, time and thumbnail views by id in the row view, casts each to its field type and stores
 * it on the holder. Unbind clears those fields and the holder link.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsara.pixo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyActivityAdapter$CustomViewHolder_ViewBinding implements Unbinder {
    private MyActivityAdapter.CustomViewHolder target;

    public MyActivityAdapter$CustomViewHolder_ViewBinding(MyActivityAdapter.CustomViewHolder target, View source) {
        this.target = target;

        target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", CircleImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
        target.imgThumbnail = Utils.findRequiredViewAsType(source, R.id.img_thumbnail, "field 'imgThumbnail'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyActivityAdapter.CustomViewHolder target = this.target;
        // Clearing the link first makes any later unbind call fail with this exception rather than
        // repeat the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgUser = null;
        target.txtTitle = null;
        target.txtTime = null;
        target.imgThumbnail = null;
    }
}
