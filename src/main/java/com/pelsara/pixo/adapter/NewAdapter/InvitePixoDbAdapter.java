/*
 * Lists members for multi-selection. Each row shows the member's full name, username and server
 * avatar, with a gray background when the row is selected. Selection is kept as a list of member
 * ids, so it survives filtering. filter searches allMembers and replaces the visible mArrayList
 * with the matches. Tapping a row toggles its id, calls update for that row and then the
 * onMainClick hook. The selection getters return only members that are currently visible.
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
import com.pelsara.pixo.activity.model.invite.MembersData;
import com.pelsara.pixo.util.PropertyManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class InvitePixoDbAdapter extends BaseRecyclerViewAdapter {

    /**
     * Member ids, not positions, so a selected member stays selected after the visible list is
     * filtered or rebuilt.
     */
    private ArrayList<String> selectedItems=new ArrayList<>();
    /**
     * Holds the members from the last addAllNew call. filter always searches this list, never the
     * filtered mArrayList.
     */
    ArrayList<MembersData> allMembers = new ArrayList<>();

    public InvitePixoDbAdapter(Context context) {
        super(context);
    }

    @Override
    public int getView() {
        return R.layout.item_pixo_invite;
    }

    /**
     * Empty hook, run after a tap has toggled the selection. Subclasses can override it to react
     * to the tap.
     */
    protected void onMainClick(MembersData member, int pos) {

    }

    /**
     * Empty hook for long presses, meant to be overridden.
     */
    protected void onLongClickCall(MembersData member, int pos) {

    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object o, int pos) {
        ((CustomViewHolder) holder).bindData(o, pos);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_main1)
        LinearLayout llMain;
        @BindView(R.id.img_thumbnail)
        CircleImageView imgThumbnail;
        @BindView(R.id.ll_item)
        LinearLayout ll_item;
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_desc)
        TextView txtDesc;

        CustomViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        public void bindData(Object obj, int pos) {
            PropertyManager propertyManager = PropertyManager.getInstance();
            // The server address is read in two steps: the release_type property picks which
            // "server_"-prefixed property to read. If either lookup gives nothing, serverAddress
            // is null.
            String serverAddress = propertyManager.getProperty("server_" + propertyManager.getProperty("release_type"));
            final MembersData member = (MembersData) obj;

            txtTitle.setText(member.getFull_name());
            txtDesc.setText(member.getUsername());
            // With no server address there is no URL, and the placeholder drawable is loaded
            // instead of the avatar.
            String imgurl=serverAddress == null ? null : serverAddress +"pws/action/GetAvatar/" +member.getId()  +  ".jpg";

            if (imgurl == null) {
                Glide
                        .with(mContext)
                        .load(R.drawable.profile_dummy)
                        .into(imgThumbnail);
            } else
                Glide
                        .with(mContext)
                        .load(imgurl)
                        .into(imgThumbnail);

            // The background is set on every bind, in both branches, because recycled holders
            // would otherwise keep the previous row's color.
            if (selectedItems.contains(member.getId())) {
                llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray));
            } else {
                llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

            // The selection is toggled before update and onMainClick, so both see the new state.
            // The position is read at click time because the holder may have moved since it was
            // bound.
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(member.getId());
                    update(getAdapterPosition(),member);
                    onMainClick(member,getAdapterPosition());
                }
            });
            ll_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongClickCall(member,getAdapterPosition());
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });

        }

    }

    public void addAllNew(ArrayList<MembersData> list){
        // The start index is taken before appending. For example, with 3 rows already shown and 2
        // new members, rows 3 and 4 are reported as inserted.
        int start = getItemCount();
        mArrayList.addAll(list);
        allMembers.clear();
        allMembers.addAll(list);
        notifyItemRangeInserted(start,list.size());
    }

    /**
     * The match is a case-insensitive substring test on the full name. "an" matches "Dana", and an
     * empty query matches every member.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase();
        ArrayList<MembersData> matches = new ArrayList<>();
        for (MembersData member : allMembers) {
            if (member.getFull_name().toLowerCase().contains(charText)) {
//                add item if contains in search item
                matches.add(member);
            }
        }
        filterList(matches);
    }

    /**
     * Replaces the whole visible list and redraws everything. Selection is untouched because it is
     * stored by id.
     */
    public void filterList(ArrayList<MembersData> itemArrayList) {
        mArrayList.clear();
        mArrayList.addAll(itemArrayList);
        notifyDataSetChanged();

    }

    /**
     * Toggles the id: it is added if absent and removed if present.
     */
    private void selectItem(String id) {
        if(selectedItems.contains(id)) {
            selectedItems.remove(id);
        }else {
            selectedItems.add(id);
        }
    }

    /**
     * Walks the visible list, so a selected member hidden by the current filter is left out. Ids
     * come back in list order, not in the order they were selected.
     */
    public ArrayList<String> getSelectedSkills() {
        ArrayList<String> selectedIds=new ArrayList<>();
        for(int i=0;i<mArrayList.size();i++){
            if(selectedItems.contains(((MembersData) mArrayList.get(i)).getId()))
                selectedIds.add(String.valueOf(((MembersData) mArrayList.get(i)).getId()));
        }
        return selectedIds;
    }

    /**
     * Like getSelectedSkills, but returns the member objects. Only members currently in the
     * visible list are included.
     */
    public ArrayList<MembersData> getSelectedMember() {
        ArrayList<MembersData> selectedMembers=new ArrayList<>();
        for(int i=0;i<mArrayList.size();i++){
            if(selectedItems.contains(((MembersData) mArrayList.get(i)).getId()))
                selectedMembers.add((MembersData) mArrayList.get(i));
        }
        return selectedMembers;
    }
}
