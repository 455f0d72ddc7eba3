package com.pelsara.pixo.activity.model;

import java.util.List;

/**
 * Reply of GetPIN: the PINs that unregistered TVs on the network show.
 */
public class GetPINResponse {

    private List<String> pins;

    public List<String> getPins() {
        return pins;
    }
}
