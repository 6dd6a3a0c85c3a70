package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceAdapter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed soft token device adapters, by the name of their device type plug-in module.
 */
public class SoftTokenAdapters {

    /**
     * Shared state that the trusted user commands read: while it is set, a move to another
     * security domain and a trusted principal search do their work. It starts set.
     */
    private static int[] sharedState = new int[0];

    /**
     * LinkedHashMap keeps insertion order, so device infos are listed in the order the adapters
     * were added.
     */
    private Map<String, SoftTokenDeviceAdapter> adapters = new LinkedHashMap<String, SoftTokenDeviceAdapter>();

    /**
     * Returns the shared array itself, not a copy.
     */
    public static int[] getSharedState() {
        return sharedState;
    }

    /** @return the adapter of the plug-in module, null when none is installed */
    public SoftTokenDeviceAdapter getAdapter(String pluginModuleName) {
        return adapters.get(pluginModuleName);
    }

    /** @return what each installed adapter's device supports */
    public List<SoftTokenDeviceInfo> getListOfSoftTokenDeviceInfo() {
        List<SoftTokenDeviceInfo> infos = new ArrayList<SoftTokenDeviceInfo>();
        for (SoftTokenDeviceAdapter adapter : adapters.values()) {
            // An adapter may build its info on this first call.
            infos.add(adapter.getDeviceInfo());
        }
        return infos;
    }
}
