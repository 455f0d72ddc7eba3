package com.pelsara.pixo.api.request;

/**
 * Login request: the user name or email with a password, or a social account (accountType,
 * accountId), plus the app version and the device it comes from.
 */
public class UserLoginRequest {

    private String action;
    private String user;
    private String password;
    private String accountType;
    private String accountId;
    private String version;
    private MobileDevice mobile_device;

    public void setAction(String action) {
        this.action = action;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMobile_device(MobileDevice mobile_device) {
        this.mobile_device = mobile_device;
    }
}
