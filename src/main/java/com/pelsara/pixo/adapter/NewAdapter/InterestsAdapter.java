/*
 * Shows a list of interest names as labels, each filled from an Interests item. A style flag
 * passed to the constructor picks one background for every label: 0 gives a white rounded
 * background and any other value a gray rounded one. The flag is read at each bind, so a change to
 * it shows on rows bound afterwards.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.model.Interests;
import com.pelsara.pixo.util.BitmapLoader;

public class InterestsAdapter extends BaseRecyclerViewAdapter {

    /**
     * Style flag: 0 selects the white background, any other value the gray one.
     */
    int type = 0;
    private int width;
    private int height;

    /**
     * Sizes given in dp, turned into pixels for this device in the constructor.
     */
    private static final int DEFAULT_HEIGHT = 175;
    private static final int DEFAULT_WIDTH = 500;

    public InterestsAdapter(Context context,int type) {
        super(context);
        height = (int) BitmapLoader.dpToPx(context, DEFAULT_HEIGHT);
        width = (int) BitmapLoader.dpToPx(context, DEFAULT_WIDTH);
        this.type = type;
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
        return R.layout.item_interests;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_title)
        TextView txt_title;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Object o, int pos) {
            final Interests data = (Interests) o;
            txt_title.setText(data.getName());
            // Every bind sets the background, so a recycled label never keeps a style from its
            // earlier row.
            if(type==0)
            txt_title.setBackgroundResource(R.drawable.white_bg_rounded_corner);
            else
                txt_title.setBackgroundResource(R.drawable.rounded_corners_gray);
        }
    }

}
