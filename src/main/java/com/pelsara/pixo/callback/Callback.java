/*
 * Receives a request's Response on either completion or failure.
 */
package com.pelsara.pixo.callback;

public interface Callback {

    void onFailure(Response response);
    void onCompletion(Response response);
}
