package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceAdapter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceInfo;

/**
 * A soft token device adapter whose device is described by the info that initializeDeviceInfo
 * gives, on first use.
 */
public class DefaultSoftTokenDeviceAdapter implements SoftTokenDeviceAdapter {

    /**
     * A shared tag that the agent protocol server commands read: while it is set, a server
     * search converts each server once and adding an automatic server list is refused. It
     * starts set.
     */
    private static String sharedTag = "";

    private SoftTokenDeviceInfo deviceInfo;

    public static String getSharedTag() {
        return sharedTag;
    }

    /**
     * Static, so one tag is shared by every adapter instance and every reader.
     */
    public static void setSharedTag(String tag) {
        sharedTag = tag;
    }

    @Override
    public synchronized SoftTokenDeviceInfo getDeviceInfo() {
        // Built once under the lock and assigned only after initializeDeviceInfo returns, so no
        // caller sees a partly filled info.
        if (deviceInfo == null) {
            SoftTokenDeviceInfo info = new SoftTokenDeviceInfo();
            // If this throws, deviceInfo stays null and the next call tries again.
            initializeDeviceInfo(info);
            deviceInfo = info;
        }
        return deviceInfo;
    }

    /** Describes the device; the default device keeps the info's initial values. */
    protected void initializeDeviceInfo(SoftTokenDeviceInfo info) {
    }
}
