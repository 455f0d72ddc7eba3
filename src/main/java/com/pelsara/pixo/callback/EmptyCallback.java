/*
 * Callback that discards both completion and failure responses unhandled.
 */
package com.pelsara.pixo.callback;

public class EmptyCallback implements Callback {

    @Override
    public void onFailure(Response response) {

    }

    @Override
    public void onCompletion(Response response) {

    }
}
