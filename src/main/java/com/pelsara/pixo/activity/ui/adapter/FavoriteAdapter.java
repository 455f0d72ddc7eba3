/*
 * Binds a list of FavoritesItem entries to favourite rows showing name, owner and a thumbnail
 * loaded with Glide, and routes heart taps to the onFavClick hook, which does nothing unless a
 * subclass overrides it. The list is kept by reference, so the caller's changes show up only after
 * it notifies the adapter.
 */
package com.pelsara.pixo.activity.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.model.favorite.FavoritesItem;
import com.pelsara.pixo.util.Image;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {

    private Context mContext;

    private ArrayList<FavoritesItem> favorites;


    public FavoriteAdapter(Context context, ArrayList<FavoritesItem> favorites) {
        mContext = context;
        this.favorites = favorites;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The URL is built before the emptiness check below, so it is computed even when it goes
        // unused.
        String thumnailImgUrl = Image.getImageURL(favorites.get(position).getThumbnail(), 500, 200);
        holder.tv_name.setText(favorites.get(position).getName());
        // Owner names are upper-cased with the default locale, so an owner named album owner shows
        // as "BY ALBUM OWNER".
        holder.tv_ownerName.setText("BY " + favorites.get(position).getOwner().getFullName().toUpperCase());
        if (!favorites.get(position).getThumbnail().isEmpty()) {
            Glide.with(mContext)
                    .load(thumnailImgUrl)
                    .into(holder.iv_album);
        } else {
            // Clearing both the Glide request and the bitmap keeps a recycled view from showing
            // the previous row's picture or receiving its late load.
            Glide.with(mContext).clear(holder.iv_album);
            holder.iv_album.setImageBitmap(null);
        }


        holder.ib_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPosition = holder.getAdapterPosition();
                // A tap while the row is being removed or laid out yields NO_POSITION (-1), and
                // get(-1) would throw.
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                onFavClick(favorites.get(adapterPosition), adapterPosition);
            }
        });

    }

    @Override
    public int getItemCount() {
        return favorites.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;

        public TextView tv_ownerName;

        public ImageView iv_album;

        public ImageButton ib_heart;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_ownerName = (TextView) itemView.findViewById(R.id.tv_ownerName);
            iv_album = (ImageView) itemView.findViewById(R.id.iv_album);
            ib_heart = (ImageButton) itemView.findViewById(R.id.ib_heart);

        }
    }

    /**
     * Subclass hook; receives the tapped item and its position at tap time.
     */
    protected void onFavClick(FavoritesItem favorite, int adapterPosition) {
    }


}
