package com.pelsara.pixo.activity.invite;

import java.util.List;

/**
 * Request body reading the public metadata of one member (id) or of several (ids).
 */
public class GetUserMetadataRequest {

    private String action;
    private String id;
    private List<String> ids;

    public void setAction(String action) {
        this.action = action;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
