/*
 * Lists Frame objects as rows with an HTML-formatted label and a frame icon, showing selected
 * frames in black and others in grey, and reports taps on valid rows through OnTvChangeClick with
 * the current adapter position. Data is appended through setData, which also refreshes the list,
 * while clearAll only empties the backing list.
 */
package com.pelsara.pixo.activity.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.view.UiHelper;

import java.util.ArrayList;

public class TvFrameAdapter extends RecyclerView.Adapter<TvFrameAdapter.ViewHolder> {

    /**
     * Owned by the adapter and never null; setData adds the given items to it.
     */
    private ArrayList<Frame> frames = new ArrayList<>();
    private OnTvChangeClick onTvChangeClick;
    private Context mContext;

    public TvFrameAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * set data
     *
     * @param frames
     */

    public void setData(ArrayList<Frame> frames) {
        // Appends rather than replaces, so calling setData twice without clearAll shows both
        // batches.
        this.frames.addAll(frames);
        notifyDataSetChanged();
    }

    public void clearAll() {
        // No refresh is triggered here; call setData or notify the adapter afterwards, or the
        // RecyclerView may still bind positions past the now-empty list.
        this.frames.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_frame, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (frames != null && frames.size() > 0) {

            Frame frameData = frames.get(position);


            // An invalid frame clears the row's label, icon and click listener and skips
            // everything below.
            if (!frameData.isValid()) {
                holder.label.setText("");
                holder.icon.setBackgroundResource(0);
                holder.rl_row.setOnClickListener(null);
                return;
            }

            holder.label.setText(UiHelper.getSpannedHtmlForTextView(frameData.getLabel()));

            // Selected frames get a black label (#000000) and the black icon, all others a light
            // grey label (#BBBBBB) and the plain icon; both branches set both, so recycled rows
            // are fully reset.
            if (frameData.isSelected()) {
                holder.label.setTextColor(Color.parseColor("#000000"));
                holder.icon.setBackgroundResource(R.drawable.frame_horizontal_black);
            } else {
                holder.label.setTextColor(Color.parseColor("#BBBBBB"));
                holder.icon.setBackgroundResource(R.drawable.frame_horizontal_new);
            }
        }

        // Valid frames reach this point, since invalid ones return early with the listener
        // removed.
        holder.rl_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is looked up at tap time; it can be RecyclerView.NO_POSITION if the
                // row is being removed.
                if (onTvChangeClick != null)
                    onTvChangeClick.onTvClick(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return frames.size();
    }

    /**
     * Row click listener
     *
     * @param onTvChangeClick
     */
    public void setOnTvClickListener(OnTvChangeClick onTvChangeClick) {
        this.onTvChangeClick = onTvChangeClick;
    }

    public interface OnTvChangeClick {
        void onTvClick(int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public LinearLayout rl_row;
        public ImageView icon;

        public ViewHolder(View view) {
            super(view);
            rl_row = view.findViewById(R.id.rl_row);
            label = view.findViewById(R.id.label);
            icon = view.findViewById(R.id.icon);
        }
    }

}
