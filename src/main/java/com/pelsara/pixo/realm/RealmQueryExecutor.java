/*
 * Splits Realm work into a write step and a later read step.
 */
package com.pelsara.pixo.realm;

import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;

import io.realm.Realm;

public interface RealmQueryExecutor{
    void setData(Response response, Realm r);
    void getData(Callback callback, Realm r);
}
