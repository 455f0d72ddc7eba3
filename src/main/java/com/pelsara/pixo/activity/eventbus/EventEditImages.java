package com.pelsara.pixo.activity.eventbus;

import java.util.ArrayList;

/**
 * Posted by CameraRollActivity with the image paths picked for an album being edited.
 */
public class EventEditImages {

    private ArrayList<String> arrayList;

    public EventEditImages(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    public ArrayList<String> getArrayList() {
        return arrayList;
    }
}
