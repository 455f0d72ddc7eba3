/*
 * Scan callback for the newer scanner. It records each distinct device seen, keyed by MAC address,
 * and hands out snapshot arrays. Both methods are synchronized because results are added while
 * another thread may be reading the list.
 */
package com.pelsara.pixo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

class CustomCallbackCurrent extends ScanCallback {

    // Constants
    private static final String TAG = "CustomCallbackCurrent";

    // Verbose
    private static final String D_NEW_DEVICE = "A new bluetooth device that meets filter criteria"
            + " was scanned. MAC Address: %s.";

    // Fields
    private ArrayList<BluetoothDevice> devices;

    public CustomCallbackCurrent() {
        devices = new ArrayList<>();
    }

    @Override
    public synchronized void onScanResult(int callbackType, ScanResult result) {
        // Results without a scan record are ignored.
        if (result.getScanRecord() == null)
            return;

        // A linear search on address keeps a repeatedly advertising device only once; the first
        // result wins.
        for (BluetoothDevice device : devices) {
            if (device.getAddress().equals(result.getDevice().getAddress()))
                return;
        }

        Log.d(TAG, String.format(Locale.US, D_NEW_DEVICE, result.getDevice().getAddress()));

        devices.add(result.getDevice());
    }

    public synchronized BluetoothDevice[] getDevices() {
        BluetoothDevice[] array = new BluetoothDevice[devices.size()];

        // Returns a new array, so callers cannot change the internal list.
        return devices.toArray(array);
    }

}
