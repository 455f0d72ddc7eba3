/*
 * Shows one row per NewAlbumResponse.AlbumsBean with its thumbnail, its cleaned name and its
 * picture count. Taps on the thumbnail toggle selection by album name. The title's layout params
 * change with name length, and short names get back the params the holder captured when it was
 * built. A tap toggles the name, passes the position and album to the base update, then calls
 * onMainClick. The getters walk mArrayList in order and return names, albums or a summed picture
 * count for the selected entries.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.album.NewAlbumResponse;

import java.util.ArrayList;

public class CreateSourceAlbumAdapter extends BaseRecyclerViewAdapter {

    /**
     * Selected raw album names. Each name is held at most once, so albums that share a name are
     * selected and shown together.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();

    public CreateSourceAlbumAdapter(Context mContext) {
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
     * Empty hook that runs after each tap, once the selection has toggled.
     */
    protected void onMainClick(NewAlbumResponse.AlbumsBean album, int position) {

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
        /**
         * The title's inflated params, taken before any bind replaces them, so that short names on
         * a recycled holder can get them back.
         */
        private ViewGroup.LayoutParams defaultTitleParams;

        CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must run after bind, which is what fills albumTitle.
            defaultTitleParams = albumTitle.getLayoutParams();
        }


        public void bindData(Object data, int position) {
            final NewAlbumResponse.AlbumsBean albumFile = (NewAlbumResponse.AlbumsBean) data;
            Glide.with(mContext)
                    .load(albumFile.getThumbnail())
                    .thumbnail(0.1f)
                    .into(ivAlbumContentImage);

            String StrName = albumFile.getName();
            // replace removes every "#FRAME#" occurrence, so "#FRAME#Trip" becomes "Trip". The
            // length checks below count the stripped text.
            StrName = StrName.replace("#FRAME#", "");
            // Margins are raw pixels. Over 30 chars gets only a 10 px bottom margin. 26–30 chars
            // also gets 15 px side margins. 25 or fewer restores the params the view was inflated
            // with.
            if (StrName.length() > 30) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, 10);
                albumTitle.setLayoutParams(layoutParams);
            }
            else if (StrName.length() > 25) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(15, 0, 15, 10);
                albumTitle.setLayoutParams(layoutParams);
            }
            else {
                albumTitle.setLayoutParams(defaultTitleParams);
            }

            albumTitle.setText(StrName);
            albumStatus.setText(albumFile.getPicture_count() + " Images");
            // The selection key is the raw name from getName, markers included, not the stripped
            // title shown on screen.
            if (selectedItems.contains(albumFile.getName())) {
                txtSelected.setVisibility(View.VISIBLE);
            } else {
                txtSelected.setVisibility(View.GONE);
            }
            ivAlbumContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles before update and the hook, so both see the new selection.
                    selectItem(albumFile.getName());
                    update(getAdapterPosition(), albumFile);
                    onMainClick(albumFile, getAdapterPosition());
                }
            });

        }

    }

    /**
     * Returns the raw names of selected albums in list order, leaving out names that are no longer
     * in mArrayList.
     */
    public ArrayList<String> getSelectedImages() {
        ArrayList<String> selectValue = new ArrayList<>();
        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((NewAlbumResponse.AlbumsBean) mArrayList.get(i)).getName())) {
                selectValue.add(String.valueOf(((NewAlbumResponse.AlbumsBean) mArrayList.get(i)).getName()));
            }
        }
        return selectValue;
    }


    /**
     * Same matching by name, but returns the album objects themselves.
     */
    public ArrayList<NewAlbumResponse.AlbumsBean> getSelectedImagesNew() {
        ArrayList<NewAlbumResponse.AlbumsBean> selectValue = new ArrayList<>();
        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((NewAlbumResponse.AlbumsBean) mArrayList.get(i)).getName())) {
                selectValue.add((NewAlbumResponse.AlbumsBean) mArrayList.get(i));
            }
        }
        return selectValue;
    }


    /**
     * Sums getPicture_count over the selected albums. For example, albums of 12 and 30 pictures
     * give 42, and no selection gives 0.
     */
    public int getTotalImages() {
        ArrayList<String> selectValue = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((NewAlbumResponse.AlbumsBean) mArrayList.get(i)).getName())) {
                selectValue.add(String.valueOf(((NewAlbumResponse.AlbumsBean) mArrayList.get(i)).getName()));
                total += ((NewAlbumResponse.AlbumsBean) mArrayList.get(i)).getPicture_count();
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
     * Starts an empty selection; marks clear only when rows are next bound.
     */
    public void setRefresh() {
        selectedItems = new ArrayList<>();
    }
}
