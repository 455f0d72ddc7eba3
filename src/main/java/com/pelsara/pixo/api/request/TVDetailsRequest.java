/*
 * Request payload pairing an action string with a frame_id; both stay null until their setters
 * run.
 */
package com.pelsara.pixo.api.request;

public class TVDetailsRequest {

    String action;
    String frame_id;

    public String getFrame_id() {
        return frame_id;
    }

    public void setFrame_id(String frame_id) {
        this.frame_id = frame_id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
