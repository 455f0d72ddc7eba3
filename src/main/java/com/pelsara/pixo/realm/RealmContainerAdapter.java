/*
 * Adapts an ordered Realm collection to RecyclerView. Views come from a RealmViewCreator and are
 * wrapped in RealmHolder. Binding passes the item at the position plus the current fromWhere
 * string to the view's fillData. The collection can be replaced or shrunk through replaceDataSet
 * and deletePos.
 */
package com.pelsara.pixo.realm;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmModel;

public class RealmContainerAdapter<E extends RealmModel> extends RecyclerView.Adapter<RealmContainerAdapter.RealmHolder<E>> {

    private OrderedRealmCollection<E> list;
    private RealmViewCreator<E> creator;
    private String fromWhere;

    public RealmContainerAdapter(OrderedRealmCollection<E> list,RealmViewCreator<E> creator){
        this.list = list;
        this.creator = creator;
        // This is the initial tag. setFromWhere can override it later without touching the
        // creator.
        this.fromWhere = creator.getFromWhere();
    }

    @Override
    public RealmHolder<E> onCreateViewHolder(ViewGroup parent, int viewType){

        RealmView<E> view = creator.create(parent, viewType);
        return new RealmHolder<>(view);
    }

    @Override
    public int getItemCount(){
        // A null collection or one that is no longer valid, for example after its Realm closed,
        // counts as empty, so nothing is bound from it.
        if(list != null && list.isValid()) {
            return list.size();
        }else
            return 0;
    }

    @Override
    public void onBindViewHolder(RealmHolder<E> rrh, int position){
        // The tag is read at bind time, so a changed fromWhere shows up only on rows bound
        // afterwards.
        rrh.fillData(list.get(position), fromWhere);
    }

    /**
     * Delegates binding to the RealmView it wraps, whose getView becomes the holder's item view.
     */
    public static class RealmHolder<E extends RealmModel> extends RecyclerView.ViewHolder{
        private RealmView<E> view;

        public RealmHolder(RealmView<E> item){
            super(item.getView());
            view = item;
        }

        public void fillData(E model, String fromWhere){
            view.fillData(model, fromWhere);
        }
    }

    public interface RealmView<E extends RealmModel>{
        View getView();
        void fillData(E model, String fromWhere);
    }
    public interface RealmViewCreator<E extends RealmModel>{
        RealmView<E> create(ViewGroup parent, int viewType);
        String getFromWhere();
    }

    public void deletePos(int pos){
        // The item is removed from the collection first, so the size already matches when the
        // removal is notified.
        list.remove(pos);
        notifyItemRemoved(pos);
    }

    protected void replaceDataSet(OrderedRealmCollection<E> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * This does not notify. Callers that need visible rows updated must trigger a rebind.
     */
    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public String getFromWhere() {
        return fromWhere;
    }
}
