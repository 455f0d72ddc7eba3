/*
 * Turns a 32-bit number into a UUID by writing it as the first eight hex digits of a fixed base
 * string. A lazily created singleton caches each result, so repeat lookups return the same UUID
 * object.
 */
package com.pelsara.pixo.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class UUIDUtils {

    private static UUIDUtils instance;

    private static final String BASE_UUID = "%08x-0000-1000-8000-00805F9B34FB";

    public static final UUID CHARA_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    private HashMap<Integer, UUID> savedIntUuids = new HashMap<>();

    public static UUIDUtils getInstance() {
        if (instance == null) {
            instance = new UUIDUtils();
        }

        return instance;
    }

    public UUID getIntUUID(int intUUID) {
        if (savedIntUuids.get(intUUID) != null) {
            return savedIntUuids.get(intUUID);
        }

        // %08x zero-pads to eight hex digits, so 0x2902 gives the same value as CHARA_CONFIG.
        // Locale.US keeps the digits in ASCII.
        UUID uuid = UUID.fromString(String.format(Locale.US, BASE_UUID, intUUID));

        savedIntUuids.put(intUUID, uuid);

        return uuid;
    }

    private UUIDUtils() {
    }
}
