package com.pelsara.pixo.model;

import com.pelsara.pixo.api.response.RegisterTvToken;

/**
 * Reply of RegisterTV: the token of the frame registered.
 */
public class TvRegisterResponse {

    private RegisterTvToken token;

    public RegisterTvToken getToken() {
        return token;
    }
}
