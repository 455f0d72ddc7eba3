/*
 * Shows album invites, one row per invite, labelled with the recipient's phone number or, when
 * there is none, the email address. It plugs into BaseRecyclerViewAdapter by giving the row
 * layout, a view holder factory and a setData hook that casts each item to
 * AlbumShareStatusData.Invites. Delete, resend and long press on a row go to protected methods
 * that are empty here, so a subclass overrides them to act. selected_pos tracks one selected row
 * for onItemRefresh.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.invite.AlbumShareStatusData;
import com.daimajia.swipe.SwipeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class EmailPixoAdapter extends BaseRecyclerViewAdapter {

    /**
     * -1 means no row has been selected yet.
     */
    int selected_pos = -1;
    private ArrayList<AlbumShareStatusData.Invites> selectUserArrayList = new ArrayList<>();

    public EmailPixoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getView() {
        return R.layout.item_email_invite;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object data, int postion) {
        CustomViewHolder mHolder = (CustomViewHolder) holder;
        mHolder.bindData(data, postion);
    }

    /**
     * Only the previously selected row is redrawn. With selected_pos 2, onItemRefresh(5) stores 5
     * and refreshes row 2, and the first call, made while the value is -1, refreshes nothing.
     */
    public void onItemRefresh(int pos) {
        int previous = selected_pos;
        selected_pos = pos;

        if (previous != -1) {
            notifyItemChanged(previous);
        }
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_thumbnail)
        CircleImageView imgThumbnail;
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_desc)
        TextView txtDesc;
        @BindView(R.id.ll_resend)
        LinearLayout llResend;
        @BindView(R.id.ll_delete)
        LinearLayout llDelete;
        @BindView(R.id.swipelayout)
        SwipeLayout swipelayout;
        @BindView(R.id.ll_main)
        LinearLayout llMain;


        CustomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bindData(Object data, int position) {
            // Swiping is turned off on every row as it is bound.
            swipelayout.setSwipeEnabled(false);
            AlbumShareStatusData.Invites invite = (AlbumShareStatusData.Invites) data;
            // Phone takes priority over email. When both are null the title is not set and keeps
            // its earlier text.
            if (invite.getTo_phone() != null) {
                txtTitle.setText(invite.getTo_phone());
            } else if (invite.getTo_email() != null) {
                txtTitle.setText(invite.getTo_email());
            }
            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read when the click happens, so it reflects row moves
                    // since binding, and it can be RecyclerView.NO_POSITION while the row is being
                    // removed.
                    onDeleteClick(invite, getAdapterPosition());

                }
            });
            llResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onResendClick(invite, getAdapterPosition());

                }
            });
            llMain.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Unlike delete and resend, the long press passes the position captured at
                    // bind time. Returning false leaves the long click unconsumed.
                    onItemClickCall(invite, position);
                    return false;
                }
            });

        }
    }

    /**
     * Empty hook that a subclass overrides to handle a delete.
     */
    protected void onDeleteClick(AlbumShareStatusData.Invites invite, int adapterPosition) {
    }

    protected void onResendClick(AlbumShareStatusData.Invites invite, int adapterPosition) {
    }

    protected void onItemClickCall(AlbumShareStatusData.Invites invite, int adapterPosition) {

    }

}
