/*
 * Shows a grid of Model_images pictures. When the source label is "camera" in any case, taps
 * select pictures in a numbered sequence. Selected image paths are kept in a list, and each
 * selected item's count field holds its 1-based number, which is drawn over a shadow. Deselecting
 * renumbers the remaining picks and redraws the whole grid. onMainClick runs on every tap whatever
 * the source, and the getters return the paths or uuids of selected items in mArrayList order.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.Model_images;

import java.util.ArrayList;

public class CreateAlbumSelectImageAdapter extends BaseRecyclerViewAdapter {

    /**
     * Selected image paths in the order they were picked. Membership decides whether a cell shows
     * its number and shadow.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();
    int count = 0;
    /**
     * Source label that is read at tap time, so a change made through setRefreshnew affects rows
     * that are already bound.
     */
    String from;

    public CreateAlbumSelectImageAdapter(Context mContext, String from) {
        super(mContext);
        this.from = from;
    }

    @Override
    public int getView() {
        return R.layout.item_content_image;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        ((CustomViewHolder) viewHolder).bindData(data, position);
    }


    protected void onMainClick(Model_images model_images, int position) {

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_album_content_image)
        ImageView ivAlbumContentImage;

        @BindView(R.id.txt_count)
        TextView txtCount;

        @BindView(R.id.img_shadow)
        ImageView imgShadow;

        @BindView(R.id.frm_first)
        FrameLayout frmFirst;

        CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bindData(Object data, int position) {
            final Model_images albumFile = (Model_images) data;
            Glide.with(mContext)
                    .load(albumFile.getImg_path())
                    .thumbnail(0.1f)
                   .into(ivAlbumContentImage);

            // frm_first is first shown for count 1, but the else branch below hides it for
            // unselected items. The net effect is that it shows only for a selected item numbered
            // 1.
            if (albumFile.getCount() == 1) {
                frmFirst.setVisibility(View.VISIBLE);
            } else {
                frmFirst.setVisibility(View.GONE);
            }

            if (selectedItems.contains(albumFile.getImg_path())) {
                txtCount.setVisibility(View.VISIBLE);
                imgShadow.setVisibility(View.VISIBLE);
            } else {
                txtCount.setVisibility(View.GONE);
                imgShadow.setVisibility(View.GONE);
                frmFirst.setVisibility(View.GONE);


            }
            ivAlbumContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on a holder that no longer has an adapter position, so
                    // selectItem and the hook never receive NO_POSITION.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Selection toggles only for the "camera" source. For any other source the
                        // tap goes straight to onMainClick.
                        if (from.equalsIgnoreCase("camera")) {
                            selectItem(albumFile.getImg_path(), getAdapterPosition());
                            update(getAdapterPosition(), albumFile);
                        }
                        onMainClick(albumFile, getAdapterPosition());
                    }
                }
            });
            // Set on every bind, but it stays hidden for unselected items by the branch above, so
            // an old count on a deselected item is not seen.
            txtCount.setText("" + albumFile.getCount());

        }
    }



    /**
     * Returns the selected paths in list order, which can differ from pick order.
     */
    public ArrayList<String> getSelectedImages() {

        ArrayList<String> selectValue = new ArrayList<>();
        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((Model_images) mArrayList.get(i)).getImg_path())) {
                selectValue.add(String.valueOf(((Model_images) mArrayList.get(i)).getImg_path()));
            }
        }
        return selectValue;
    }

    /**
     * Matches items by image path and returns their uuids, in list order.
     */
    public ArrayList<String> getSelectedUUID() {

        ArrayList<String> selectValue = new ArrayList<>();
        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((Model_images) mArrayList.get(i)).getImg_path())) {
                selectValue.add(String.valueOf(((Model_images) mArrayList.get(i)).getUuid()));
            }
        }
        return selectValue;
    }

    /**
     * Toggles a path and keeps the numbering. For example, picking A, B, C gives 1, 2, 3; removing
     * B renumbers by list position, so if C comes before A in the list, C becomes 1 and A becomes
     * 2.
     */
    private void selectItem(String s, int position) {
        if (selectedItems.contains(s)) {
            selectedItems.remove(s);
            int selectionNumber = 0;

            // renumber the remaining selections in list order
            for (Object item : mArrayList) {
                Model_images outerImageData = (Model_images) item;
                if (selectedItems.contains(outerImageData.getImg_path())) {
                    selectionNumber = selectionNumber + 1;
                    outerImageData.setCount(selectionNumber);
                }
            }
            // Every selected item's number may have changed, so all rows are redrawn.
            notifyDataSetChanged();
        } else {
            Model_images imageData = (Model_images) mArrayList.get(position);
            // A new pick gets one more than the current number of selections, so a third pick gets
            // 3. This is read before the add below.
            imageData.setCount(selectedItems.size() + 1);
            selectedItems.add(s);
            // Writes the same object back at its position.
            mArrayList.set(position, imageData);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the selection, so new picks restart at 1. Old count values stay on the items but are
     * hidden because those items are unselected.
     */
    public void setRefresh() {
        selectedItems = new ArrayList<>();
    }

    /**
     * Redraws every row without changing the selection.
     */
    public void setSelect_pos(int select_pos) {
        notifyDataSetChanged();
    }

    public void setRefreshnew(String from) {
        this.from = from;
    }
}
