package com.pelsara.pixo.activity.model;

/**
 * Request body setting a new password with the code that the reset email sent.
 */
public class ResetPasswordRequest {

    private String action;
    private String email;
    private String code;
    private String password;

    public void setAction(String action) {
        this.action = action;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
