/*
 * Binds like-screen channel items into item_favorite rows, showing the name, "BY" plus the owner's
 * upper-cased full name, a fixed unfilled like icon and a 500 by 200 thumbnail loaded with Glide.
 * It sets no click listeners and displays the list it was given as is.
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
import com.pelsara.pixo.activity.model.like.ChannelsItem;
import com.pelsara.pixo.util.Image;

import java.util.ArrayList;

public class LikeAdapter extends RecyclerView.Adapter<LikeAdapter.ViewHolder> {
    private ArrayList<ChannelsItem> channels;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name,tv_ownerName;
        public ImageView iv_album;
        public ImageButton ib_heart;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_ownerName = itemView.findViewById(R.id.tv_ownerName);
            iv_album = itemView.findViewById(R.id.iv_album);
            ib_heart = itemView.findViewById(R.id.ib_heart);
        }
    }

    /**
     * The list is kept by reference, so the caller's later changes to it show up only after a
     * notify call on this adapter.
     */
    public LikeAdapter(Context context, ArrayList<ChannelsItem> channels) {
        mContext = context;
        this.channels = channels;
    }

    @Override
    public LikeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorite, parent, false);
        return new LikeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LikeAdapter.ViewHolder holder, int position) {
        // Both the owner and the thumbnail are dereferenced without checks, so every item needs a
        // non-null owner and a non-null thumbnail.
        String thumbnail = Image.getImageURL(channels.get(position).getThumbnail(),500,200);
        holder.tv_name.setText(channels.get(position).getName());
        holder.tv_ownerName.setText("BY "+channels.get(position).getOwner().getFullName().toUpperCase());
        // The icon is always unfilled here, whatever the item holds.
        holder.ib_heart.setImageResource(R.drawable.thumbs_up_unfilled);
        if(!channels.get(position).getThumbnail().isEmpty()){
            Glide.with(mContext)
                    .load(thumbnail)
                    .into(holder.iv_album);
        }else{
            // An empty thumbnail clears any Glide request on the view and blanks the image, so a
            // recycled row drops the previous picture.
            Glide.with(mContext).clear(holder.iv_album);
            holder.iv_album.setImageBitmap(null);
        }
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
