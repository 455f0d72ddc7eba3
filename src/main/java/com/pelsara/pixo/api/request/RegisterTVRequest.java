package com.pelsara.pixo.api.request;

/**
 * Request body registering a TV frame by the PIN it shows, under a label.
 */
public class RegisterTVRequest {

    private String action;
    private String pin;
    private String label;

    public void setAction(String action) {
        this.action = action;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
