/*
 * Holds the device models as a list that starts empty rather than null. The getter returns that
 * same list, so additions through it change this object; the setter stores any list it is given,
 * null included.
 */
package com.rsa.authmgr.internal.radius.jaxb.device;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The device models file: its device models.
 */
public class DeviceModels implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<DeviceModel> deviceModel = new ArrayList<DeviceModel>();

    public List<DeviceModel> getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(List<DeviceModel> deviceModel) {
        this.deviceModel = deviceModel;
    }
}
