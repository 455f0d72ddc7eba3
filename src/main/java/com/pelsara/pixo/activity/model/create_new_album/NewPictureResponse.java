package com.pelsara.pixo.activity.model.create_new_album;

import java.util.List;

/**
 * Reply of NewPicture: the ids the server gave the new pictures, in request order, and the URL
 * their files go to.
 */
public class NewPictureResponse {

    private List<String> picture_ids;
    private String upload_url;

    public List<String> getPicture_ids() {
        return picture_ids;
    }

    public String getUpload_url() {
        return upload_url;
    }
}
