/*
 * Shows a Realm collection in a RecyclerView. The layout manager is linear unless a subclass
 * replaces it. setupLayout builds the adapter on the first call and only swaps data and the
 * fromWhere tag on later calls. When the data is RealmResults, a change listener is attached that
 * redraws the whole list on every Realm change. The previous results lose that listener whenever
 * the data is replaced. The container and its adapter hold the same collection, so addItem inserts
 * through the container, and deletePos removes through the adapter.
 */
package com.pelsara.pixo.realm;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmResults;

/**
 * A RecyclerView bound to a Realm collection. Call setupLayout before deletePos, updateItem or
 * addItem, because until then the adapter and data are null.
 */
public class RealmContainer<E extends RealmModel> extends RecyclerView {

    private RealmContainerAdapter<E> adapter;
    private OrderedRealmCollection<E> data;
    private RealmChangeListener<RealmResults<E>> listener;

    public RealmContainer(Context context) {
        super(context);
    }

    /**
     * orientation is passed to LinearLayoutManager with reverseLayout false, so items run start to
     * end.
     */
    public RealmContainer(Context context, int orientation){
        super(context);
        setLayoutManager(new LinearLayoutManager(context,orientation,false));
    }

    /**
     * The LinearLayoutManager reads its orientation and related options from the same XML
     * attributes as the view.
     */
    public RealmContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, attrs, 0, 0));
    }

    public RealmContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, attrs, defStyle, 0));
    }

    /**
     * On a repeat call the creator only contributes its fromWhere tag. The adapter keeps the
     * creator it was built with, so view creation does not change.
     */
    public void setupLayout(OrderedRealmCollection<E> data, RealmContainerAdapter.RealmViewCreator<E> creator){
        if (adapter != null){
            adapter.setFromWhere(creator.getFromWhere());
            replaceDataSet(data);
            return;
        }

        // setData runs before the adapter exists, so its notify step is skipped on this first
        // call.
        setData(data);

        adapter = new RealmContainerAdapter<>(data,creator);

        adapter.setFromWhere(creator.getFromWhere());
        setAdapter(adapter);

    }

    public void deletePos(int pos){
        // the adapter shares this collection and removes the item itself
        adapter.deletePos(pos);
    }

    public void updateItem(int pos){
        adapter.notifyItemChanged(pos);
    }

    public void updateItem(int pos, Object payload){
        adapter.notifyItemChanged(pos, payload);
    }

    /**
     * The data must be mutable, such as a managed RealmList. The insert is visible to the adapter
     * because both hold this same collection reference.
     */
    public void addItem(int pos, E data){
        this.data.add(pos, data);
        adapter.notifyItemInserted(pos);
    }

    protected void replaceDataSet(OrderedRealmCollection<E> data) {
        if(adapter == null) {
            return;
        }
        setData(data);
        // this.data is passed rather than the parameter. They are equal here, but this keeps the
        // adapter pointing at what setData stored.
        adapter.replaceDataSet(this.data);
    }

    /**
     * The listener must be removed from the old results before the field is overwritten. Otherwise
     * the old query would keep triggering refreshes.
     */
    private void setData(OrderedRealmCollection<E> data) {
        if(this.data instanceof RealmResults && listener != null)
            ((RealmResults<E>) this.data).removeChangeListener(listener);
        this.data = data;

        // A single listener instance is created lazily and reused for every results set. This lets
        // removeChangeListener find it later.
        if(listener == null)
            listener = new ResultsChangeListener();

        if(data instanceof RealmResults)
            ((RealmResults<E>) data).addChangeListener(listener);

        if(getAdapter() != null)
            getAdapter().notifyDataSetChanged();
    }
    private class ResultsChangeListener implements RealmChangeListener<RealmResults<E>> {
        @Override
        public void onChange(RealmResults<E> newResults) {
            // Logs a stack trace at error level on every change to show where the change was
            // delivered from.
            Log.e(getClass().getSimpleName(), "onChange", new Throwable());
            getAdapter().notifyDataSetChanged();
        }
    }
}
