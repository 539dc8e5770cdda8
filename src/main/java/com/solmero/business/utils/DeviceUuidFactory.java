/*
 * Builds one device UUID per process from the analytics device id and caches it in a lazy
 * singleton.
 */
package com.solmero.business.utils;

import com.solmero.analysis.utils.ParamsUtils;
import com.solmero.business.assist.SDKGlobal;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The id of this device, as the own-ad server counts users: derived from the analytics device
 * id, so that both name the device alike.
 */
public class DeviceUuidFactory {

    private static DeviceUuidFactory instance;
    private final UUID uuid;

    private DeviceUuidFactory() {
        // Needs SDKGlobal.mContext to be set first; OaidUtils.Oaid is read only here, once.
        String deviceId = ParamsUtils.getDeviceId(SDKGlobal.mContext, OaidUtils.Oaid);
        // nameUUIDFromBytes hashes the id, so the same id always yields the same UUID.
        uuid = UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * synchronized, so two threads cannot build two instances.
     */
    public static synchronized DeviceUuidFactory getInstance() {
        if (instance == null) {
            instance = new DeviceUuidFactory();
        }
        return instance;
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
