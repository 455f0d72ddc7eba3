/*
 * Shared protocol constants for the frame's Bluetooth GATT setup, used by the controllers in this
 * package. The int values are 16-bit service and characteristic identifiers, which
 * RegisterFrameController converts to full UUIDs through UUIDUtils. The byte values are state
 * codes exchanged over those characteristics. They are only meaningful per characteristic, because
 * several groups reuse the same bytes; for example, 0x32 is both AUTH_TYPE_OPEN and
 * CONN_STATE_CONNECTING.
 */
package com.pelsara.pixo.controller.frame;

import android.content.Context;

import com.pelsara.pixo.controller.Controller;

/**
 * Holds no state of its own, so subclasses inherit only the constants and Controller's context
 * handling.
 */
public abstract class FrameController extends Controller {
    /* Registration UUIDs */
    static final int WIFI_CONFIG_SERVICE = 0xEEFB;
    static final int WIFI_GET_SSID_LIST = 0xCDFD;
    static final int WIFI_SSID_LIST = 0xCDFE;

    /* Wifi */
    static final int WIFI_CONNECTION_STATE = 0xDDF8;
    static final int WIFI_SSID = 0xDDF9;
    static final int WIFI_KEY = 0xDDFA;
    static final int WIFI_USERNAME = 0xDDFB;
    static final int WIFI_AUTH_TYPE= 0xDDFC;

    /* Account registration */
    static final int FRAME_REGISTER_SERVICE = 0xEEFD;
    static final int FRAME_USER_ID = 0xDE00;
    static final int FRAME_USER_EMAIL_ID = 0xDE01;
    static final int FRAME_REGISTRATION_STATE = 0xDE02;
    static final int FRAME_SERVER = 0xDE03;
    static final int FRAME_UUID = 0xDE04;

    /* States */
    //Connection states:
    static final byte CONN_STATE_CONNECTED = 0x31; //'1'
    static final byte CONN_STATE_CONNECTING = 0x32; //'2'
    static final byte CONN_STATE_START = 0x33; //'3'
    static final byte CONN_STATE_NO_CONNECT  = 0x30; //'0';
    //Authentication Types:
    static final byte AUTH_TYPE_OPEN  = 0x32; //'2'
    static final byte AUTH_TYPE_QUERY  = 0x34; //'4'
    static final byte AUTH_TYPE_KEY  = 0x30; //'0'
    static final byte AUTH_TYPE_USER_KEY  = 0x31; //'1'
    static final byte AUTH_TYPE_SEARCHING  = 0x33; //'3'
    //Registration States:
    static final byte REGISTRATION_STARTED = 0x32; //'2'
    static final byte REGISTRATION_SUCCESSFUL = 0x31; //'1'
    static final byte REGISTRATION_NOT_REGISTERED = 0x30; //'0'
    static final byte REGISTRATION_START = 0x33; //'3'
    /**
     * Matches only when the state characteristic is read as a signed 8-bit value. Read as
     * unsigned, the byte 0xFF becomes 255 and never equals -1.
     */
    static final byte REGISTRATION_FAILURE = -1;
    //Servers:
    static final byte SERVER_PROD = 0x32; //'2'
    static final byte SERVER_STAGE = 0x31; //'1'
    static final byte SERVER_DEV = 0x30; //'0'

    protected FrameController(Context context) {
        super(context);
    }
}
