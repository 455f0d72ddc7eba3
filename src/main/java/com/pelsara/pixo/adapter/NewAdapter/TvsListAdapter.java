/*
 * Lists frames by label and shows a check mark on the row whose position equals selected_pos.
 * onItemRefresh moves the selection and rebinds the old and new rows so the mark follows it.
 * getSelectedItem returns the selected Frame, or null when nothing valid is selected.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.view.UiHelper;

public class TvsListAdapter extends BaseRecyclerViewAdapter {
    /**
     * -1 means no row is selected; otherwise this holds an adapter position.
     */
    int selected_pos = -1;

    public TvsListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new TvsListAdapter.CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object obj, int position) {
        ((TvsListAdapter.CustomViewHolder) holder).bindData(obj, position);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_tv_name)
        TextView txtTvName;
        @BindView(R.id.img_check)
        ImageView imgCheck;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Object object, int position) {
            Frame frame = (Frame) object;
            // The label goes through UiHelper.getSpannedHtmlForTextView and only its plain text is
            // kept, so any styling spans are dropped.
            txtTvName.setText(UiHelper.getSpannedHtmlForTextView(frame.getLabel()).toString());
            // The check compares with getAdapterPosition rather than the position argument, so the
            // mark follows the holder's current position.
            if (selected_pos == getAdapterPosition()) {
                imgCheck.setVisibility(View.VISIBLE);
            } else {
                imgCheck.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onItemRefresh(int adapterPosition) {
        int previous = selected_pos;
        selected_pos = adapterPosition;
        // Both positions are notified, so the new row gets the mark and the old row loses it. For
        // example, moving from 2 to 5 rebinds rows 5 and 2.
        notifyItemChanged(selected_pos);
        notifyItemChanged(previous);
    }

    @Override
    public int getView() {
        return R.layout.item_tvs_list;
    }

    public Frame getSelectedItem() {
        // The range check covers both the -1 no-selection state and a selection left past the end
        // after the list shrank.
        if (selected_pos >= 0 && selected_pos < mArrayList.size()) {
            return (Frame) getItem(selected_pos);
        } else {
            return null;
        }
    }
}
