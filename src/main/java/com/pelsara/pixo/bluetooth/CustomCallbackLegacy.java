/*
 * Legacy scan callback that parses the raw advertisement bytes itself into a device name and a
 * manufacturer-id-to-data map. It runs these through the BluetoothFilter and keeps each matching
 * device once, by MAC address. Synchronization guards the list between scan callbacks and
 * getDevices.
 */
package com.pelsara.pixo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

class CustomCallbackLegacy implements BluetoothAdapter.LeScanCallback {

    // Constants
    private static final String TAG = "CustomCallbackCurrent";
    private static final int OFFSET = 2;

    // Verbose
    private static final String D_NEW_DEVICE = "A new bluetooth device that meets filter criteria"
            + " was scanned. MAC Address: %s.";

    // Fields
    private ArrayList<BluetoothDevice> devices;
    private BluetoothFilter filter;

    public CustomCallbackLegacy(BluetoothFilter filter) {
        this.filter = filter;
        this.devices = new ArrayList<>();
    }

    @Override
    public synchronized void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (scanRecord == null)
            return;

        String deviceName = null;
        SparseArray<byte[]> manufacturerData = new SparseArray<>();

        // Parse record
        int index = 0;
        // The record is a sequence of structures, each laid out as a length byte, a type byte and
        // a payload. A zero length or zero type marks the padding at the end.
        while (index < scanRecord.length) {
            byte length = scanRecord[index++];
            if (length == 0)
                break;

            byte type = scanRecord[index++];
            if (type == 0)
                break;

            // The length byte also counts the type byte
            length--;

            switch (type) {
                // Whichever name structure appears last overwrites any earlier one. The bytes are
                // decoded with the platform default charset.
                case 9: // Name
                case 8: // Shortened Name
                    deviceName = new String(Arrays.copyOfRange(scanRecord, index, index + length));
                    break;
                // The type byte 0xFF is read as a signed byte, so it compares as -1.
                case -1: // Manufacturer Data
                    // The company id is the first two payload bytes, low byte first. For example,
                    // bytes 0x4C, 0x00 give 0x004C, which is 76.
                    int id = ((scanRecord[index + 1] & 0xFF) << 8) + (scanRecord[index] & 0xFF);
                    // OFFSET skips those two id bytes, so the stored data is the rest of the
                    // payload.
                    byte[] data = Arrays.copyOfRange(scanRecord, index + OFFSET, index + length);
                    manufacturerData.put(id, data);
                    break;
            }

            // The index already points past the length and type bytes, so adding the payload
            // length lands on the next structure.
            index += length;
        }

        // Filtering runs before deduplication, so a device whose advertisement changes can be
        // added once it first matches.
        if (filter.filter(deviceName, device.getAddress(), manufacturerData)) {
            for (BluetoothDevice i : devices) {
                if (i.getAddress().equals(device.getAddress()))
                    return;
            }

            Log.d(TAG, String.format(Locale.US, D_NEW_DEVICE, device.getAddress()));

            devices.add(device);
        }
    }

    public synchronized BluetoothDevice[] getDevices() {
        BluetoothDevice[] array = new BluetoothDevice[devices.size()];

        return devices.toArray(array);
    }

}
