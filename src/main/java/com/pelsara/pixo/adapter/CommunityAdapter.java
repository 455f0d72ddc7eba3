/*
 * Shows a list of ChannelCategories in a RecyclerView. Each row is a layout inflated from a
 * resource plus a TextView added in code; binding writes the category name into it and sets a
 * click listener. Clicks reach onItemClick with the row's current position. The list is kept by
 * reference, so callers that change it must call the adapter's notify methods.
 */
package com.pelsara.pixo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.api.response.ChannelCategories;

import java.util.List;

/**
 * List of community channel categories, one row of imageHeight (when given) per category with
 * its name. Taps go to onItemClick, which callers override.
 */
public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {

    /**
     * A null list shows as empty through getItemCount.
     */
    private final List<ChannelCategories> items;
    private final Context context;
    private final int screenWidth;
    private final int imageHeight;

    public CommunityAdapter(List<ChannelCategories> items, Context context, int screenWidth, int imageHeight) {
        this.items = items;
        this.context = context;
        this.screenWidth = screenWidth;
        this.imageHeight = imageHeight;
    }

    /** Called when a row is tapped. Does nothing unless overridden. */
    protected void onItemClick(ChannelCategories item, int position) {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself. The cast needs the
        // layout's root to be a LinearLayout.
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.community_list_item, parent, false);
        TextView name = new TextView(context);
        // Sizes of 0 (screen size unknown) leave the row to wrap its text.
        name.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth > 0 ? screenWidth : ViewGroup.LayoutParams.MATCH_PARENT,
                imageHeight > 0 ? imageHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(name);
        return new ViewHolder(row, name);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ChannelCategories item = items.get(position);
        holder.name.setText(item.getName());
        // Rebinding a recycled row replaces its previous listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because rows can move after binding: a row bound at 3 that
                // moved to 1 reports 1. NO_POSITION, seen during removal or before the next
                // layout, is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onItemClick(items.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the added name view so binding needs no lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView, TextView name) {
            super(itemView);
            this.name = name;
        }
    }
}
