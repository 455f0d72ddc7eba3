/*
 * Lists members for multi-selection on the invite home screen. Each row shows the name, username
 * and avatar, and its background shows whether it is selected. Selection is a list of
 * InviteHomeModel built from members and matched by case-insensitive id. Taps toggle a single
 * member, while selectAll either replaces the selection with every visible member, tagged with the
 * current state, or clears it. filter and filterList change only the visible mArrayList, so the
 * selection survives filtering.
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
import com.pelsara.pixo.activity.model.InviteHomeModel;
import com.pelsara.pixo.activity.model.invite.MembersData;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.Helper;
import com.pelsara.pixo.util.PropertyManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class InvitePixoHomeAdapter extends BaseRecyclerViewAdapter {

    /**
     * Selection entries are wrapped models rather than raw ids, so each can carry a selection
     * type. Membership is checked by comparing ids case-insensitively.
     */
    private ArrayList<InviteHomeModel> selectedItems=new ArrayList<>();
    /**
     * Replaced by each addAllNew call, and the only source that filter searches.
     */
    ArrayList<MembersData> allMembers = new ArrayList<>();

    public InvitePixoHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getView() {
        return R.layout.item_pixo_invite_home;
    }

    protected void onMainClick(MembersData member, int pos) {

    }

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
            // The release_type property chooses which "server_"-prefixed address property is read.
            // A null result falls back to the placeholder avatar.
            String serverAddress = propertyManager.getProperty("server_" + propertyManager.getProperty("release_type"));
            final MembersData member = (MembersData) obj;

            txtTitle.setText(member.getFull_name());
            txtDesc.setText(member.getUsername());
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

            // Looks for this member's id among the selected models. The result is -1 when no model
            // matches.
            int selectedIndex = Helper.valueExistPosInList(selectedItems, new Helper.BooleanExpression<InviteHomeModel>() {

                @Override
                public boolean test(InviteHomeModel obj) {
                    return member.getId().equalsIgnoreCase(obj.getId());
                }
            });

            if (selectedIndex != -1) {
                llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_gray));
            } else {
                llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }

            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the member before update and the onMainClick hook run, so both see
                    // the changed selection.
                    selectItem(member);
                    update(getAdapterPosition(),member);
                    onMainClick(member,getAdapterPosition());
                }
            });
            ll_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onLongClickCall(member,getAdapterPosition());
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

        }

    }

    public void addAllNew(ArrayList<MembersData> list){
        mArrayList.addAll(list);
        allMembers.clear();
        allMembers.addAll(list);
        // The start is worked out after appending by subtracting the batch size from the count.
        // For example, 5 items after adding 2 gives a start of 3.
        notifyItemRangeInserted(getItemCount()-list.size(),list.size());
    }

    public void filter(String charText) {
        charText = charText.toLowerCase();
        ArrayList<MembersData> matches = new ArrayList<>();
        for (MembersData member : allMembers) {
            // Case-insensitive substring match on full name, so an empty query keeps everyone.
            if (member.getFull_name().toLowerCase().contains(charText)) {
//                add item if contains in search item
                matches.add(member);
            }
        }
        filterList(matches);
    }

    public void filterList(ArrayList<MembersData> itemArrayList) {
        mArrayList.clear();
        mArrayList.addAll(itemArrayList);
        notifyDataSetChanged();

    }

    private void selectItem(final MembersData item) {

        // Finds the matching model by id. If found it is removed, and otherwise a new model
        // wrapping the member is added.
        int pos= Helper.valueExistPosInList(selectedItems, new Helper.BooleanExpression<InviteHomeModel>() {

            @Override
            public boolean test(InviteHomeModel obj) {
                return item.getId().equalsIgnoreCase(obj.getId());
            }
        });
        if(pos!=-1) {
            selectedItems.remove(pos);
        }else {
            InviteHomeModel model=new InviteHomeModel(item);

            selectedItems.add(model);
        }
    }

    /**
     * Reads from the selection itself, in selection order. It therefore includes members hidden by
     * the current filter, unlike getSelectedMember.
     */
    public ArrayList<String> getSelectedSkills() {
        ArrayList<String> selectedIds=new ArrayList<>();
        for(InviteHomeModel model:selectedItems){
            selectedIds.add(model.getId());
        }
        return selectedIds;
    }
    /**
     * Returns a new list holding the same model objects. Adding to or removing from it does not
     * change the adapter's selection.
     */
    public ArrayList<InviteHomeModel> getSelectedItem() {
        ArrayList<InviteHomeModel> selectedModels=new ArrayList<>();
        for(InviteHomeModel model:selectedItems){
            selectedModels.add(model);
        }
        return selectedModels;
    }

    /**
     * Keeps only visible members whose id has a selected model, in list order.
     */
    public ArrayList<MembersData> getSelectedMember() {
        ArrayList<MembersData> selectedMembers=new ArrayList<>();
        for(int i=0;i<mArrayList.size();i++){
            if(getSelectedItemPos((MembersData) mArrayList.get(i))!=-1)
                selectedMembers.add((MembersData) mArrayList.get(i));
        }
        return selectedMembers;
    }

    /**
     * Set to "VIEWER" or "" by selectAll's toggle. setCurrentState can store any string, and the
     * next selectAll turns any value other than "" back into "".
     */
    private  String currentState = "";
    public void setCurrentState(String state){
        this.currentState=state;
    }

    public void selectAll(){

        // toggles between selecting everyone as viewer and clearing the selection
        switch (currentState)
        {
            case "VIEWER":
                currentState = "";
                break;
            case "":
                currentState = "VIEWER";
                break;
            default:
                currentState = "";
                break;
        }
        // The old selection is always dropped first, so a toggle never mixes old entries with new
        // ones.
        selectedItems.clear();

        if (CommonUtility.isValid(currentState))
        {
            // Only members in the current, possibly filtered, list are selected. Each model
            // records currentState as its selection type.
            for (int i = 0; i < mArrayList.size(); i++) {
                final MembersData item = (MembersData) mArrayList.get(i);

                final InviteHomeModel model = new InviteHomeModel(item);
                model.setSelection_type(currentState);
                selectedItems.add(model);

            }

        }
        // Every row is redrawn so all backgrounds reflect the new selection.
        notifyDataSetChanged();
    }

    /**
     * Same id lookup as selectItem. It returns -1 when the member has no selected model.
     */
    private int getSelectedItemPos(final MembersData item){
        return Helper.valueExistPosInList(selectedItems, new Helper.BooleanExpression<InviteHomeModel>() {

            @Override
            public boolean test(InviteHomeModel obj) {
                return item.getId().equalsIgnoreCase(obj.getId());
            }
        });
    }
}
