/*
 * Binds InviteAndMembers rows to item_shared_with_list views and routes row actions to three empty
 * hooks that a subclass overrides, as SharedWithActivity does. Rows typed Invite show the pending
 * label and resend button, others the remove button, and each row's avatar is loaded with Glide
 * from a URL built from the member id. onItemRefresh keeps one remembered position and redraws the
 * row remembered before it.
 */
package com.pelsara.pixo.activity.invite;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.adapter.NewAdapter.BaseRecyclerViewAdapter;
import com.pelsara.pixo.util.PropertyManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SharedWithAdapter extends BaseRecyclerViewAdapter {
    private final ArrayList<InviteAndMembers> inviteAndMembersArrayList = new ArrayList<>();

    /**
     * Remembered row position; -1 means none has been stored yet.
     */
    int selected_pos = -1;

    public SharedWithAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new SharedWithAdapter.CustomViewHolder(v);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object object, int position) {
        SharedWithAdapter.CustomViewHolder customViewHolder = (SharedWithAdapter.CustomViewHolder) holder;
        customViewHolder.bindData(object, position);

    }

    /**
     * Stores the new position and redraws only the previously stored row. For example, calling
     * with 3 then 5 redraws nothing the first time and row 3 the second time.
     */
    public void onItemRefresh(int adapterPosition) {
        int previousPos = selected_pos;
        selected_pos = adapterPosition;
        if (previousPos != -1)
            notifyItemChanged(previousPos);
    }

    @Override
    public int getView() {
        return R.layout.item_shared_with_list;
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgThumbnail;
        TextView txtTitle, txtDesc, invite_pending;
        ImageView invite_refresh,delete_member;
        LinearLayout main;


        /**
         * Each view is looked up by id after the ButterKnife bind, so these fields are set whether
         * or not any bindings exist.
         */
        CustomViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            imgThumbnail = v.findViewById(R.id.img_thumbnail);
            txtTitle = v.findViewById(R.id.txt_title);
            txtDesc = v.findViewById(R.id.txt_desc);
            main = v.findViewById(R.id.main);
            invite_pending = v.findViewById(R.id.invite_pending);
            invite_refresh = v.findViewById(R.id.invite_refresh);
            delete_member = v.findViewById(R.id.delete_member);

        }

        /**
         * Fills one row from an InviteAndMembers and wires its long press, resend and remove
         * actions to the hooks, passing the position the row had when bound.
         */
        public void bindData(Object o, int position) {
            InviteAndMembers invitesAndMembers = (InviteAndMembers) o;
            txtTitle.setText(invitesAndMembers.getFull_name());
            txtDesc.setText(invitesAndMembers.getUsername());
            // The username line is hidden when the username is null or empty, so the title can sit
            // alone.
            if (invitesAndMembers.getUsername() != null&&!invitesAndMembers.getUsername().equals("")) {
                txtDesc.setVisibility(View.VISIBLE);
            } else {
                txtDesc.setVisibility(View.GONE);
            }
            PropertyManager propertyManager = PropertyManager.getInstance();

            // The server base comes from the property named "server_" plus the release_type
            // property, and the avatar path ends in the row's member id and ".jpg".
            String avatarUrl = propertyManager.getProperty("server_" + propertyManager.getProperty("release_type")) + "pws/action/GetAvatar/" + invitesAndMembers.getToMemberId() + ".jpg";

            // profile_dummy shows while loading and whenever the avatar load fails.
            Glide.with(mContext)
                    .load(avatarUrl)
                    .placeholder(R.drawable.profile_dummy)
                    .error(R.drawable.profile_dummy)
                    .into(imgThumbnail);

            // Compared with equals, so the type must be exactly "Invite"; any other value,
            // including "Members", gets the remove button.
            if (invitesAndMembers.getType().equals("Invite")) {
                invite_pending.setVisibility(View.VISIBLE);
                invite_refresh.setVisibility(View.VISIBLE);
                delete_member.setVisibility(View.GONE);

            } else {
                invite_pending.setVisibility(View.GONE);
                invite_refresh.setVisibility(View.GONE);
                delete_member.setVisibility(View.VISIBLE);

            }
            main.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClickCall(invitesAndMembers, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            invite_refresh.setOnClickListener(view -> {
                onInviteResendClick(invitesAndMembers, position);
            });
            delete_member.setOnClickListener(view -> {
                onDeleteMemberClick(invitesAndMembers,position);
            });
        }
    }

    /**
     * Empty hooks for row actions; without an override, long press, resend and remove do nothing.
     */
    protected void onItemLongClickCall(InviteAndMembers selectUser, int adapterPosition) {

    }

    protected void onInviteResendClick(InviteAndMembers selectUser, int adapterPosition) {

    }

    protected void onDeleteMemberClick(InviteAndMembers selectUser, int adapterPosition) {

    }
}
