/*
 * Shows chosen images as a grid of thumbnails, one per String item. Through
 * BaseRecyclerViewAdapter's getView, getViewHolder and setData it supplies the item_selected_image
 * layout and a holder that loads the string with Glide.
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

import java.util.ArrayList;

public class SelectImageAdapter extends BaseRecyclerViewAdapter {

    /**
     * Created empty in the constructor.
     */
    private ArrayList<String> selectedItems;

    public SelectImageAdapter(Context mContext) {
        super(mContext);
        selectedItems = new ArrayList<>();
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
        return R.layout.item_selected_image;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_album_content_image)
        ImageView ivAlbumContentImage;
        @BindView(R.id.txt_count)
        TextView txtCount;

        CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * The item must be a String Glide can load, such as a file path or URL; any other type
         * fails the cast.
         */
        public void bindData(Object item, int position) {
            String file = (String) item;

            // thumbnail(0.1f) shows a copy at a tenth of the target size while the full image is
            // still loading.
            Glide.with(mContext).load(file).thumbnail(0.1f).into(ivAlbumContentImage);
        }

    }
}
