/*
 * Wraps one GATT service together with the DeviceWrapper that owns it. Characteristics are looked
 * up by an int id, turned into a UUID by UUIDUtils. Every write and notification change goes
 * through the parent: writeChara only sets the value and queues it, and nothing is sent until the
 * parent's write() drains the queue.
 */
package com.pelsara.pixo.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.pelsara.pixo.util.UUIDUtils;

public class ServiceWrapper {

    // Fields
    private BluetoothGattService service;
    private DeviceWrapper parent;
    private UUIDUtils uuids;

    ServiceWrapper(BluetoothGattService service, DeviceWrapper parent) {
        this.service = service;
        this.parent = parent;

        this.uuids = UUIDUtils.getInstance();
    }

    public BluetoothGattService getService() {
        return service;
    }

    public DeviceWrapper getParent() {
        return parent;
    }

    /**
     * Returns null when the service has no characteristic with that UUID.
     */
    public BluetoothGattCharacteristic getChara(int id) {
        BluetoothGattCharacteristic chara;

        chara = service.getCharacteristic(uuids.getIntUUID(id));
        if (chara == null)
            return null;

        return chara;
    }

    public void writeChara(int id, String str) {
        BluetoothGattCharacteristic chara = getChara(id);
        chara.setValue(str);
        parent.queueWrite(chara);
    }

    /**
     * Encodes value with the characteristic's format constant, starting at the given byte offset
     * of its value.
     */
    public void writeChara(int id, int value, int formatType, int offset) {
        BluetoothGattCharacteristic chara = getChara(id);
        chara.setValue(value, formatType, offset);
        parent.queueWrite(chara);
    }

    public void writeChara(int id, byte[] array) {
        BluetoothGattCharacteristic chara = getChara(id);
        chara.setValue(array);
        parent.queueWrite(chara);
    }

    /**
     * This overload fills float-format values, which are built from a mantissa and an exponent.
     */
    public void writeChara(int id, int mantissa, int exponent, int formatType, int offset) {
        BluetoothGattCharacteristic chara = getChara(id);
        chara.setValue(mantissa, exponent, formatType, offset);
        parent.queueWrite(chara);
    }

    /**
     * Turns on local notification delivery and queues the descriptor write on the parent, so it is
     * ordered with pending characteristic writes.
     */
    public void enableNotifications(int id) {
        parent.enableNotifications(getChara(id));
    }

    public void disableNotifications(int id) {
        parent.disableNotifications(getChara(id));
    }

    public void readChara(int id) {
        parent.read(getChara(id));
    }
}
