package com.pelsara.pixo.activity.login;

import java.util.ArrayList;

/**
 * Reply of Validate: whether the name or email may be used, and why not.
 */
public class ValidationResponse {

    private boolean is_valid;
    private ArrayList<String> error;

    public boolean isIs_valid() {
        return is_valid;
    }

    public ArrayList<String> getError() {
        return error;
    }
}
