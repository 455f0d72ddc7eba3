/*
 * Lists display mode options, each shown as a thumbnail and name, and marks one as selected with a
 * black border. The selection is a single position in selected_pos. onItemRefresh moves it on a
 * tap and redraws the old and new rows, while selectedMode sets it from a mode value without
 * redrawing. bindData compares each row's adapter position with selected_pos to choose the border.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.setting.GetFrameOptionResponse;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.Image;

import java.util.ArrayList;

public class DisplayModeLayoutAdapter extends BaseRecyclerViewAdapter {

    private int width;
    private int height;

    private static final int DEFAULT_HEIGHT = 200;
    private static final int DEFAULT_WIDTH = 200;

    public DisplayModeLayoutAdapter(Context context) {
        super(context);
        // Thumbnails are requested at 200 by 200 dp, turned into pixels for this device.
        height = (int) BitmapLoader.dpToPx(context, DEFAULT_HEIGHT);
        width = (int) BitmapLoader.dpToPx(context, DEFAULT_WIDTH);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object data, int pos) {
        CustomViewHolder viewholder = (CustomViewHolder) holder;
        viewholder.bindData(data, pos);
    }

    @Override
    public int getView() {
        return R.layout.item_layout;
    }

    /**
     * -1 means no row is selected, so no adapter position matches it.
     */
    int selected_pos = -1;

    /**
     * The previous position is saved before it is overwritten, so both rows can be redrawn and the
     * old border removed.
     */
    public void onItemRefresh(int position) {
        final int previousSelectedPosition = selected_pos;
        selected_pos = position;
        notifyItemChanged(selected_pos);
        notifyItemChanged(previousSelectedPosition);

    }

    /**
     * The match ignores case. A value that matches no option selects row 0, and an empty list
     * leaves selected_pos unchanged. Nothing is redrawn here, so this is meant to run before the
     * list is shown or followed by a refresh.
     */
    public void selectedMode(String displaymode) {
        ArrayList<GetFrameOptionResponse.DisplayFiltersBean> arrayList = getmArrayList();

        for (int i = 0; i < getmArrayList().size(); i++) {

            if (displaymode.toUpperCase().equalsIgnoreCase(arrayList.get(i).getValue().toUpperCase())) {
                selected_pos = i;
                break;
            } else {
                selected_pos = 0;
            }
        }

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_thumbnail)
        ImageView imgThumbnail;
        @BindView(R.id.frame_box)
        FrameLayout frameBox;
        @BindView(R.id.txt_title)
        TextView txtTitle;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Object o, int pos) {
            final GetFrameOptionResponse.DisplayFiltersBean data = (GetFrameOptionResponse.DisplayFiltersBean) o;
            txtTitle.setText(data.getName());
            String url = Image.getImageURL(data.getThumbnail(),width,height,data.getValue());
            // With an empty URL the pending load is cancelled and the image emptied, so a recycled
            // view does not keep the previous row's thumbnail.
            if (!url.isEmpty()) {
                Glide.with(mContext).load(url).into(imgThumbnail);
            } else {
                Glide.with(mContext).clear(imgThumbnail);
                imgThumbnail.setImageBitmap(null);
            }
            if (selected_pos == getAdapterPosition()) {
                frameBox.setBackgroundResource(R.drawable.black_border);
            } else {
                frameBox.setBackgroundResource(R.drawable.border_display_trans);
            }
        }
    }

}
