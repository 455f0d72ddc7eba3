package com.pelsara.pixo.activity.login;

/**
 * Request body asking the server whether a username or an email may be used for a new account.
 */
public class ValidationRequest {

    private String action;
    private String username;
    private String email;

    public void setAction(String action) {
        this.action = action;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
