/*
 * Holds action, id, slideshow interval and queue size as package-private strings, each null until
 * set.
 */
package com.pelsara.pixo.activity.model;

public class SendSlideSpeedData {
    String action;
    String id;
    String slideshowInterval;
    String pelsaraQueueSize;


    public String getPelsaraQueueSize() {
        return pelsaraQueueSize;
    }

    public void setPelsaraQueueSize(String pelsaraQueueSize) {
        this.pelsaraQueueSize = pelsaraQueueSize;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }


    /**
     * The accessors are named slideshow_interval while the field is slideshowInterval; anything
     * serializing by field name sees slideshowInterval.
     */
    public String getSlideshow_interval() {
        return slideshowInterval;
    }

    public void setSlideshow_interval(String slideshowInterval) {
        this.slideshowInterval = slideshowInterval;
    }

    /**
     * Prints all four fields; a null one appears as 'null' in quotes, e.g.
     * slideshow_interval='null' before the setter runs.
     */
    @Override
    public String toString() {
        return "SendSlideSpeedData{" +
                "action='" + action + '\'' +
                ", id='" + id + '\'' +
                ", slideshow_interval='" + slideshowInterval + '\'' +
                ", pelsaraQueueSize='" + pelsaraQueueSize + '\'' +
                '}';
    }
}
