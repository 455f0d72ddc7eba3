package com.pelsara.pixo.activity.model;

/**
 * Reply of ProcessTransaction: whether the receipt was valid.
 */
public class ProcessTransactionResponse {

    private boolean is_valid;

    public boolean isIs_valid() {
        return is_valid;
    }
}
