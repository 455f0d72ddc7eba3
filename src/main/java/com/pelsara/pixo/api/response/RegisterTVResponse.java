package com.pelsara.pixo.api.response;

/**
 * This is the response object that will be sent
 * on a registerTV call
 * */
public class RegisterTVResponse {

    private RegisterTvToken token;

    public RegisterTvToken getToken() {
        return token;
    }

    public void setToken(RegisterTvToken token) {
        this.token = token;
    }
}
