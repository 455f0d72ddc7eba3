package com.pelsara.pixo.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One shared scanner around the default adapter. Scans run for a fixed time and report their
 * results once, through a callback.
 */
public class Bluetooth {

    // Constants
    private static final String TAG = "Bluetooth";
    private static final long SCAN_TIME = 10000; // 10sec

    // Info
    private static final String I_SCAN_START  = "Starting scan for bluetooth devices.";
    private static final String I_SCAN_STOP   = "Stopping bluetooth scan. %d devices found.";

    // Fields
    private static Bluetooth instance;
    private BluetoothAdapter adapter;

    /**
     * @return the only instance of the Bluetooth class
     */
    public static Bluetooth getInstance() {
        // Created lazily on first use. The adapter is fetched once in the private constructor and
        // is null on devices without Bluetooth.
        if (instance == null) {
            instance = new Bluetooth();
        }
        return instance;
    }

    /**
     * Checks to see if bluetooth is enabled on the device
     *
     * @return true if it is enabled, otherwise false
     */
    public boolean isEnabled() {
        // A device with no adapter is reported as disabled.
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Scans for bluetooth devices advertising in range.
     * <p>
     * Requires permissions in the Manifest.
     *      <uses-permission android:name="android.permission.BLUETOOTH" />
     *      <uses-permission android:name="android.permission.BLUETOOTH_ADMIN" />
     *      <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION" /> || <uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION" />
     * <p>
     * Requires ACCESS_FINE or COARSE_LOCATION permission granted by user.
     *
     * @param callback anonymous BluetoothCallback that handles the results
     * @param filter the filter that limits the results
     */
    public void scanForDevices(final BluetoothCallback callback, final BluetoothFilter filter) {
        // The scan blocks for SCAN_TIME, so it runs on its own thread. The callback is therefore
        // invoked on that thread, not the caller's.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, I_SCAN_START);
                scanForDevicesCurrent(callback, filter);
            }
        });
        thread.start();
    }

    // API 21 (Lollipop) and Higher
    private void scanForDevicesCurrent(final BluetoothCallback callback, final BluetoothFilter filter) {
        BluetoothLeScanner scanner;
        CustomCallbackCurrent callbackCurrent;
        ScanSettings settings;
        ScanFilter.Builder builder;
        ArrayList<ScanFilter> filters = new ArrayList<>();

        scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        callbackCurrent = new CustomCallbackCurrent();

        // Without an adapter, or with Bluetooth switched off, there is no scanner; report no devices.
        if (scanner == null) {
            callback.onResult(callbackCurrent.getDevices());
            return;
        }

        settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();

        builder = new ScanFilter.Builder();

        if (filter.getDeviceName() != null)
            builder.setDeviceName(filter.getDeviceName());

        if (filter.getDeviceAddress() != null)
            builder.setDeviceAddress(filter.getDeviceAddress());

        byte[] data = filter.getManufacturerData();
        byte[] mask = filter.getManufacturerMask();

        // The mask is used only when it has exactly the data's length. Otherwise the data must
        // match exactly, and with no data no manufacturer criterion is set.
        if (data != null && mask != null && data.length == mask.length)
            builder.setManufacturerData(filter.getManufacturerId(), data, mask);

        else if (data != null)
            builder.setManufacturerData(filter.getManufacturerId(), data);

        // There is always exactly one filter. With every field left null, it matches any
        // advertiser.
        filters.add(builder.build());

        scanner.startScan(filters, settings, callbackCurrent);
        // Results accumulate for 10 s (10000 ms). The finally block still runs after an interrupt
        // returns, so the scan is stopped and the callback gets the devices found so far.
        try {
            Thread.sleep(SCAN_TIME);
        } catch (InterruptedException e) {
            return;
        } finally {
            scanner.stopScan(callbackCurrent);
            Log.i(TAG, String.format(Locale.US, I_SCAN_STOP, callbackCurrent.getDevices().length));
            callback.onResult(callbackCurrent.getDevices());
        }
    }

    // API 18 (Jellybean MR2) or below
    private void scanForDevicesLegacy(final BluetoothCallback callback, final BluetoothFilter filter) {
        // The older API takes no filter, so CustomCallbackLegacy applies it to each result itself.
        CustomCallbackLegacy callbackLegacy;
        callbackLegacy  = new CustomCallbackLegacy(filter);

        adapter.startLeScan(callbackLegacy);
        try {
            Thread.sleep(SCAN_TIME);
        } catch (InterruptedException e) {
            return;
        } finally {
            adapter.stopLeScan(callbackLegacy);
            Log.i(TAG, String.format(Locale.US, I_SCAN_STOP, callbackLegacy.getDevices().length));
            callback.onResult(callbackLegacy.getDevices());
        }
    }

    private Bluetooth() {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

}
