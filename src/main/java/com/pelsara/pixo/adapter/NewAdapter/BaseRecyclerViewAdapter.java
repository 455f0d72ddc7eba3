/*
 * Generic RecyclerView adapter that owns the item list mArrayList. Subclasses supply the row
 * layout, the holder and the binding through getView, getViewHolder and setData. The add, update
 * and remove helpers change the list and send the matching notify call, so items should change
 * through them rather than by editing mArrayList directly.
 */
package com.pelsara.pixo.adapter.NewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base Adapter for RecycleView
 */

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {
    public Context mContext;
    private int margin;
    public ArrayList<T> mArrayList = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflated with the parent for its layout params but not attached; RecyclerView attaches
        // the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(getView(), parent, false);

        return getViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        final RecyclerView.ViewHolder holder = viewHolder;
        // The item is captured at bind time and handed to onItemClick, while the position is read
        // again at click time.
        T item =  mArrayList != null && mArrayList.size() > 0 ? mArrayList.get(holder.getAdapterPosition()) : null;
        // setData is skipped for null entries.
        if (mArrayList != null &&  mArrayList.size() > 0 && mArrayList.get(i) != null ) {
            setData(holder, mArrayList.get(i), i);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // this method is call when click on your card row but if you want to set on clickListener on any particular item than implement it inside an adapter

                onItemClick(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Empty by default; subclasses override it to react to whole-row clicks.
     */
    protected void onItemClick(int pos, Object model) { }

    public abstract RecyclerView.ViewHolder getViewHolder(View view);
    public abstract void setData(RecyclerView.ViewHolder holder, T model, int position);
    public abstract int getView();

    public void addAll(ArrayList<T> arrayList) {
        // 5 items plus 1 new notifies an insert of 1 at position 5.
        int start = mArrayList.size();
        mArrayList.addAll(arrayList);
        notifyItemRangeInserted(start, arrayList.size());
    }

    public void addAllRealm(ArrayList<T> arrayList) {
        int start = mArrayList.size();
        mArrayList.addAll(arrayList);
        notifyItemRangeInserted(start, arrayList.size());
    }

    public void updateAll(ArrayList<T> arrayList) {
        // A new list object replaces the old one, so a list obtained earlier from getmArrayList no
        // longer follows the adapter.
        mArrayList = new ArrayList<>();
        mArrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void clear() {
        mArrayList.clear();
        notifyDataSetChanged();
    }

    public void update(int position, T model) {
        // NO_POSITION is -1, returned for holders no longer in the adapter; such updates are
        // dropped.
        if (position != RecyclerView.NO_POSITION) {
            mArrayList.set(position, model);
            notifyItemChanged(position);
        }
    }

    public void add(T t) {
        int position = mArrayList.size();
        mArrayList.add(t);
        notifyItemInserted(position);
    }

    public void addItemAtTop(T t) {
        int position = 0;
        mArrayList.add(position, t);
        notifyItemInserted(position);
    }

    public void removeItem(int pos) {
        // Throws IndexOutOfBoundsException when pos is outside the list; otherwise the whole set
        // is redrawn.
        mArrayList.remove(pos);
        notifyDataSetChanged();
    }

    public ArrayList<T> getmArrayList() {
        return mArrayList;
    }

    public T getItem(int position) {
        // A position at or past the end gives null; a negative position still throws from get.
        if (mArrayList != null && mArrayList.size() > position) {
            return mArrayList.get(position);
        } else {
            return null;
        }
    }
}
