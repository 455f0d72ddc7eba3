/*
 * Carries favourites back to a Callback, either as one FavData or as RealmResults.
 */
package com.pelsara.pixo.controller.favourite;

import com.pelsara.pixo.realm.RealmResponse;

import io.realm.RealmResults;

public class FavResponse extends RealmResponse<FavData> {


    public FavResponse(FavData data) {
        super(data);
    }

    public FavResponse(RealmResults<FavData> results) {
        super(results);
    }

}
