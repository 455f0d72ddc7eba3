package com.pelsara.pixo.activity.model.sources;

/**
 * Request body for the source actions (GetSourceAlbums, GetSourcePics, GetSourceParameters): which
 * source, which album or board of it, and the page to read.
 */
public class SourcesRequest {

    private String action;
    private String source;
    private String id;
    private int start_index;
    private int max_results;

    public void setAction(String action) {
        this.action = action;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStart_index(int start_index) {
        this.start_index = start_index;
    }

    public void setMax_results(int max_results) {
        this.max_results = max_results;
    }
}
