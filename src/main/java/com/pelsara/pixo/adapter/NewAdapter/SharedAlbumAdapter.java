/*
 * Shows albums as RecyclerView rows and loads each thumbnail with Glide at a fixed pixel size.
 * getView names the row layout, and getViewHolder wraps an inflated row in a CustomViewHolder.
 * setData casts the holder and passes the item and its position to bindData. width and height are
 * computed once per adapter and reused for every thumbnail URL.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.Image;

public class SharedAlbumAdapter extends BaseRecyclerViewAdapter {

    private static final int DEFAULT_HEIGHT = 175;
    private static final int DEFAULT_WIDTH = 500;
    private int width;
    private int height;

    public SharedAlbumAdapter(Context mContext) {
        super(mContext);
        // Both sizes are fixed dp values, converted to pixels once for this context, and are
        // passed to Image.getImageURL for every row.
        height = (int) BitmapLoader.dpToPx(mContext, DEFAULT_HEIGHT);
        width = (int) BitmapLoader.dpToPx(mContext, DEFAULT_WIDTH);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new SharedAlbumAdapter.CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object obj, int position) {
        ((SharedAlbumAdapter.CustomViewHolder) holder).bindData(obj,position);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.album_image)
        ImageView albumImage;
        @BindView(R.id.album_btn_play)
        ImageButton albumBtnPlay;
        @BindView(R.id.album_title)
        TextView albumTitle;
        @BindView(R.id.album_status)
        TextView albumStatus;
        @BindView(R.id.goto_details_btn)
        ImageView addUserBtn;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Object object, int position){
            // Every item must be an Album, since any other type makes this cast throw
            // ClassCastException; only albumImage is written here.
            Album album = (Album) object;

            //set image
            String imageUrl = Image.getImageURL(album.getThumbnail(), width, height);
            // An empty URL means there is nothing to load, so the else branch clears the image
            // instead. A recycled row then does not keep showing the previous album's thumbnail.
            if (!imageUrl.isEmpty()) {

                Glide.with(mContext)
                        .load(imageUrl)
                        .into(albumImage);

            } else {
                // The pending Glide request is cleared before the bitmap is nulled, so an earlier
                // load for this view cannot finish into it afterwards.
                Glide.with(mContext).clear(albumImage);
                albumImage.setImageBitmap(null);
            }
        }
    }

    @Override
    public int getView() {
        return R.layout.item_shared_album;
    }
}
