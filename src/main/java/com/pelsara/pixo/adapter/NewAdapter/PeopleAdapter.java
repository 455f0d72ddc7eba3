/*
 * Lists publishers, each row showing a username and a circular avatar. The adapter overrides
 * BaseRecyclerViewAdapter's getView, getViewHolder and setData to supply the item_people layout,
 * this holder, and a binder that casts each item to PublishersData.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.explore_search.PublishersData;
import com.pelsara.pixo.util.PropertyManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class PeopleAdapter extends BaseRecyclerViewAdapter {
    public PeopleAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object item, int position) {
        ((CustomViewHolder) holder).bindData(item, position);
    }

    @Override
    public int getView() {
        return R.layout.item_people;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_thumbnail)
        CircleImageView imgThumbnail;
        @BindView(R.id.txt_title)
        TextView txtTitle;

        CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The avatar URL is the server base for the current "release_type" plus
         * "pws/action/GetAvatar/<id>.jpg", so an id of 42 gives base +
         * "pws/action/GetAvatar/42.jpg"; the base must end with a slash.
         */
        public void bindData(Object item, int position) {
            PublishersData publishersData = (PublishersData) item;
            txtTitle.setText(publishersData.getUsername());
            PropertyManager pm = PropertyManager.getInstance();
            String baseUrl = pm.getProperty("server_" + pm.getProperty("release_type"));
            String imgUrl = baseUrl == null ? null : baseUrl + "pws/action/GetAvatar/" + publishersData.getId() + ".jpg";
            // The built URL, null included, is written back to the item, so callers reading
            // getUserimage see the same address.
            publishersData.setUserimage(imgUrl);
            // With no base URL the row keeps its previous avatar, since nothing clears the image
            // view.
            if (imgUrl == null)
                return;
            Glide.with(mContext).load(imgUrl).into(imgThumbnail);
        }
    }

}
