package com.rsa.authmgr.internal.admin.tokenmgt;

/** The plug-in of a soft token device type, which writes the issued tokens in the device's form. */
public interface SoftTokenDeviceAdapter {

    /** @return what the device supports */
    SoftTokenDeviceInfo getDeviceInfo();
}
