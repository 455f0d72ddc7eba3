/*
 * A request bean with four string setters and no getters, and any field never set stays null.
 */
package com.pelsara.pixo.activity.model;

/**
 * Request body changing a frame: its id, label and orientation.
 */
public class SendFrameData {

    private String action;
    private String id;
    private String label;
    /**
     * The orientation is a free string, and nothing here limits its values.
     */
    private String frameOrientation;

    public void setAction(String action) {
        this.action = action;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFrameOrientation(String frameOrientation) {
        this.frameOrientation = frameOrientation;
    }
}
