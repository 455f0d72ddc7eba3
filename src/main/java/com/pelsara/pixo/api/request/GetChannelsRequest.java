/*
 * Carries one action string as a request payload, null until setAction is called.
 */
package com.pelsara.pixo.api.request;

public class GetChannelsRequest {

    String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
