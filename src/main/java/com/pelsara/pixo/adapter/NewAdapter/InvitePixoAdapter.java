/*
 * Lists contacts to invite, each with a name, an avatar and an optional description, and
 * highlights one selected row. The shown list is mArrayList, while selectUserArrayList keeps the
 * last batch given to addAllNew as the source for searching. filter picks the matching users from
 * that source, and filterList swaps them in as the shown list. onItemRefresh moves the highlighted
 * position, and bindData paints it.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.invite.contact.SelectUser;
import com.pelsara.pixo.util.CommonUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class InvitePixoAdapter extends BaseRecyclerViewAdapter {

    /**
     * Highlighted row position; -1 means none.
     */
    int selected_pos = -1;
    /**
     * The value "1" shows the description line on every row; any other value hides it.
     */
    String from;
    /**
     * Source list for filter. It holds only the batch from the last addAllNew call.
     */
    private ArrayList<SelectUser> selectUserArrayList;

    public InvitePixoAdapter(Context context, String from) {
        super(context);
        this.from = from;
        selectUserArrayList = new ArrayList<>();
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
        return R.layout.item_pixo_invite;
    }

    /**
     * The batch is appended to the shown list but replaces the search source, so after two calls a
     * filter searches only the second batch.
     */
    public void addAllNew(ArrayList<SelectUser> data) {
        int start = getItemCount();
        mArrayList.addAll(data);
        selectUserArrayList.clear();
        selectUserArrayList.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * The match is a lowercase substring test on the name, so "an" finds "Anna"; an empty query
     * keeps every user in the source.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        ArrayList<SelectUser> list = new ArrayList<>();
        for (SelectUser user : selectUserArrayList) {
            if (user.getName().toLowerCase().contains(charText)) {
                list.add(user);
            }
        }
        filterList(list);
    }

    /**
     * Replaces the shown list and redraws every row.
     */
    public void filterList(ArrayList<SelectUser> list) {
        mArrayList.clear();
        mArrayList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The old position is saved first so both rows are redrawn and the old highlight is cleared.
     */
    public void onItemRefresh(int position) {
        final int previousSelectedPosition = selected_pos;
        selected_pos = position;
        notifyItemChanged(selected_pos);
        notifyItemChanged(previousSelectedPosition);
    }


    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_thumbnail)
        CircleImageView imgThumbnail;
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_desc)
        TextView txtDesc;
        @BindView(R.id.ll_main1)
        LinearLayout llMain;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Set once per holder rather than per bind, because from does not change after
            // construction.
            if (from.equalsIgnoreCase("1")) {
                txtDesc.setVisibility(View.VISIBLE);
            } else {
                txtDesc.setVisibility(View.GONE);
            }
        }

        public void bindData(Object o, int pos) {
            SelectUser user = (SelectUser) o;
            txtTitle.setText(user.getName());

            // A user whose image path fails the check gets the bundled placeholder avatar instead.
            if (CommonUtility.isValid(user.getImagepath())) {
                String imagepath = user.getImagepath();
                if (imagepath == null) {
                    Glide.with(mContext).load(R.drawable.profile_dummy).into(imgThumbnail);
                } else {
                    Glide.with(mContext).load(imagepath).into(imgThumbnail);
                }
            } else {
                Glide.with(mContext).load(R.drawable.profile_dummy).into(imgThumbnail);
            }
            // The highlight follows the adapter position, so after a filter it stays on the same
            // row number even if a different user now fills that row.
            if (selected_pos == getAdapterPosition()) {
                llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray));
            } else {
                llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

        }
    }

}
