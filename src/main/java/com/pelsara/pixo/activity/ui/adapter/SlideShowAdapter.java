/*
 * Shows a list of SlideDto rows, each with its name and a tick that is visible only when that item
 * reports itself selected, and passes row taps to an optional OnSlideShowClick listener by adapter
 * position. The adapter keeps the list it is given and never changes selection itself, so a
 * listener that wants the tick to move must update the items and notify the adapter.
 */
package com.pelsara.pixo.activity.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.tv.SlideDto;

import java.util.ArrayList;

public class SlideShowAdapter extends RecyclerView.Adapter<SlideShowAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; edits to it show up once the caller notifies the
     * adapter.
     */
    private ArrayList<SlideDto> speedList;
    private OnSlideShowClick onSlideShowClick;
    private Context mContext;

    public SlideShowAdapter(Context mContext, ArrayList<SlideDto> speedList) {
        this.mContext = mContext;
        this.speedList = speedList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_show, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind rewrites both the text and the tick visibility, so a recycled row never keeps
        // the previous item's tick.
        holder.tv_speed.setText(speedList.get(position).getName());
        if (speedList.get(position).isSelected()) {
            holder.iv_tick.setVisibility(View.VISIBLE);
        } else {
            holder.iv_tick.setVisibility(View.GONE);
        }

        holder.rl_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it stays correct after items move.
                if (onSlideShowClick != null)
                    onSlideShowClick.onTickClick(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return speedList.size();
    }

    /**
     * Row click listener
     *
     * @param onSlideShowClick
     */
    public void setOnSpeedClickListener(OnSlideShowClick onSlideShowClick) {
        this.onSlideShowClick = onSlideShowClick;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_speed;
        public LinearLayout rl_row;
        public ImageView iv_tick;

        public ViewHolder(View view) {
            super(view);
            rl_row = view.findViewById(R.id.rl_row);
            tv_speed = view.findViewById(R.id.tv_speed);
            iv_tick = view.findViewById(R.id.iv_tick);
        }
    }

    public interface OnSlideShowClick {
        void onTickClick(int pos);
    }
}
