/*
 * Shows a grid of pictures in which tapping a picture selects or deselects it, and each selected
 * picture shows its pick number. The selection is kept as a list of URLs, while the number is
 * written onto each PicturesData through setCount. A tap runs selectItem, which updates both and
 * refreshes the whole list; bindData then reads the URL list and the stored count to show the
 * number, the shadow and the first-pick frame. getSelectedImages maps the URLs back to pictures,
 * and onMainClick runs last on each tap so a subclass can react.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.sources.PicturesData;

import java.util.ArrayList;

public class CreateSourceAlbumImageAdapter extends BaseRecyclerViewAdapter<PicturesData> {

    int count = 0;
    /**
     * URLs of the selected pictures in the order they were picked; a picture is selected exactly
     * when its URL is in this list.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();

    public CreateSourceAlbumImageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new CustomViewHolder(view);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, PicturesData data, int pos) {
        CustomViewHolder viewholder = (CustomViewHolder) holder;
        viewholder.bindData(data, pos);
    }

    @Override
    public int getView() {
        return R.layout.item_content_image;
    }

    /**
     * Walks the adapter's list rather than selectedItems, so the result follows list order, not
     * pick order; a URL that matches no item is simply not returned.
     */
    public ArrayList<PicturesData> getSelectedImages() {
        ArrayList<PicturesData> imageAlbumList = new ArrayList<>();
        for (int i = 0; i < mArrayList.size(); i++) {
            if (selectedItems.contains(mArrayList.get(i).getUrl())) {
                imageAlbumList.add(mArrayList.get(i));
            }
        }
        return imageAlbumList;
    }

    /**
     * Toggles one picture by URL: a second tap on a selected picture removes it, any other tap
     * adds it with the next number.
     */
    private void selectItem(String item, int position) {
        PicturesData imageAlbumFile;
        if (selectedItems.contains(item)) {
            int index = selectedItems.indexOf(item);
            selectedItems.remove(item);
            // renumber the remaining selected items in list order
            int selectedCount = 0;
            // Numbers restart from 1 in list order: with A, B and C selected and B removed, A
            // keeps 1 and C becomes 2.
            for (PicturesData file : mArrayList) {
                if (selectedItems.contains(file.getUrl())) {
                    ++selectedCount;
                    file.setCount(selectedCount);
                }
            }
            notifyDataSetChanged();
        } else {
            imageAlbumFile = mArrayList.get(position);
            // A new pick is numbered one past the current selection size, so with two already
            // picked it gets 3.
            imageAlbumFile.setCount(selectedItems.size() + 1);
            selectedItems.add(item);
            mArrayList.set(position, imageAlbumFile);
            notifyDataSetChanged();
        }
    }

    /**
     * Only the URL list is replaced, so every picture draws as unselected; the counts already
     * stored on the pictures stay as they were.
     */
    public void setRefresh() {
        selectedItems = new ArrayList<>();
    }

    public void setSelect_pos(int Pos) {
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_album_content_image)
        ImageView ivAlbumContentImage;
        @BindView(R.id.img_shadow)
        ImageView imgShadow;
        @BindView(R.id.txt_count)
        TextView txtCount;
        @BindView(R.id.frm_first)
        FrameLayout frmFirst;
        @BindView(R.id.txt_ring_white)
        View txtRingWhite;
        @BindView(R.id.txt_ring_gray)
        View txtRingGray;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(final Object o, final int pos) {
            final PicturesData albumFile = (PicturesData) o;
            Glide.with(mContext).load(albumFile.getUrl()).thumbnail(0.1f).into(ivAlbumContentImage);

            // The first-pick frame depends on the stored count alone, which is why the unselected
            // branch below hides it again.
            if (albumFile.getCount() == 1) {
                frmFirst.setVisibility(View.VISIBLE);
            } else {
                frmFirst.setVisibility(View.GONE);
            }

            if (selectedItems.contains(albumFile.getUrl())) {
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
                    // The position is read at click time, not taken from the bound pos, because
                    // items can move after binding; NO_POSITION means the holder is being laid out
                    // or removed, and the tap is ignored.
                    final int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selectItem(albumFile.getUrl(), position);
                        update(position, albumFile);

                        // Runs after the selection and counts have changed, so an override sees
                        // the new state.
                        onMainClick(albumFile, position);
                    }
                }
            });

            // The count text is set even when the label is hidden, so it is already correct when
            // the picture is selected.
            txtCount.setText("" + albumFile.getCount());
        }
    }

    /**
     * Empty hook called after each accepted tap; subclasses override it to react to a pick.
     */
    protected void onMainClick(PicturesData albumFile, int pos) {

    }
}
