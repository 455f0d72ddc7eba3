/*
 * Holds optional match criteria for a scanned device (name, MAC address, and a manufacturer id
 * with data and mask) and tests a device against them. Setters return this, so criteria can be
 * chained. Null fields mean no constraint, and the constructor starts every field unset with the
 * id at -1. Package classes read the criteria through the protected getters.
 */
package com.pelsara.pixo.bluetooth;

import android.util.SparseArray;

public class BluetoothFilter {

    // Fields
    private String deviceName;
    private String deviceAddress;
    private int manufacturerId;
    private byte[] manufacturerData;
    private byte[] manufacturerMask;

    public BluetoothFilter() {
        setDeviceName(null);
        setDeviceAddress(null);
        setManufacturerId(-1);
        setManufacturerData(null);
        setManufacturerMask(null);
    }

    /**
     * Checks to see if the parameters match this filter
     *
     * @param name   deviceName
     * @param mac    deviceAddress
     * @param record manufacturerData
     * @return whether the device matches the filter criteria
     */
    public boolean filter(String name, String mac, SparseArray<byte[]> record) {
        // Name filter
        if (getDeviceName() != null && !getDeviceName().equals(name))
            return false;

        // MAC filter
        if (getDeviceAddress() != null && !getDeviceAddress().equals(mac))
            return false;

        // Manufacturer filter
        byte[] data = record.get(getManufacturerId());
        // The manufacturer entry is looked up for the configured id, but it is only consulted when
        // manufacturer data has been set.
        byte[] filter = getManufacturerData();
        byte[] mask = getManufacturerMask();

        if (filter != null) {
            // The advertised data may be longer than the filter, since only the first
            // filter.length bytes are compared.
            if (data == null || filter.length > data.length)
                return false;

            byte[] xor = new byte[filter.length];
            for (int i = 0; i < xor.length; i++) {
                xor[i] = (byte) (data[i] ^ filter[i]);
                // The mask applies only when it is exactly as long as the filter; otherwise bytes
                // must match exactly. Example: data 0x12, filter 0x10, mask 0xF0 gives xor 0x02,
                // which masks to 0, so the byte matches.
                if (mask != null && mask.length == filter.length)
                    xor[i] &= mask[i];
                if (xor[i] != 0)
                    return false;
            }
        }

        return true;
    }

    public BluetoothFilter setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public BluetoothFilter setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
        return this;
    }

    public BluetoothFilter setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
        return this;
    }

    public BluetoothFilter setManufacturerData(byte[] manufacturerData) {
        this.manufacturerData = manufacturerData;
        return this;
    }

    public BluetoothFilter setManufacturerMask(byte[] manufacturerMask) {
        this.manufacturerMask = manufacturerMask;
        return this;
    }

    protected String getDeviceName() {
        return this.deviceName;
    }

    protected String getDeviceAddress() {
        return this.deviceAddress;
    }

    protected int getManufacturerId() {
        return this.manufacturerId;
    }

    protected byte[] getManufacturerData() {
        return this.manufacturerData;
    }

    protected byte[] getManufacturerMask() {
        return this.manufacturerMask;
    }

}
