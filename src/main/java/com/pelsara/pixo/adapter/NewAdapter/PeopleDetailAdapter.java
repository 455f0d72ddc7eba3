/*
 * Lists a person's channels, each row showing a thumbnail, the channel name and its picture count.
 * Through BaseRecyclerViewAdapter's getView, getViewHolder and setData it supplies the
 * item_people_detail_album layout and a holder whose bindData casts the item to ChannelsItem.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;

public class PeopleDetailAdapter extends BaseRecyclerViewAdapter {

    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;

    private int height;
    private int width;

    /**
     * 175 dp is converted to pixels once here; that pixel height is the image height requested
     * from the server for each row.
     */
    public PeopleDetailAdapter(Context mContext) {
        super(mContext);
        height = (int) BitmapLoader.dpToPx(mContext, DEFAULT_HEIGHT);
        width = (int) BitmapLoader.dpToPx(mContext, DEFAULT_WIDTH);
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
        return R.layout.item_people_detail_album;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.album_image)
        ImageView albumImage;
        @BindView(R.id.album_title)
        TextView albumTitle;
        @BindView(R.id.album_status)
        TextView albumStatus;

        CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(Object item, int position) {
            ChannelsItem channel = (ChannelsItem) item;

            // The URL asks for a width from UiHelper.getDeviceWidthInPercentage(80) and the pixel
            // height; it is built before the thumbnail is checked but loaded only when one exists.
            String path = Image.getImageURL(channel.getThumbnail(), UiHelper.getDeviceWidthInPercentage(80), height);

            albumTitle.setText(channel.getName());
            // The count is joined as text, so 7 pictures gives "7 IMAGES".
            albumStatus.setText(channel.getPictureCount() + " IMAGES");
            if (channel.getThumbnail() != null && !channel.getThumbnail().isEmpty()) {
                Glide.with(mContext).load(path).into(albumImage);
            } else {
                // Clearing the Glide request first stops an older load for this recycled view from
                // filling it after it is blanked.
                Glide.with(mContext).clear(albumImage);
                albumImage.setImageBitmap(null);
            }
        }
    }
}
