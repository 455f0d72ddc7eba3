package com.pelsara.pixo.model;

/**
 * Reply of the simple actions: whether the server did it, and a status text.
 */
public class GenericResponse {

    private boolean success;
    private String status;

    public boolean getSuccess() {
        return success;
    }

    public String getStatus() {
        return status;
    }
}
