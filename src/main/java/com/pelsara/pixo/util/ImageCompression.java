package com.pelsara.pixo.util;

import android.content.Context;

/**
 * Image compression helper of the camera roll and source album screens. Those screens only
 * create it with their activity; no compression method is called anywhere yet, so none is
 * written here.
 */
public class ImageCompression {

    private final Context context;

    public ImageCompression(Context context) {
        this.context = context;
    }
}
