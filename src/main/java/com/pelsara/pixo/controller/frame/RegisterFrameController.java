/*
 * Sets up an unregistered frame over Bluetooth LE as a chain of GATT callbacks. The chain
 * connects, discovers services, writes the phone's SSID with an auth-type query, and waits for the
 * auth-type notification. It then gets credentials (prompting unless the network is open), writes
 * them, starts the wifi connection and waits for its state. On success it writes the user id,
 * email and server, starts registration, waits for the registration state, and finally reads the
 * frame UUID, which is passed to onSuccess. The current device and setupCallback are shared across
 * the chain and replaced by each setupFrame call. Failures go to onFailure with a message.
 */
package com.pelsara.pixo.controller.frame;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.bluetooth.DeviceWrapper;
import com.pelsara.pixo.bluetooth.ServiceWrapper;
import com.pelsara.pixo.model.User;
import com.pelsara.pixo.util.Internet;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.util.UUIDUtils;

import java.util.Locale;

/**
 * Controller for registering an unregistered Pixo frame.
 */
public class RegisterFrameController extends FrameController {
    /**
     * Created by the first getInstance call. Later calls only replace its context.
     */
    public static RegisterFrameController instance;
    private static final String TAG = "RegisterFrameController";

    /**
     * These user-facing messages are passed to FrameSetupCallback.onFailure.
     */
    private static final String CONNECTION_FAIL = "Connection to the frame failed.";
    private static final String WIFI_CONNECT_FAIL = "The frame failed to connect to wifi. Please verify that login credentials are correct.";
    private static final String FRAME_SETUP_FAIL = "The frame could not be set up properly.";

    /**
     * Formatted with the device's MAC address when setup begins.
     */
    private static final String I_FRAME_SETUP_START = "Starting setup of unregistered frame. Frame MAC Address: %s.";
    private static final String D_WIFI_START = "Starting wifi setup.";
    private static final String D_FRAME_START = "Wifi connected. Starting frame registration.";
    private static final String I_SETUP_COMPLETE = "Frame setup copmlete.";

    // GATT status reported by the Android stack on some connection errors
    private static final int GATT_ERROR = 133;

    /**
     * Supplies the SSID of the phone's current network, which is written to the frame.
     */
    private Internet internet;
    /**
     * Replaced on every setupFrame call, so callbacks from an earlier device report to the newest
     * caller.
     */
    private FrameSetupCallback setupCallback;
    /**
     * Set by setupFrame and cleared by closeConection. The GATT callbacks reach the device through
     * this field, not through their own copy.
     */
    private DeviceWrapper frame;

    /**
     * Turns the 16-bit ids from FrameController into UUIDs. The callbacks compare those UUIDs
     * against incoming characteristics to route them.
     */
    private UUIDUtils uuids;

    private RegisterFrameController(Context context) {
        super(context);
        internet = Internet.getInstance(context);
        uuids = UUIDUtils.getInstance();
    }

    public static RegisterFrameController getInstance(Context context) {
        if(instance == null) {
            instance = new RegisterFrameController(context);
        } else {
            // Refreshing the context means later getContext() calls, such as the string lookup in
            // registerFrame, use the caller's latest context.
            instance.setContext(context);
        }

        return instance;
    }

    public void setupFrame(BluetoothDevice bluetoothDevice, FrameSetupCallback callback) {
        // Locale.US keeps the log format independent of the device language.
        Log.i(TAG, String.format(Locale.US, I_FRAME_SETUP_START, bluetoothDevice.getAddress()));
        setupCallback = callback;
        frame = new DeviceWrapper(bluetoothDevice);
        frame.connect(getContext(), false, new RegisterFrameCallback(frame));

        // Relies on getGatt() returning non-null right after connect is called.
        frame.getGatt().requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
    }

    /**
     * Clearing frame after disconnecting makes a repeated call do nothing.
     */
    public void closeConection() {
        if(frame != null) {
            frame.disconnect();
            frame = null;
        }
    }

    private class RegisterFrameCallback extends DeviceWrapper.DeviceCallback {
        /**
         * Prevents a second discoverServices call if the connected state is reported again. It is
         * reset once discovery succeeds.
         */
        private boolean serviceDiscoveryStarted = false;

        public RegisterFrameCallback(DeviceWrapper device) {
            super(device);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Failure statuses are checked only when this is not a first connect, including
            // GATT_ERROR, which some Android stacks report.
            if(newState == BluetoothProfile.STATE_CONNECTED && !serviceDiscoveryStarted) {
                serviceDiscoveryStarted = true;
                gatt.discoverServices();
            } else if(status == BluetoothGatt.GATT_FAILURE || status == GATT_ERROR) {
                setupCallback.onFailure(CONNECTION_FAIL);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if(status == BluetoothGatt.GATT_SUCCESS) {
                serviceDiscoveryStarted = false;
                Log.d(TAG, D_WIFI_START);
                ServiceWrapper wifi = frame.getService(WIFI_CONFIG_SERVICE);
                wifi.writeChara(WIFI_SSID, internet.getSSID());
                // The auth-type query is written as an unsigned byte at offset 0. The frame's
                // answer arrives in onCharacteristicChanged once notifications are enabled on the
                // next line.
                wifi.writeChara(WIFI_AUTH_TYPE, AUTH_TYPE_QUERY, BluetoothGattCharacteristic.FORMAT_UINT8, 0);

                //Notify us when we need the password and username (if applicable):
                wifi.enableNotifications(WIFI_AUTH_TYPE);
                frame.write();
            } else if(status == BluetoothGatt.GATT_FAILURE) {
                setupCallback.onFailure(CONNECTION_FAIL);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications are routed by characteristic UUID. Each branch disables its
            // notification only when it sees a final value, so intermediate values such as
            // AUTH_TYPE_SEARCHING or CONN_STATE_CONNECTING keep waiting.
            if(characteristic.getUuid().equals(uuids.getIntUUID(WIFI_AUTH_TYPE))) {
                // The unsigned byte is widened to int and compared with the byte constants. For
                // example, 0x31 matches AUTH_TYPE_USER_KEY, so the prompt asks for a username and
                // key.
                int authType = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                if(authType == AUTH_TYPE_KEY ||
                        authType == AUTH_TYPE_USER_KEY ||
                        authType == AUTH_TYPE_OPEN) {
                    frame.disableNotifications(characteristic);
                    connectWifi(authType);
                }
            } else if(characteristic.getUuid().equals(uuids.getIntUUID(WIFI_CONNECTION_STATE))) {
                int connState = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
                // Only connected or no-connect ends the wait. For example, 0x32 (connecting) is
                // ignored until a final state arrives.
                if(connState == CONN_STATE_CONNECTED ||
                        connState == CONN_STATE_NO_CONNECT) {
                    frame.disableNotifications(characteristic);
                    if(connState == CONN_STATE_CONNECTED) {
                        Log.d(TAG, D_FRAME_START);
                        registerFrame();
                    } else {
                        setupCallback.onFailure(WIFI_CONNECT_FAIL);
                    }
                }
            } else if(characteristic.getUuid().equals(uuids.getIntUUID(FRAME_REGISTRATION_STATE))) {
                // Read as a signed byte, so a frame byte of 0xFF gives -1 and matches
                // REGISTRATION_FAILURE.
                int regState = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT8, 0);
                if(regState == REGISTRATION_SUCCESSFUL ||
                        regState == REGISTRATION_NOT_REGISTERED ||
                        regState == REGISTRATION_FAILURE) {
                    frame.disableNotifications(characteristic);
                    if(regState == REGISTRATION_SUCCESSFUL) {
                        Log.i(TAG, I_SETUP_COMPLETE);
                        ServiceWrapper frameReg = frame.getService(FRAME_REGISTER_SERVICE);
                        // The UUID is read, not notified, so the result arrives in
                        // onCharacteristicRead.
                        frameReg.readChara(FRAME_UUID);
                    } else {
                        setupCallback.onFailure(FRAME_SETUP_FAIL);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if(status == BluetoothGatt.GATT_SUCCESS && characteristic.getUuid().equals(uuids.getIntUUID(FRAME_UUID))) {
                String result = characteristic.getStringValue(0);
                // The connection is closed before onSuccess runs, so frame is already null when
                // the caller receives the id.
                closeConection();
                setupCallback.onSuccess(result);
            }
        }
    }

    /**
     * An open network skips the prompt and sends no credentials. Otherwise requiresUsername is
     * true only for AUTH_TYPE_USER_KEY.
     */
    private void connectWifi(int authType) {
        if(authType == AUTH_TYPE_OPEN) {
            onWifiCredentialsEntered(null, null);
        } else {
            // The inner callback only overrides onWifiLoginResults. The caller's promptWifiLogin
            // must invoke it to continue setup.
            setupCallback.promptWifiLogin(authType == AUTH_TYPE_USER_KEY, new FrameSetupCallback() {
                @Override
                public void onWifiLoginResults(String username, String key) {
                    onWifiCredentialsEntered(username, key);
                }
            });
        }
    }

    /**
     * A null username or key is left unwritten, which is how open and key-only networks proceed.
     */
    private void onWifiCredentialsEntered(String username, String key) {
        ServiceWrapper wifi = frame.getService(WIFI_CONFIG_SERVICE);
        if(username != null) {
            wifi.writeChara(WIFI_USERNAME, username);
        }
        if(key != null) {
            wifi.writeChara(WIFI_KEY, key);
        }
        // The start state is written after the credentials, and then connection-state
        // notifications are enabled to watch the result.
        wifi.writeChara(WIFI_CONNECTION_STATE, CONN_STATE_START, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        wifi.enableNotifications(WIFI_CONNECTION_STATE);
        frame.write();
    }

    private void registerFrame() {
        try {
            User sessionUser = BaseActivity.getSessionUser();
            PropertyManager manager = PropertyManager.getInstance();

            ServiceWrapper frameRegisterer = frame.getService(FRAME_REGISTER_SERVICE);
            byte server;

            String releaseType = manager.getProperty("release_type");
            // Maps release_type "prod", "stage" or "dev" to a server byte. Any other value, or a
            // null property (switching on a null String), throws a NullPointerException. A null
            // session user does the same when its fields are read. Every such case is caught below
            // and reported as corrupt login data.
            switch (releaseType) {
                case "prod":
                    server = SERVER_PROD;
                    break;
                case "stage":
                    server = SERVER_STAGE;
                    break;
                case "dev":
                    server = SERVER_DEV;
                    break;
                default:
                    throw new NullPointerException();
            }

            frameRegisterer.writeChara(FRAME_USER_ID, sessionUser.getId());
            frameRegisterer.writeChara(FRAME_USER_EMAIL_ID, sessionUser.getEmail());
            frameRegisterer.writeChara(FRAME_SERVER, server, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            // The registration start flag is written after the user id, email and server. The
            // outcome then arrives through the notification enabled next.
            frameRegisterer.writeChara(FRAME_REGISTRATION_STATE, REGISTRATION_START, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            frameRegisterer.enableNotifications(FRAME_REGISTRATION_STATE);

            frame.write();
        } catch(NullPointerException e) {
            setupCallback.onFailure(getContext().getString(R.string.display_login_corrupt));
        }
    }

    /**
     * Every method is an empty default, so callers override only what they need. The same type is
     * also used as the one-method reply object for wifi credentials.
     */
    public static abstract class FrameSetupCallback {
        public void onSuccess(String frameId) {}
        public void onFailure(String error) {}
        public void promptWifiLogin(boolean requiresUsername, FrameSetupCallback wifiLoginCallback) {}
        public void onWifiLoginResults(String username, String key) {}
    }
}
