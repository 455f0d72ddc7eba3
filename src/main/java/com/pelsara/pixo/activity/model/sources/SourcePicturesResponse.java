package com.pelsara.pixo.activity.model.sources;

import java.util.List;

/**
 * Reply of GetSourcePics: one page of pictures of a source album.
 */
public class SourcePicturesResponse {

    private List<PicturesData> pictures;

    public List<PicturesData> getPictures() {
        return pictures;
    }
}
