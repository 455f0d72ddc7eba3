package com.pelsara.pixo.model;

/**
 * Request body for the calls keyed by an account email (ForgotPassword, IsSubscribed,
 * GetActivityLog). get selects what to read and set_viewed marks the log as seen.
 */
public class GetActivityLogRequest {

    private String action;
    private String email;
    private String get;
    private String set_viewed;

    public void setAction(String action) {
        this.action = action;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGet(String get) {
        this.get = get;
    }

    public void setSet_viewed(String set_viewed) {
        this.set_viewed = set_viewed;
    }
}
