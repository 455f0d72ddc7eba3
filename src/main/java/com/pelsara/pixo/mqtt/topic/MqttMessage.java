package com.pelsara.pixo.mqtt.topic;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message that can be sent over mqtt. This includes information about who is sending the command
 * (who is being represented by the phone), and the command to send.
 *
 * For receiving message, a JSON object will contain information about who is sending the command
 * (whether it be the frame, server, or the app of another user).
 *
 * The JSON object will generally contain who is sending the message, which command that JSON object
 * represents. Much of the information about who and what the JSON object represents will be divided
 * into individual variables.
 *
 * Example JSON which corresponds to generation:
 * {
 *   "sender":"app",
 *   "senderMemberID":"155",
 *   "senderClientID":"client-1",
 *   "command":"sample",
 *   "PARAM1":"value1",
 *   "PARAM2":"value2",
 *   ...
 *   "PARAMn":"valuen"
 * }
 *
 * Example JSON based off of received JSON object:
 * {
 *   "sender":"frame",
 *   "senderFrameID":"fe:01:ab",
 *   "command":"sample",
 *   "PARAM1":"value1",
 *   "PARAM2":"value2",
 *   ...
 *   "PARAMn":"valuen"
 * }
 */
public class MqttMessage {
    private static final String SENDER = "sender";
    private static final String MEMBER_ID = "senderMemberID";
    private static final String CLIENT_ID = "senderClientID";
    private static final String FRAME_ID = "senderFrameID";
    private static final String COMMAND = "command";

    private static final String SENDER_VALUE_APP = "app";
    private static final String DEFAULT_SENDER_VALUE = SENDER_VALUE_APP;
    private static final String SENDER_VALUE_FRAME = "frame";
    private static final String SENDER_VALUE_SERVER = "server";

    private String sender;
    private String memberId;
    private String clientId;
    private String frameId;
    private String command;
    private JSONObject params;

    private JSONObject data;


    /**
     * Generate a command that contains required information about the sender and receiver, with the
     * option of sending optional parameters.
     *
     * @param memberId The member ID of the sender.
     * @param clientId The client ID of the sender.
     * @param command The command to send.
     * @param params The optional parameters to include in the messages. Can be null.
     * @throws JSONException
     */
    public MqttMessage(String memberId, String clientId, String command, JSONObject params) throws JSONException {
        // A missing required field is reported as JSONException, the same type the put calls below
        // throw.
        if (memberId == null || clientId == null || command == null) {
            throw new JSONException("Not all required parameters for MqttMessage are set.");
        }

        // Outgoing messages built here always name the app as sender.
        this.sender = SENDER_VALUE_APP;
        this.memberId = memberId;
        this.clientId = clientId;
        this.command = command;
        this.params = params;

        data = new JSONObject();
        data.put(SENDER, sender);
        data.put(MEMBER_ID, memberId);
        data.put(CLIENT_ID, clientId);
        data.put(COMMAND, command);

        // Params are copied after the fixed fields, so a param named like a fixed field replaces
        // that value in the sent JSON but not in the getters.
        if (params != null) {
            for (Iterator<String> iterator = params.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                data.putOpt(key, params.get(key));
            }
        }
    }

    /**
     * Retrieve a message from a string representing a JSONObject.
     * @param data The string rep.
     * @throws JSONException
     */
    public MqttMessage(String data) throws JSONException {
        this(new JSONObject(data));
    }

    /**
     * Retrieve a message from a byte array representing a JSONObject.
     * @param data The byte array.
     * @throws JSONException
     */
    public MqttMessage(byte[] data) throws JSONException {
        // Decoded with the platform default charset; a null array throws NullPointerException
        // here.
        this(new String(data));
    }

    /**
     * Retrieve a message from a JSON object.
     * @param jsonObject The JSON object.
     * @throws JSONException
     */
    public MqttMessage(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when "sender" is missing. For "server" or any other
        // sender no ID fields are read and they stay null.
        sender = jsonObject.getString(SENDER);
        switch (sender) {
            case SENDER_VALUE_FRAME:
                frameId = jsonObject.getString(FRAME_ID);
                break;

            case SENDER_VALUE_APP:
                memberId = jsonObject.getString(MEMBER_ID);
                clientId = jsonObject.getString(CLIENT_ID);
                break;
        }

        // The command is required for every sender.
        command = jsonObject.getString(COMMAND);

        // params holds every key except the five header keys. It is an empty object, never null,
        // when there are no extra keys.
        params = new JSONObject();
        for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            if (isOptionalKey(key)) {
                params.putOpt(key, jsonObject.opt(key));
            }
        }

        // The received object is kept by reference, so toString echoes it with the header keys and
        // shows any later change to it.
        data = jsonObject;
    }

    public String getSender() {
        return sender;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getFrameId() {
        return frameId;
    }

    public String getCommand() {
        return command;
    }

    public JSONObject getParams() {
        return params;
    }


    @Override
    public String toString() {
        return data.toString();
    }

    /**
     * The frame ID key is excluded even when the sender is the app.
     */
    private boolean isOptionalKey(String key) {
        return !key.equals(SENDER) &&
                !key.equals(MEMBER_ID) &&
                !key.equals(CLIENT_ID) &&
                !key.equals(FRAME_ID) &&
                !key.equals(COMMAND);
    }

}
