package com.pelsara.pixo.activity.model;

/**
 * Request body naming an action and the id of the object it works on (album, member, frame...).
 */
public class GeneralRequestDto {

    private String action;
    private String id;

    public void setAction(String action) {
        this.action = action;
    }

    public void setId(String id) {
        this.id = id;
    }
}
