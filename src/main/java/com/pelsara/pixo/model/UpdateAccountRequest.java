/*
 * Request holder that callers fill through setters and then pass on whole. It has no getters and
 * no constructor, so any field left unset stays null and nothing in this class reads the values
 * back.
 */
package com.pelsara.pixo.model;

import java.util.List;

/**
 * Request body for UpdateAccount and CreateAccount: account fields to change, the current password
 * and an optional new one.
 */
public class UpdateAccountRequest {

    /**
     * Field names are kept in snake case exactly as written, unlike the setters' mixed style.
     * Renaming one breaks nothing in this class.
     */
    private String action;
    private String account_id;
    private String account_type;
    private String android_id;
    private String os;
    private String version;
    private String username;
    private String full_name;
    private String email;
    private String password;
    private String new_password;
    private List<String> interests;

    public void setAction(String action) {
        this.action = action;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNew_password(String new_password) {
        this.new_password = new_password;
    }

    /**
     * The list reference itself is stored, not a copy, so later changes to the caller's list show
     * in this request.
     */
    public void setInterests(List<String> interests) {
        this.interests = interests;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
