/*
 * A Response carrying either one Realm object or a RealmResults list. The constructor used decides
 * the type code and which field is filled.
 */
package com.pelsara.pixo.realm;

import com.pelsara.pixo.callback.Response;

import io.realm.RealmModel;
import io.realm.RealmResults;

public abstract class RealmResponse<E extends RealmModel> extends Response {

    public static final int TYPE_REALM_OBJECT = 256;
    public static final int TYPE_REALM_RESULTS = 257;

    private E data;
    private RealmResults<E> dataList;

    public RealmResponse(E data){
        super(data);

        this.data = data;
        setType(TYPE_REALM_OBJECT);
    }

    public RealmResponse(RealmResults<E> data){
        super(data);
        this.dataList = data;
        setType(TYPE_REALM_RESULTS);
    }

    public E getItem(){
        return data;
    }

    public RealmResults<E> getList(){
        return dataList;
    }

    /**
     * Queries the list for a "name" field containing the text, case-sensitively by default. This
     * works only on list-built responses, where dataList is set.
     */
    public RealmResults<E> getFilter(String name){
        return dataList.where().contains("name", name).findAll();
    }
}
