/*
 * Shows one row per Model_images folder with its first image, its folder name and its image count,
 * and lets taps on the image toggle selection. Selection is kept as a list of folder name strings
 * rather than positions, and a row's check mark shows when its name is in that list. A tap toggles
 * the name, passes the position and item to the base update, then calls onMainClick. The getters
 * walk the base list mArrayList in order and pick the entries whose folder name is selected.
 * setRefresh starts a fresh, empty selection.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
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

public class CreateAlbumFolderAdapter extends BaseRecyclerViewAdapter {

    /**
     * Selected folder names. selectItem adds a name only when it is absent, so each name appears
     * at most once; two folders with the same name share one entry and show as selected together.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();

    public CreateAlbumFolderAdapter(Context mContext) {
        super(mContext);

    }

    @Override
    public int getView() {
        return R.layout.item_album_folder;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        ((CustomViewHolder) viewHolder).bindData(data, position);
    }

    /**
     * Empty hook that runs after each tap, once the selection has already toggled; subclasses
     * override it to react.
     */
    protected void onMainClick(Model_images model_images, int position) {

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_album_content_image)
        ImageView ivAlbumContentImage;
        @BindView(R.id.album_title)
        TextView albumTitle;
        @BindView(R.id.album_status)
        TextView albumStatus;
        @BindView(R.id.txt_selected)
        ImageView txtSelected;

        CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bindData(Object data, int position) {
            final Model_images albumFile = (Model_images) data;
            // The row thumbnail is the first path in the folder's image list at a tenth-size
            // preview; a folder with no paths gets a fixed placeholder drawable.
            if (albumFile != null && albumFile.getAl_imagepath().size() > 0) {
                Glide.with(mContext)
                        .load(albumFile.getAl_imagepath().get(0))
                        .thumbnail(0.1f)
                        .into(ivAlbumContentImage);
            } else {
                ivAlbumContentImage.setImageResource(R.drawable.sample_album_0);
            }
            albumTitle.setText(albumFile.getStr_folder());
            albumStatus.setText(albumFile.getAl_imagepath().size() + " Images");
            // Visibility is set in both branches because holders are recycled, and a mark left
            // from an earlier row would otherwise stay shown.
            if (selectedItems.contains(albumFile.getStr_folder())) {
                txtSelected.setVisibility(View.VISIBLE);
            } else {
                txtSelected.setVisibility(View.GONE);
            }
            ivAlbumContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles first, so update and onMainClick both run after the selection has
                    // changed.
                    selectItem(albumFile.getStr_folder());
                    update(getAdapterPosition(), albumFile);
                    onMainClick(albumFile, getAdapterPosition());
                }
            });

        }

    }

    /**
     * Returns the selected names in list order, not in the order they were tapped. For example,
     * with list A, B, C and taps on C then A, the result is [A, C]. Names that are no longer in
     * mArrayList are left out.
     */
    public ArrayList<String> getSelectedImages() {
        ArrayList<String> selectValue = new ArrayList<>();
        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((Model_images) mArrayList.get(i)).getStr_folder())) {
                selectValue.add(String.valueOf(((Model_images) mArrayList.get(i)).getStr_folder()));
            }
        }
        return selectValue;
    }


    /**
     * Same matching as getSelectedImages, but returns the Model_images objects themselves.
     */
    public ArrayList<Model_images> getSelectedImagesNew() {
        ArrayList<Model_images> selectValue = new ArrayList<>();
        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((Model_images) mArrayList.get(i)).getStr_folder())) {
                selectValue.add((Model_images) mArrayList.get(i));
            }
        }
        return selectValue;
    }


    /**
     * Adds up the path counts of the selected folders. For example, selected folders with 3 and 5
     * paths give 8, and no selection gives 0.
     */
    public int getTotalImages() {
        ArrayList<String> selectValue = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((Model_images) mArrayList.get(i)).getStr_folder())) {
                selectValue.add(String.valueOf(((Model_images) mArrayList.get(i)).getAl_imagepath().size()));
                total += ((Model_images) mArrayList.get(i)).getAl_imagepath().size();
            }
        }
        return total;
    }


    private void selectItem(String s) {
        if (selectedItems.contains(s)) {
            selectedItems.remove(s);
        } else {
            selectedItems.add(s);
        }
    }

    /**
     * Replaces the list with an empty one, so rows show no marks once they are next bound. It does
     * not notify the adapter itself.
     */
    public void setRefresh() {
        selectedItems = new ArrayList<>();
    }
}
