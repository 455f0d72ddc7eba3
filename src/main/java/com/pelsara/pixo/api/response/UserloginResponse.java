package com.pelsara.pixo.api.response;

import com.pelsara.pixo.model.User;

/**
 * Reply of UpdateAccount: the member as stored after the change.
 */
public class UserloginResponse {

    private User member;

    public User getMember() {
        return member;
    }
}
