/*
 * Lists pictures by URL, one PictureView created in code per row, and marks the row at index
 * nowPlaying as playing when it is bound. replaceDataSet swaps in a new array and index and
 * refreshes everything. insertItems appends URLs and leaves nowPlaying unchanged, which stays
 * valid because existing indices do not move.
 */
package com.pelsara.pixo.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.view.PictureView;

import java.util.Arrays;

public class PictureContainerAdapter extends RecyclerView.Adapter<PictureContainerAdapter.PictureViewHolder> {
    private String[] urls;
    private int nowPlaying;

    protected static class PictureViewHolder extends RecyclerView.ViewHolder {
        private PictureView view;

        public PictureViewHolder(PictureView itemView) {
            super(itemView);
            this.view = itemView;
        }

        public void bindData(String url, boolean playing, int pos) {
            view.bindData(url, playing, pos);
        }
    }

    public PictureContainerAdapter(String[] urls, int nowPlaying) {
        // The caller's array is kept as is, not copied.
        this.urls = urls;
        this.nowPlaying = nowPlaying;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PictureView view = new PictureView(parent.getContext());
        return new PictureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        // A nowPlaying outside 0 to length - 1, such as -1, marks no row as playing.
        holder.bindData(urls[position], position == nowPlaying, position);
    }


    @Override
    public int getItemCount() {
        return urls.length;
    }

    public void replaceDataSet(String[] urls, int nowPlaying) {
        this.urls = urls;
        this.nowPlaying = nowPlaying;
        notifyDataSetChanged();
    }

    public void insertItems(String[] newUrls) {
        int orgLen = urls.length;
        // 3 URLs plus 2 new grow the array to 5, fill indices 3 and 4, and notify an insert of 2
        // at position 3.
        urls = Arrays.copyOf(urls, urls.length + newUrls.length);
        for (int i = orgLen; i < urls.length; i++) {
            urls[i] = newUrls[i - orgLen];
        }
        notifyItemRangeInserted(orgLen, newUrls.length);
    }
}
