/*
 * Holds one lazily opened default Realm and one lazily opened in-memory Realm in static fields.
 * close resets both fields to null, so the next getter call opens a new instance.
 */
package com.pelsara.pixo.realm;

import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmManager {

    private static Realm realm;
    private static Realm inMemoryRealm;

    public static Realm getRealm(){
        if(realm == null)
            realm = Realm.getDefaultInstance();

        return realm;
    }

    public static Realm getInMemoryRealm(){
        if(inMemoryRealm == null){
            // This in-memory configuration allows write transactions on the UI thread, unlike the
            // default configuration's behavior.
            inMemoryRealm = Realm.getInstance(new RealmConfiguration.Builder()
                    .inMemory()
                    .name("java.transient.realm")
                    .allowWritesOnUiThread(true)
                    .build());
        }

        return inMemoryRealm;
    }
    public static void close(){
        Log.d("RealmManager","close()");
        if(realm != null){
            realm.close();
            realm = null;
        }

        if(inMemoryRealm != null){
            inMemoryRealm.close();
            inMemoryRealm = null;
        }
    }

    /**
     * Clears only instances that are currently open, then closes them. Any exception is logged and
     * swallowed, and in that case close is not reached.
     */
    public static void deleteRealmData(){
        try {
            if(realm!= null){
                realm.executeTransaction(r -> {
                    r.deleteAll();
                });
            }
            if(inMemoryRealm!= null){
                inMemoryRealm.executeTransaction(r -> {
                    r.deleteAll();
                });
            }

            close();
        }catch (Exception e){
            Log.e("RealmManager","error deleting realm",e);

        }
    }
}
