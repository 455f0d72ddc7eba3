/*
 * Holds two lists of PelsaraAlbumsData, pelsara_albums and shared_pelsara_albums, and each list is
 * read or replaced whole through its getter and setter.
 */
package com.pelsara.pixo.activity.model.share_extension;

import java.util.ArrayList;

public class PelsaraAlbumResponse {

    /**
     * Package-private with no initializer, so both getters return null until the matching setter
     * runs.
     */
    ArrayList<PelsaraAlbumsData> pelsara_albums;
    ArrayList<PelsaraAlbumsData> shared_pelsara_albums;

    public ArrayList<PelsaraAlbumsData> getShared_pelsara_albums() {
        return shared_pelsara_albums;
    }

    public void setShared_pelsara_albums(ArrayList<PelsaraAlbumsData> shared_pelsara_albums) {
        this.shared_pelsara_albums = shared_pelsara_albums;
    }

    public ArrayList<PelsaraAlbumsData> getPelsara_albums() {
        return pelsara_albums;
    }

    public void setPelsara_albums(ArrayList<PelsaraAlbumsData> pelsara_albums) {
        this.pelsara_albums = pelsara_albums;
    }
}
