package com.pelsara.pixo.activity.eventbus;

import com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver;

/**
 * Wraps a FrameStatusReceiver.FrameStatus for posting on the event bus. The status can be replaced
 * through setFrameStatus, and nothing here rejects null.
 */
public class EventBusFrameStatus {

    /**
     * Current frame status
     */
    private FrameStatusReceiver.FrameStatus frameStatus;

    /**
     * Constructor
     *
     * @param frameStatus {@link com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver.FrameStatus frame status}
     */
    public EventBusFrameStatus(FrameStatusReceiver.FrameStatus frameStatus) {
        this.frameStatus = frameStatus;
    }

    /**
     * Return current frame status
     *
     * @return {@link com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver.FrameStatus frame status}
     */
    public FrameStatusReceiver.FrameStatus getFrameStatus() {
        return frameStatus;
    }

    /**
     * Set current frame status
     *
     * @param frameStatus {@link com.pelsara.pixo.mqtt.topic.receiver.FrameStatusReceiver.FrameStatus frame status}
     */
    public void setFrameStatus(FrameStatusReceiver.FrameStatus frameStatus) {
        this.frameStatus = frameStatus;
    }

}
