package com.pelsara.pixo.api.request;

/**
 * The device a login comes from, sent inside the login request.
 */
public class MobileDevice {

    private String device_id;
    private String os;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
