/*
 * Lists boards with a thumbnail and a name, filters them by name, and lets a tap toggle a board in
 * or out of a selection. Rows are drawn from the inherited display list, while allBoards is the
 * list the filter searches. The selection is a list of board ids shared by every holder. Bind
 * reads it for the row color, a tap flips it and passes the row to update, and the getters read it
 * back over the displayed boards.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.model.album.MyBoardData;
import com.pelsara.pixo.util.CommonUtility;

import java.util.ArrayList;

public class MyBoardAdapter extends BaseRecyclerViewAdapter {

    /**
     * Source for filter; it holds only the boards given in the latest addAllNew call.
     */
    private ArrayList<MyBoardData> allBoards = new ArrayList<>();
    private ArrayList<String> selectedItems = new ArrayList<>();


    public MyBoardAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public int getView() {
        return R.layout.item_my_board;
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object data, int position) {
        CustomViewHolder customOrderViewHolder = (CustomViewHolder) holder;
        customOrderViewHolder.bindData(data, position);
    }

    public void addAllNew(ArrayList<MyBoardData> values) {

        // Count before appending. With 10 rows shown and 5 added, the insert is reported as 5
        // items starting at position 10.
        int start = getItemCount();
        mArrayList.addAll(values);
        // allBoards is replaced rather than extended, unlike the display list.
        allBoards.clear();
        allBoards.addAll(values);

        notifyItemRangeInserted(start, values.size());
    }

    public void filter(String text) {
        ArrayList<MyBoardData> newfilterlist = new ArrayList<>();
        for (MyBoardData board : allBoards) {
            // Case-insensitive substring match; an empty text matches every board in allBoards.
            if (board.getName().toLowerCase().contains(text.toLowerCase())) {
                newfilterlist.add(board);
            }
        }
        filterList(newfilterlist);
    }

    public void filterList(ArrayList<MyBoardData> boards) {
        mArrayList.clear();
        mArrayList.addAll(boards);
        // The whole list is redrawn, since items may have been removed anywhere.
        notifyDataSetChanged();
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_thumbnail)
        ImageView imgThumbnail;
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_desc)
        TextView txtDesc;
        @BindView(R.id.ll_item)
        LinearLayout llMain;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Object data, int position) {

            MyBoardData board = (MyBoardData) data;

            txtTitle.setText(board.getName());
            // Uses the 60 by 60 image URL when it passes the validity check; otherwise the
            // placeholder drawable is shown.
            if (CommonUtility.isValid(board.getImage().get_$60x60().getUrl())) {
                String url = board.getImage().get_$60x60().getUrl();
                if (url == null) {
                    Glide.with(mContext).load(R.drawable.profile_dummy).into(imgThumbnail);
                } else {
                    Glide.with(mContext).load(url).into(imgThumbnail);
                }
            } else {
                Glide.with(mContext).load(R.drawable.profile_dummy).into(imgThumbnail);
            }
            // Both colors are set on every bind because holders are reused.
            if (selectedItems.contains(board.getId())) {
                llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray));
            } else {
                llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle runs first, so the row passed to update already reflects the new
                    // state.
                    selectItem(board.getId());
                    update(getAdapterPosition(), board);
                    onMainClick(board, getAdapterPosition());
                }
            });
        }

    }

    private void selectItem(String string) {

        if (selectedItems.contains(string)) {
            selectedItems.remove(string);
        } else {
            selectedItems.add(string);
        }
    }

    public ArrayList<String> getSelectedSkills() {

        ArrayList<String> selected = new ArrayList<>();

        // Only boards in the displayed list are checked, so selected boards hidden by a filter are
        // left out.
        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((MyBoardData) mArrayList.get(i)).getId())) {
                selected.add(String.valueOf(((MyBoardData) mArrayList.get(i)).getId()));
            }
        }
        return selected;
    }

    protected void onMainClick(MyBoardData board, int position) {

    }

    /**
     * Empties the selection without notifying, so rows already on screen keep their gray until
     * they are bound again.
     */
    public void setRefresh() {
        selectedItems = new ArrayList<>();
    }

    /**
     * Same walk as getSelectedSkills, but returns the board objects instead of their ids.
     */
    public ArrayList<MyBoardData> getSelectedImages() {

        ArrayList<MyBoardData> selected = new ArrayList<>();

        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((MyBoardData) mArrayList.get(i)).getId())) {
                selected.add(((MyBoardData) mArrayList.get(i)));
            }
        }
        return selected;
    }
}
