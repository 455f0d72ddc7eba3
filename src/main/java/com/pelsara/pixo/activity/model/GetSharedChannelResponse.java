package com.pelsara.pixo.activity.model;

/**
 * Reply of GetSharedChannel: the id of the shared channel (album) made.
 */
public class GetSharedChannelResponse {

    private String id;

    public String getId() {
        return id;
    }
}
