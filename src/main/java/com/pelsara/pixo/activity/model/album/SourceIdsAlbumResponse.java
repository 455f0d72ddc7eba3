package com.pelsara.pixo.activity.model.album;

import java.util.List;

/**
 * Reply of GetAlbumById with sourceids_only: for each album, the uuid and source id of its
 * pictures.
 */
public class SourceIdsAlbumResponse {

    private List<AlbumsBean> albums;

    public List<AlbumsBean> getAlbums() {
        return albums;
    }

    /**
     * One album id and its pictures.
     */
    public static class AlbumsBean {

        private String album;
        private List<PicturesBean> pictures;

        public String getAlbum() {
            return album;
        }

        public List<PicturesBean> getPictures() {
            return pictures;
        }
    }

    /**
     * A picture: its uuid and the id it had at its source (on the device, its file id).
     */
    public static class PicturesBean {

        private String uuid;
        private String sourceid;

        public String getUuid() {
            return uuid;
        }

        public String getSourceid() {
            return sourceid;
        }
    }
}
