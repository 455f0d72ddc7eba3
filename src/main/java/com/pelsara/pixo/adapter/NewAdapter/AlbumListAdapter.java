/*
 * Shows albums as selectable rows with a thumbnail, a title and a status line, and filters them by
 * name. The base class owns the shown list, mArrayList. This adapter adds selectedItems, keyed by
 * album id, and allAlbums, the set that filter searches. A row click toggles the id, rebinds that
 * row through update so its check mark changes, then calls the onMainClick hook. Because selection
 * is keyed by id, it survives filtering and rebinding.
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
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.util.Image;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Selectable album list. selectedItems holds album ids toggled by row clicks. allAlbums
 * is the base set that filter searches.
 */
public class AlbumListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Filled only by addAllNew and replaced on each call, so filter matches against the most
     * recent batch.
     */
    ArrayList<Album> allAlbums = new ArrayList<>();
    /**
     * Size passed to Image.getImageURL for the thumbnail request.
     */
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 175;

    /**
     * Status-line patterns; the _0_IMAGE forms are chosen whenever the count is 0 or 1.
     */
    private static final String STATUS_DEFAULT =            "%d IMAGES | %d INVITED";
    private static final String STATUS_DEFAULT_0_IMAGE =    "%d IMAGE | %d INVITED";
    private static final String STATUS_CHANNEL =            "%d IMAGES | CHANNEL";
    private static final String STATUS_CHANNEL_0_IMAGE =    "%d IMAGE | CHANNEL";
    private static final String STATUS_BOOKMARK =           "%d BOOKMARKS SAVED";
    private static final String STATUS_SHARED =             "BY %s";

    private ArrayList<String> selectedItems = new ArrayList<>();

    public AlbumListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getView() {
        return R.layout.item_album_list;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new CustomViewHolder(v);
    }

    @Override
    public void setData(RecyclerView.ViewHolder holder, Object model, int position) {
        CustomViewHolder cHolder = (CustomViewHolder) holder;
        Album album = (Album) model;
        // A null or invalid album is not bound, so the row's views are left as they are.
        if (album != null && album.isValid()) {
            cHolder.bindData(model, position);
        }
    }

    /**
     * No-op hook called after a row click has toggled selection; subclasses override it.
     */
    protected void onMainClick(Album album, int position) {

    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item)             LinearLayout llItem;
        @BindView(R.id.img_thumbnail)       ImageView imgThumbnail;
        @BindView(R.id.txt_title)           TextView txtTitle;
        @BindView(R.id.txt_desc)            TextView txtDesc;
        @BindView(R.id.img_check)           ImageView imgCheck;

        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(Object model, int position) {
            Album album = (Album) model;
            String title = album.getName();

            txtTitle.setText(title);

            String url = Image.getImageURL(album.getThumbnail(), DEFAULT_WIDTH, DEFAULT_HEIGHT);

            // An empty URL shows profile_dummy at once, and a failed load also falls back to it.
            if (!url.isEmpty()) {
                Glide.with(mContext).load(url)
                        .error(R.drawable.profile_dummy)
                        .into(imgThumbnail);
            } else {
                imgThumbnail.setImageResource(R.drawable.profile_dummy);
            }

            int pictureCount = album.getPictureCount();
            int sharedCount = album.getSharedCount();

            String description;

            // A BOOKMARK album with 3 gives "3 BOOKMARKS SAVED". A CHANNEL album with 5 gives "5
            // IMAGES | CHANNEL", and with 1 or 0 gives "1 IMAGE | CHANNEL". Other albums with a
            // non-empty owner name show "BY " and the name in upper case. Otherwise 4 pictures and
            // 2 shares give "4 IMAGES | 2 INVITED". getType must be non-null, and past the first
            // two cases so must the owner and its full name.
            if (album.getType().equals("BOOKMARK")) {
                if (pictureCount > 1) {
                    description = String.format(Locale.US, STATUS_BOOKMARK, pictureCount);
                } else {
                    description = String.format(Locale.US, STATUS_BOOKMARK, pictureCount);
                }
            } else if (album.getType().equals("CHANNEL")) {
                if (pictureCount > 1) {
                    description = String.format(Locale.US, STATUS_CHANNEL, pictureCount);
                } else {
                    description = String.format(Locale.US, STATUS_CHANNEL_0_IMAGE, pictureCount);
                }
            } else if (!album.getOwner().getFullName().isEmpty()) {
                description = String.format(Locale.US, STATUS_SHARED, album.getOwner().getFullName().toUpperCase());
            } else {
                if (pictureCount > 1) {
                    description = String.format(Locale.US, STATUS_DEFAULT, pictureCount, sharedCount);
                } else {
                    description = String.format(Locale.US, STATUS_DEFAULT_0_IMAGE, pictureCount, sharedCount);
                }
            }

            txtDesc.setText(description);

            if (selectedItems.contains(album.getId())) {
                imgCheck.setVisibility(View.VISIBLE);
            } else {
                imgCheck.setVisibility(View.GONE);
            }

            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle runs first. update then re-sets the same album at its current
                    // position and notifies a change, which rebinds the row so imgCheck follows
                    // the toggle; update ignores NO_POSITION.
                    selectItem(album.getId());
                    update(getAdapterPosition(), album);
                    onMainClick(album, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Toggles membership, so an id is held at most once.
     */
    private void selectItem(String id) {
        if (selectedItems.contains(id)) {
            selectedItems.remove(id);
        } else {
            selectedItems.add(id);
        }
    }

    /**
     * Returns selected ids only for albums now in mArrayList, in list order, so ids whose album a
     * filter has hidden are left out. With a and c selected and the list filtered to b and c, the
     * result is [c].
     */
    public ArrayList<String> getSelectedSkills() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0 ; i < mArrayList.size(); i++) {
            if (selectedItems.contains(((Album) mArrayList.get(i)).getId())) {
                list.add(String.valueOf(((Album) mArrayList.get(i)).getId()));
            }
        }

        return list;
    }

    /* Search method*/
    public void addAllNew (ArrayList<Album> albums){
        // Appends to the shown list and notifies only the new range: 3 shown plus 2 new notifies
        // positions 3 and 4.
        int start = getItemCount();
        mArrayList.addAll(albums);
        allAlbums.clear();
        allAlbums.addAll(albums);
        notifyItemRangeInserted(start, albums.size());
    }

    public void filter(String text)
    {
        ArrayList<Album> matches = new ArrayList<>();
        for(Album album: allAlbums)
        {
            // Case-insensitive substring match in the default locale; empty text matches every
            // album in allAlbums, in their order.
            if(album.getName().toLowerCase().contains(text.toLowerCase()))
            {
                matches.add(album);
            }
        }
        //update recyclerview
        filterList(matches);
    }

    public void filterList (ArrayList<Album> albums){
        // Replaces the shown contents in place and redraws every row.
        mArrayList.clear();
        mArrayList.addAll(albums);
        notifyDataSetChanged();
    }

}
