/*
 * Binds each PelsaraAlbumsData item to a row showing its frame label as the title, the owner's
 * full name, an owner avatar loaded by URL, and a check mark when selected. A row click toggles
 * the item's id, calls update so that row is rebound, then runs onMainClick. getSelectedSkills
 * reports the selected ids of the items now listed.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.share_extension.PelsaraAlbumsData;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Selectable list of PelsaraAlbumsData rows. selectedItems holds the ids toggled by row clicks.
 */
public class PelsaraListAdapter extends BaseRecyclerViewAdapter {

    private ArrayList<String> selectedItems = new ArrayList<>();

    public PelsaraListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getView() {
        return R.layout.item_ceivas_list;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new CustomViewHolder(v);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object model, int position) {
        // Unlike the album list there is no validity check, so every non-null item is bound.
        CustomViewHolder cHolder = (CustomViewHolder)holder;
        cHolder.bindData(model, position);
    }

    /**
     * No-op hook run after selection has toggled; subclasses override it.
     */
    protected void onMainClick(PelsaraAlbumsData data, int position) {

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)             LinearLayout llItem;
        @BindView(R.id.img_thumbnail)       CircleImageView imgThumbnail;
        @BindView(R.id.txt_title)           TextView txtTitle;
        @BindView(R.id.txt_desc)            TextView txtDesc;
        @BindView(R.id.img_check)           ImageView imgCheck;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Object model, int position) {
            PelsaraAlbumsData data = (PelsaraAlbumsData) model;
            // The label goes through UiHelper.getSpannedHtmlForTextView and then toString, so the
            // title is set as a plain String.
            String title = UiHelper.getSpannedHtmlForTextView(data.getPelsara_properties().getFrame_label()).toString();

            txtTitle.setText(title);


            String description;
            description = data.getOwner().getFull_name();

            txtDesc.setText(description);

            String ownerId = data.getOwner().getId();

            // Only an owner id passing CommonUtility.isValid leads to a remote avatar; otherwise
            // profile_dummy is shown.
            if (CommonUtility.isValid(ownerId)) {
                //avatar
                PropertyManager mPropertyManager = PropertyManager.getInstance();
                // The release_type value is appended to "server_" to form the key, so a value of
                // "prod" reads the property "server_prod".
                String serverUrl = mPropertyManager.getProperty("server_" + mPropertyManager.getProperty("release_type"));
                // The path is appended with no separator, so serverUrl must end in a slash; owner
                // id 42 gives serverUrl + "pws/action/GetAvatar/42.jpg".
                String mAvatarUrl = serverUrl == null ? null : serverUrl + "pws/action/GetAvatar/" + data.getOwner().getId() + ".jpg";

                if (mAvatarUrl == null) {
                    Glide.with(mContext).load(R.drawable.profile_dummy).into(imgThumbnail);
                } else {
                    Glide.with(mContext).load(mAvatarUrl).into(imgThumbnail);
                }
            } else {
                Glide.with(mContext).load(R.drawable.profile_dummy).into(imgThumbnail);
            }

            if (selectedItems.contains(data.getId())) {
                imgCheck.setVisibility(View.VISIBLE);
            } else {
                imgCheck.setVisibility(View.GONE);
            }

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(data.getId());
                    // Re-setting the same item at its position triggers notifyItemChanged, which
                    // rebinds the row so imgCheck follows the toggle.
                    update(getAdapterPosition(), data);
                    onMainClick(data, getAdapterPosition());
                }
            });
        }
    }

    private void selectItem(String id) {
        if (selectedItems.contains(id)) {
            selectedItems.remove(id);
        } else {
            selectedItems.add(id);
        }
    }

    /**
     * Walks the shown list and keeps the ids that are selected, in list order.
     */
    public ArrayList<String> getSelectedSkills() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0 ; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((PelsaraAlbumsData) mArrayList.get(i)).getId())) {
                list.add(String.valueOf(((PelsaraAlbumsData) mArrayList.get(i)).getId()));
            }
        }

        return list;
    }
}
