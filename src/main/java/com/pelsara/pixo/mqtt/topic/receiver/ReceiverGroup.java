package com.pelsara.pixo.mqtt.topic.receiver;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * A group of receivers.
 */
public class ReceiverGroup {
    /**
     * Maps each command to its receivers in the order they were added.
     */
    private HashMap<String, LinkedList<MqttReceiver>> receivers;

    public ReceiverGroup() {
        receivers = new HashMap<>();
    }

    public ReceiverGroup(MqttReceiver... receivers) {
        this();
        addReceivers(receivers);
    }

    public ReceiverGroup(ReceiverGroup receivers) {
        this();
        addReceivers(receivers);
    }

    /**
     * Add a receiver that will be run when a message is caught on this topic.
     * @param receiver The receiver.
     */
    public void addReceiver(MqttReceiver receiver) {
        String key = receiver.getCommandString();
        LinkedList<MqttReceiver> existingReceivers = receivers.get(key);
        // True when no list exists yet. The new list is put only after the add, so this path never
        // leaves an empty list.
        boolean isNewList = (existingReceivers == null);
        if (isNewList) {
            existingReceivers = new LinkedList<>();
        }

        // Duplicates are kept; a receiver added twice runs twice per message.
        existingReceivers.addLast(receiver);
        if (isNewList) {
            receivers.put(key, existingReceivers);
        }

    }

    /**
     * Unregister a receiver that will be run when a message is caught on this topic.
     * @param receiver The receiver.
     */
    public void removeReceiver(MqttReceiver receiver) {
        String key = receiver.getCommandString();
        LinkedList<MqttReceiver> existingReceivers = receivers.get(key);
        if (existingReceivers != null)  {
            // Removes only the first equal occurrence, so one copy of a duplicate stays.
            existingReceivers.remove(receiver);
            // Dropping the empty list makes getReceiverList return null again for this command.
            if (existingReceivers.size() == 0)
                receivers.remove(key);
        }
    }

    /**
     * Add a list of receivers that will be run when a message is caught on this topic.
     * @param receivers The list of receivers.
     */
    public void addReceivers(MqttReceiver... receivers) {
        for (MqttReceiver receiver: receivers) {
            addReceiver(receiver);
        }
    }

    /**
     * Unregister a list of receivers that will be run when a message is caught on this topic.
     * @param receivers The list of receivers.
     */
    public void removeReceivers(MqttReceiver... receivers) {
        for (MqttReceiver receiver: receivers) {
            removeReceiver(receiver);
        }
    }

    /**
     * Add a list of receivers that will be run when a message is caught on this topic.
     * @param receivers The list of receivers.
     */
    public void addReceivers(ReceiverGroup receivers) {
        for (String key: receivers.getKeys()) {
            LinkedList<MqttReceiver> existingReceivers = this.receivers.get(key);
            if (existingReceivers == null) {
                // The list is copied, though the receivers themselves are shared, so the groups'
                // lists stay independent.
                this.receivers.put(key, new LinkedList<>(receivers.getReceiverList(key)));
            } else {
                existingReceivers.addAll(receivers.getReceiverList(key));
            }
        }
    }

    /**
     * Unregister a list of receivers that will be run when a message is caught on this topic.
     * @param receivers The list of receivers.
     */
    public void removeReceivers(ReceiverGroup receivers) {
        for (String key: receivers.getKeys()) {
            LinkedList<MqttReceiver> existingReceivers = this.receivers.get(key);
            if (existingReceivers != null) {
                // Removes every equal occurrence. An emptied list stays in the map, so
                // getReceiverList then returns an empty list rather than null.
                existingReceivers.removeAll(receivers.getReceiverList(key));
            }
        }
    }

    /**
     * Remove all receivers so they no longer receive messages from this topic.
     */
    public void removeAllReceivers() {
        // A new map is used, so lists already handed out by getReceiverList keep their receivers.
        this.receivers = new HashMap<>();
    }

    /**
     * Get the list of receivers associated with a command.
     * @param command The command the receivers are associated with.
     * @return The list of receivers.
     */
    public LinkedList<MqttReceiver> getReceiverList(String command) {
        // Null when no receiver was added for the command. Otherwise the live list is returned,
        // not a copy.
        return receivers.get(command);
    }

    private Iterable<String> getKeys() {
        return receivers.keySet();
    }
}
