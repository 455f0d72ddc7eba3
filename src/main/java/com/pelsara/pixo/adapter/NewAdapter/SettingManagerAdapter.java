/*
 * Shows frame managers as a row of circular avatars, one per member id String. Through
 * BaseRecyclerViewAdapter's getView, getViewHolder and setData it supplies the item_manager_list
 * layout and a holder that builds and loads each avatar URL.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.util.PropertyManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingManagerAdapter extends BaseRecyclerViewAdapter {


    public SettingManagerAdapter(Context mContext) {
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
        return R.layout.item_manager_list;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_thumbnail)
        CircleImageView imgThumbnail;

        CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The URL is the server base for the current "release_type" plus
         * "pws/action/GetAvatar/<memberId>.jpg", so member "m7" gives base +
         * "pws/action/GetAvatar/m7.jpg"; the base must end with a slash.
         */
        public void bindData(Object item, int position) {
            String memberId = (String) item;
            PropertyManager pm = PropertyManager.getInstance();
            String baseUrl = pm.getProperty("server_" + pm.getProperty("release_type"));
            String imageUrl = (baseUrl == null || memberId == null) ? null
                    : baseUrl + "pws/action/GetAvatar/" + memberId + ".jpg";
            // A missing base URL or a null member id shows the profile_dummy drawable instead, so
            // a recycled row never keeps another member's avatar.
            if (imageUrl == null) {
                imgThumbnail.setImageResource(R.drawable.profile_dummy);
                return;
            }
            Glide.with(mContext).load(imageUrl).into(imgThumbnail);
        }
    }

}
