package com.pelsara.pixo.activity.model;

/**
 * Request body confirming an email address with the code that the verification email sent.
 */
public class VerifyEmailRequest {

    private String action;
    private String code;

    public void setAction(String action) {
        this.action = action;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
