/*
 * Turns a network-style Response into a Realm write followed by a Realm read. A non-error JSON
 * response is handed to the executor's setData inside an asynchronous transaction. On success, the
 * same executor's getData runs against the shared instance from RealmManager and reports to the
 * wrapped callback. Error responses, responses that are not JSON and transaction failures all end
 * in the wrapped callback's onFailure.
 */
package com.pelsara.pixo.realm;

import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.util.S;

import io.realm.Realm;

public class RealmCallback implements Callback {

    /**
     * Supplies both halves of the work: setData runs inside the write transaction, and getData
     * runs afterwards.
     */
    private RealmQueryExecutor executor;
    /**
     * Receives the final outcome. It is never called on this object's own onCompletion.
     */
    private Callback callback;
    private static final String TAG = "RealmCallback";

    public RealmCallback(RealmQueryExecutor executor, Callback callback){
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onCompletion(Response response){

        // Only this branch writes. The order of checks means an error response of any data type
        // reaches the second branch.
        if (!response.isError() && response.getDataType() == Response.TYPE_JSON) {

            Log.i(TAG, S.get(R.string.i_realm_write));

            final Realm realm = RealmManager.getRealm();

            // executeTransactionAsync runs execute on a Realm background thread with its own
            // instance r. Then exactly one of onSuccess or onError runs on the calling thread.
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm r) {
                    executor.setData(response, r);
                }
            }, new Realm.Transaction.OnSuccess() {

                @Override
                public void onSuccess() {
                    // RealmManager.close may have closed the captured instance. When that happens,
                    // getRealm opens a fresh default instance for the read.
                    Realm realmFinal = realm;

                    // the shared instance may have been closed while the write was running
                    if (realm.isClosed())
                        realmFinal = RealmManager.getRealm();

                    executor.getData(callback,realmFinal);
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable error) {
                    Log.i(TAG, S.get(R.string.i_realm_no_write, "Realm Error"), error);
                    // The throwable's message is wrapped in a new Response, so the callback gets
                    // the same type on every failure path.
                    callback.onFailure(new Response(error.getMessage(), true));
                }
            });
        }
        else if (response.isError()) {
            //if response error, pass it on to the callback
            Log.i(TAG, S.get(R.string.i_realm_no_write, "Bad Response"));
            callback.onFailure(response);
        }
        else {
            Log.i(TAG, S.get(R.string.i_realm_no_write, "Wrong Format"));
            // The response is not an error but has another data type, so a failure Response is
            // built from the same formatted text that was logged.
            callback.onFailure(new Response(S.get(R.string.i_realm_no_write,  "Wrong Format"), true));
        }

    }

    @Override
    public void onFailure(Response response){
        // Upstream failures skip Realm entirely.
        callback.onFailure(response);
    }
}
