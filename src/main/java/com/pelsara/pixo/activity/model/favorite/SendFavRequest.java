package com.pelsara.pixo.activity.model.favorite;

/**
 * Request body marking a channel as favourite or not (method).
 */
public class SendFavRequest {

    private String action;
    private String method;
    private String id;

    public void setAction(String action) {
        this.action = action;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setId(String id) {
        this.id = id;
    }
}
