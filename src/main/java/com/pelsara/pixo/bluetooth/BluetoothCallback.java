package com.pelsara.pixo.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Called once per scan, on the scanning thread, after the scan stops.
 */
public interface BluetoothCallback {

    /**
     * Triggered by the Bluetooth class once the scan has started and subsequently stopped.
     *
     * @param devices array of devices found during the scan matching the filter criteria
     */
    public void onResult(BluetoothDevice[] devices);

}
