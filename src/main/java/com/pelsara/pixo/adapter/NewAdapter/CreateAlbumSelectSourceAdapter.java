/*
 * Lists sources as rows showing each SourcesData.Source name and an icon. The icon is chosen by
 * comparing the name, ignoring case, against a fixed set of names. Three of those names come from
 * string resources and the rest are literal text. Two empty hooks, for a main action and a
 * disconnect action, are left for subclasses to override.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.SourcesData;

import de.hdodenhof.circleimageview.CircleImageView;

public class CreateAlbumSelectSourceAdapter extends BaseRecyclerViewAdapter {


    public CreateAlbumSelectSourceAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getView() {
        return R.layout.item_create_album_sources;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        ((CustomViewHolder) viewHolder).bindData(data, position);
    }


    /**
     * Empty hook that takes the tapped source; subclasses supply the behaviour.
     */
    protected void onMainClick(SourcesData.Source source) {

    }

    /**
     * Empty hook for a disconnect action on a source; subclasses supply the behaviour.
     */
    protected void onDisconnectClick(SourcesData.Source source) {

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_thumbnail)
        CircleImageView imgIcon;

        @BindView(R.id.txt_title)
        TextView txtTitle;

        CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Object data, int position) {
            final SourcesData.Source source = ((SourcesData.Source) data);
            txtTitle.setText(source.getName());

            // Checks run in order and the first match wins. A name that matches none of them
            // leaves the icon view's image unchanged.
            if (source.getName().equalsIgnoreCase("Google Photos")) {
                imgIcon.setImageResource(R.drawable.ic_google_sources_white);
            } else if (source.getName().equalsIgnoreCase("Facebook")) {
                imgIcon.setImageResource(R.drawable.ic_facebook_sources_white);
            } else if (source.getName().equalsIgnoreCase("Pinterest")) {
                imgIcon.setImageResource(R.drawable.ic_pinterest_sources_white);
            } else if (source.getName().equalsIgnoreCase("Flickr")) {
                imgIcon.setImageResource(R.drawable.ic_fliker_sources_white);
            } else if (source.getName().equalsIgnoreCase("Prime Photos")) {
                imgIcon.setImageResource(R.drawable.ic_amazon_sourced_white);
            } else if (source.getName().equalsIgnoreCase(mContext.getString(R.string.camera_roll))) {
                imgIcon.setImageResource(R.drawable.ic_gallery_new_white);
            } else if (source.getName().equalsIgnoreCase("Pelsara")) {
                imgIcon.setImageResource(R.drawable.ic_pelsara_white);
            } else if (source.getName().equalsIgnoreCase("Instagram")) {
                imgIcon.setImageResource(R.drawable.ic_insta_album_create);
            }
            else if (source.getName().equalsIgnoreCase(mContext.getString(R.string.internet_source))) {
                imgIcon.setImageResource(R.drawable.ic_internet_album_create);
            }
            else if (source.getName().equalsIgnoreCase(mContext.getString(R.string.link_new_photo_source))) {
                imgIcon.setImageResource(R.drawable.ic_link_new_white);
            }
        }
    }



}
