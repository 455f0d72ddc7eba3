/*
 * Shows member rows with an avatar, full name and username, and lets a tap toggle a member in or
 * out of a selection. The selection is a list of member ids shared by every holder. Each bind
 * reads it to paint its row gray or white. Each tap flips the id, passes the row to the inherited
 * update, then calls the onMainClick hook. getSelectedSkills reads the selection back as ids, and
 * setRefresh empties it.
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
import com.pelsara.pixo.activity.model.explore_search.PublicMemberResponse;
import com.pelsara.pixo.util.PropertyManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ManagerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Ids of selected members; a row counts as selected while its id is in this list, matched with
     * equals.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();

    public ManagerAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public int getView() {
        return R.layout.item_pixo_invite;
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object data,int position) {
        CustomViewHolder customOrderViewHolder = (CustomViewHolder) holder;
        customOrderViewHolder.bindData(data,position);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_thumbnail)
        CircleImageView imgThumbnail;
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

        public void bindData(Object data,int position) {

            PublicMemberResponse.MembersBean memberdata = (PublicMemberResponse.MembersBean) data;

            PropertyManager propertyManager = PropertyManager.getInstance();

            // The server base is looked up under a key built from the release type, so a
            // release_type of X reads the property server_X.
            String server_url = propertyManager
                    .getProperty("server_"
                            + propertyManager.getProperty("release_type"));

            txtTitle.setText(memberdata.getFull_name());
            txtDesc.setText(memberdata.getUsername());

            // Without a configured server no URL is built and the placeholder drawable is shown.
            // The base and the avatar path are joined with no slash added between them.
            String url = server_url == null ? null : server_url+"pws/action/GetAvatar/"+memberdata.getId()+".jpg";

            if (url == null) {
                imgThumbnail.setImageResource(R.drawable.profile_dummy);
            } else {
                Glide.with(mContext).load(url).into(imgThumbnail);
            }
            // Both colors are set on every bind because holders are reused, and a recycled row
            // would otherwise keep the previous member's highlight.
            if (selectedItems.contains(memberdata.getId())) {
                llMain.setBackgroundColor(ContextCompat.getColor(mContext,R.color.light_gray));
            } else {
                llMain.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
            }

            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle runs before update, so the redrawn row already sees the new
                    // selection state.
                    selectItem(memberdata.getId());
                    update(getAdapterPosition(),memberdata);
                    onMainClick(memberdata, getAdapterPosition());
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

    /**
     * Walks the current list rather than the selection, so ids come back in display order and ids
     * of members no longer listed are left out.
     */
    public ArrayList<String> getSelectedSkills() {

        ArrayList<String> selected = new ArrayList<>();

        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((PublicMemberResponse.MembersBean) mArrayList.get(i)).getId())) {
                selected.add(String.valueOf(((PublicMemberResponse.MembersBean) mArrayList.get(i)).getId()));
            }
        }
        return selected;
    }

    /**
     * Does nothing here; a subclass can override it to react to taps.
     */
    protected void onMainClick(PublicMemberResponse.MembersBean member, int position) {

    }

    /**
     * The member argument is not read. A fresh empty selection replaces the old one, and every row
     * is redrawn white.
     */
    public void setRefresh(PublicMemberResponse.MembersBean member) {
        selectedItems = new ArrayList<>();
        notifyDataSetChanged();
    }
}
