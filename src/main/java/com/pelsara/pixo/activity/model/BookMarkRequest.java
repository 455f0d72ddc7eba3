package com.pelsara.pixo.activity.model;

/**
 * Request body adding or removing (method) a bookmark on a picture, by uuid.
 */
public class BookMarkRequest {

    private String action;
    private String method;
    private String uuid;

    public void setAction(String action) {
        this.action = action;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
