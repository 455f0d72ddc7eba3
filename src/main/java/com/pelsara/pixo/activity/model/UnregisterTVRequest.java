/*
 * Holds an action and a frame_id as package-private strings, null until set through the accessors
 * or directly from code in the same package.
 */
package com.pelsara.pixo.activity.model;

public class UnregisterTVRequest
{
    String action;
    String frame_id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getFrame_id() {
        return frame_id;
    }

    public void setFrame_id(String frame_id) {
        this.frame_id = frame_id;
    }
}
