/*
 * Receives messages on a topic whose suffix is the stored pattern formatted with "pixo-" plus the
 * connection's client ID, rebuilt before each subscribe and unsubscribe.
 */
package com.pelsara.pixo.mqtt.topic;

import java.util.Locale;

public class ClientTopic extends ReceiverTopic {
    private String topicBase;

    public ClientTopic(String baseTopic) throws Exception {
        // The empty suffix is a placeholder, and the base topic stays null, so the formatted
        // suffix alone names the topic.
        super("");
        this.topicBase = baseTopic;
    }

    @Override
    public boolean subscribe() {
        setTopicSuffix(getTopicSuffix());
        return super.subscribe();
    }

    @Override
    public boolean unsubscribe() {
        setTopicSuffix(getTopicSuffix());
        return super.unsubscribe();
    }

    private String getTopicSuffix() {
        return String.format(Locale.US, topicBase, "pixo-" + getConnection().getClientId());
    }
}
