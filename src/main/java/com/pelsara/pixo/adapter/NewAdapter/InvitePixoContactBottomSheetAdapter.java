/*
 * Shows contacts as a single-choice list in a bottom sheet, with a check mark on the chosen row.
 * Each row shows the contact's email, or the phone number when there is no email. selected_pos is
 * shared by every holder: bindData compares it with the holder's own position, and onItemRefresh
 * moves it and redraws the affected rows.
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
import com.pelsara.pixo.activity.invite.contact.SelectUser;

public class InvitePixoContactBottomSheetAdapter extends BaseRecyclerViewAdapter {


    /**
     * Starts at 0, so the first row shows as checked until onItemRefresh is called.
     */
    int selected_pos = 0;

    public InvitePixoContactBottomSheetAdapter(Context context) {
        super(context);
    }

    @Override
    public int getView() {
        return R.layout.item_pixo_contact_bottomsheet;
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

        @BindView(R.id.img_check)
        ImageView imgCheck;
        @BindView(R.id.txt_phone)
        TextView txtPhone;

        CustomViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        /**
         * The check is decided from getAdapterPosition rather than the pos argument, so it follows
         * the holder's current place in the list.
         */
        public void bindData(Object obj, int pos) {
            final SelectUser selectUser = (SelectUser) obj;

            // A null email falls back to the phone number, which may itself be null and leave the
            // row blank.
            if (selectUser.getEmail() != null) {
                txtPhone.setText(selectUser.getEmail());
            } else {
                txtPhone.setText(selectUser.getPhone());
            }

            if (selected_pos == getAdapterPosition()) {
                imgCheck.setVisibility(View.VISIBLE);
            } else {
                imgCheck.setVisibility(View.INVISIBLE);
            }


        }

    }

    /**
     * The old and new rows are both redrawn so the check moves from one to the other. For example,
     * going from 2 to 5 hides the check on row 2 and shows it on row 5. If pos equals the current
     * value, the same row is simply redrawn twice.
     */
    public void onItemRefresh(int pos) {
        int previousValue = selected_pos;
        selected_pos = pos;
        notifyItemChanged(pos);
        notifyItemChanged(previousValue);
    }
}
