package com.pelsara.pixo.api.response;

/**
 * Token of a TV frame newly registered: its frame id.
 */
public class RegisterTvToken {

    private String id;

    public String getId() {
        return id;
    }
}
