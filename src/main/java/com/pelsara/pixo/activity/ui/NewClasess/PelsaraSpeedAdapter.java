/*
 * Shows a list of SlideDto entries as rows, each with a name label and a tick mark that appears
 * only on selected entries, and reports row taps to a single registered listener by adapter
 * position. The adapter never changes selection itself: a tick moves only after the listener
 * updates the isSelected flags in the shared list and notifies the adapter.
 */
package com.pelsara.pixo.activity.ui.NewClasess;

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

public class PelsaraSpeedAdapter extends RecyclerView.Adapter<PelsaraSpeedAdapter.ViewHolder> {

    private Context mContext;

    private OnSlideShowClick onSlideShowClick;

    private ArrayList<SlideDto> speedList;


    public PelsaraSpeedAdapter(Context context, ArrayList<SlideDto> speedList) {
        mContext = context;
        this.speedList = speedList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_slide_show, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Row 0 shows the bare name; every later row gets a " Photos" suffix, so a name of 10 at
        // position 3 reads "10 Photos".
        if (position == 0) {
            holder.tv_speed.setText(speedList.get(position).getName() + "");
        } else {
            holder.tv_speed.setText(speedList.get(position).getName() + " Photos");
        }

        // Both branches set visibility because holders are recycled, so a tick left VISIBLE by an
        // earlier row would otherwise stay on this one.
        if (speedList.get(position).isSelected()) {
            holder.iv_tick.setVisibility(View.VISIBLE);

        } else {
            holder.iv_tick.setVisibility(View.GONE);

        }

        holder.rl_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setOnSpeedClickListener is called are dropped; the position is read
                // at tap time rather than taken from the bound position.
                if (onSlideShowClick != null) {
                    onSlideShowClick.onTickClick(holder.getAdapterPosition());
                }


            }
        });


    }

    @Override
    public int getItemCount() {
        return speedList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_speed;

        public LinearLayout rl_row;

        public ImageView iv_tick;


        public ViewHolder(View itemView) {
            super(itemView);
            rl_row = (LinearLayout) itemView.findViewById(R.id.rl_row);

            tv_speed = (TextView) itemView.findViewById(R.id.tv_speed);

            iv_tick = (ImageView) itemView.findViewById(R.id.iv_tick);


        }
    }

    public void setOnSpeedClickListener(PelsaraSpeedAdapter.OnSlideShowClick onSlideShowClick) {
        this.onSlideShowClick = onSlideShowClick;
    }


    public interface OnSlideShowClick {
        public void onTickClick(int position);
    }
}
