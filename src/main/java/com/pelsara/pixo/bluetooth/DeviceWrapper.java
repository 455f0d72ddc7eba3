package com.pelsara.pixo.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.pelsara.pixo.R;
import com.pelsara.pixo.util.S;
import com.pelsara.pixo.util.UUIDUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

/**
 * Holds one device's GATT connection and sends writes one at a time from a FIFO queue. The queue
 * advances only when a DeviceCallback sees a successful write.
 */
@SuppressWarnings("unused, MissingPermission")
public class DeviceWrapper {

    // Constants
    private static final String TAG = "DeviceWrapper";

    // Fields
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private ArrayDeque<WriteContainer> writeQueue;
    private UUIDUtils uuids;
    private boolean writing;

    public DeviceWrapper(BluetoothDevice device) {
        this.device = device;
        this.writeQueue = new ArrayDeque<>();
        this.uuids = UUIDUtils.getInstance();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void connect(Context context, boolean autoConnect, DeviceCallback callback) {
        // Only one connection at a time. Further calls are ignored until disconnect clears gatt.
        if (gatt != null)
            return;

        gatt = device.connectGatt(context, autoConnect, callback);
    }

    public synchronized void disconnect() {
        if (gatt == null)
            return;

        // gatt is nulled so connect can run again. The write queue is kept as it is.
        gatt.close();

        gatt = null;
        writing = false;
    }

    public ServiceWrapper getService(int id) {
        BluetoothGattService service;

        // gatt must be set, so connect first. Returns null when the gatt has no such service.
        service = gatt.getService(uuids.getIntUUID(id));
        if (service == null)
            return null;

        return new ServiceWrapper(service, this);
    }

    /**
     * Adds the characteristic's value to the queue.
     * Bluetooth writes to a device can only happen one at a time.
     * If two or more writes are performed at almost exactly the same time, the first is
     * performed, but the second is ignored.
     * Therefore, the device must wait until the first write has succeeded, and then begin writing
     * the second.
     *
     * @param chara which characteristic to write to
     */
    public synchronized void queueWrite(BluetoothGattCharacteristic chara) {
        // Null values are skipped, so a failed characteristic lookup adds nothing to the queue.
        if (chara == null)
            return;

        Log.i(TAG, S.get(R.string.i_queue_bt_write, chara.getUuid(),
                Arrays.toString(chara.getValue())));

        // This only queues. Nothing is sent until write() runs.
        writeQueue.offerLast(new WriteContainer(chara));
    }

    /**
     * Adds the descriptor's value to the queue.
     * Bluetooth writes to a device can only happen one at a time.
     * If two or more writes are performed at almost exactly the same time, the first is
     * performed, but the second is ignored.
     * Therefore, the device must wait until the first write has succeeded, and then begin writing
     * the second.
     *
     * @param desc which descriptor to write to
     */
    public synchronized void queueWrite(BluetoothGattDescriptor desc) {
        if (desc == null)
            return;

        Log.i(TAG, S.get(R.string.i_queue_bt_write, desc.getUuid(),
                Arrays.toString(desc.getValue())));

        writeQueue.offerLast(new WriteContainer(desc));
    }

    /**
     * Updates the Bluetooth gatt with the oldest write in the queue.
     * If there are no pending writes in the queue, nothing happens.
     */
    public synchronized void write() {
        // Each call sends one entry. DeviceCallback sends the next after GATT_SUCCESS, so the
        // first write after queuing must be started by the caller.
        if (writing || writeQueue.isEmpty())
            return;

        WriteContainer next;
        UUID uuid;
        byte[] value;

        next = writeQueue.pollFirst();
        if (next.chara != null) {
            // The entry is already removed, so it is not retried. After a failure, the next entry
            // waits for another write() call.
            next.chara.setValue(next.value);
            writing = gatt.writeCharacteristic(next.chara);
            uuid = next.chara.getUuid();
            value = next.chara.getValue();
        } else {
            writing = gatt.writeDescriptor(next.desc);
            uuid = next.desc.getUuid();
            value = next.desc.getValue();
        }

        Log.i(TAG, S.get(R.string.i_bt_write, uuid, Arrays.toString(value)));
    }

    private synchronized void writeDone(boolean success) {
        writing = false;
        if (success)
            write();
    }

    /**
     * Enables the Bluetooth characteristic to receive notifications if value changes.
     *
     * @param chara characteristic to enable notifications for
     */
    public void enableNotifications(BluetoothGattCharacteristic chara) {
        BluetoothGattDescriptor desc;

        // This only routes notifications to the callback locally. The device must also have its
        // configuration descriptor set, which is queued below.
        gatt.setCharacteristicNotification(chara, true);

        // chara must carry that descriptor, or desc is null here.
        desc = chara.getDescriptor(UUIDUtils.CHARA_CONFIG);
        desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

        queueWrite(desc);
    }

    /**
     * Disables the Bluetooth characteristic from receiving notifications if value changes.
     *
     * @param chara characteristic to disable notifications for
     */
    public void disableNotifications(BluetoothGattCharacteristic chara) {
        BluetoothGattDescriptor desc;

        gatt.setCharacteristicNotification(chara, false);

        desc = chara.getDescriptor(UUIDUtils.CHARA_CONFIG);
        desc.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        queueWrite(desc);
    }

    public void read(BluetoothGattCharacteristic chara) {
        Log.i(TAG, S.get(R.string.i_bt_read, chara.getUuid()));
        // Reads are sent at once and bypass the write queue.
        gatt.readCharacteristic(chara);
    }

    /**
     * Exactly one field is set, depending on which constructor was used.
     */
    private class WriteContainer {
        private BluetoothGattCharacteristic chara;
        private BluetoothGattDescriptor desc;
        private byte[] value;

        private WriteContainer(BluetoothGattCharacteristic chara) {
            this.chara = chara;
            byte[] v = chara.getValue();
            this.value = v == null ? null : v.clone();
        }

        private WriteContainer(BluetoothGattDescriptor desc) {
            this.desc = desc;
        }
    }

    /**
     * Pass this as the connect callback so successful writes drain the queue one entry at a time.
     */
    public static class DeviceCallback extends BluetoothGattCallback {

        private DeviceWrapper device;

        public DeviceCallback(DeviceWrapper device) {
            this.device = device;
        }

        public DeviceWrapper getDevice() {
            return device;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            // Only successful writes advance the queue.
            device.writeDone(status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            device.writeDone(status == BluetoothGatt.GATT_SUCCESS);
        }

    }
}
