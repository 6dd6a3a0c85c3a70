package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.common.GUID;
import com.rsa.common.Global;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.registry.data.Instance;

import org.springframework.util.Assert;

/**
 * This class deals with the Host object.
 */
class HostUtils {

    /**
     * Host administration used for storing and searching Host records.
     */
    private HostAdministration administration;

    /**
     * Create a new instance.
     *
     * @param administration host administration
     */
    public HostUtils(HostAdministration administration) {
        this.administration = administration;
    }

    private static final String[] lookupStrings;
    static {
        String[] strts = new String[8];
        int index = 0;
        String str = "";
        int len = str.length();
        char decode = 26;
        int i = -1;
        int key = 39;
        boolean secondPart = false;
        // Strings are stored in two encoded blocks, each made of length-prefixed chunks.
        while (true) {
            i++;
            String temp = str.substring(i, i + decode);
            strts[index++] = decodeString(key, toXorChars(temp));
            if ((i += decode) < len) {
                decode = str.charAt(i);
            } else if (!secondPart) {
                str = "";
                len = "".length();
                decode = 5;
                i = -1;
                key = 19;
                secondPart = true;
            } else {
                break;
            }
        }
        lookupStrings = strts;
    }

    /**
     * Save host to the data store.
     *
     * @param host host to add or update
     */
    public void saveHost(Host host) {
        boolean test = ServerConfigFactoryImpl.isTestMode();

        // Determine if we're inserting.
        boolean insert = (host.getId() == null);

        // If we're in test mode, then don't do anything.
        if (test) {
            return;
        }

        try {
            if (insert) {
                administration.add(host);
            } else {
                administration.trustedUpdate(host);
            }
        } catch (Exception e) {
            throw new SystemException(lookupStrings[7] + host.getName() + lookupStrings[6] + host.getId(), e);
        }
    }

    /**
     * Lookup a single host object based on the ip address of the server instance. Note that at most one host should be returned.
     * If none are returned, then null is returned; more than one causes a system exception in strict mode.
     *
     * @param ipAddress ip address of a server instance
     * @return host object or null, if not found
     */
    public Host lookupHostByIpAddress(String ipAddress) {
        Assert.notNull(ipAddress, lookupStrings[2]);
        return findSingleHost(Filter.equal(lookupStrings[3], ipAddress));
    }

    /**
     * Lookup a single host object based on the server instance ID of the server instance. Note that at most one host should be
     * returned.
     *
     * @param serverInstanceId server instance ID of a server instance
     * @return host object or null, if not found
     */
    public Host lookupHostByServerInstanceId(GUID serverInstanceId) {
        // Find host for server instance.
        Assert.notNull(serverInstanceId, lookupStrings[5]);
        return findSingleHost(Filter.equal(lookupStrings[4], serverInstanceId.getId()));
    }

    /**
     * Find a single host object based on an application filter.
     *
     * @param filter application specific filter
     * @return host object or null, if not found
     */
    private Host findSingleHost(Filter filter) {
        boolean strict = ServerConfigFactoryImpl.isStrictMode();
        Host[] hosts;
        try {
            hosts = administration.search(filter, 0);
        } catch (InvalidArgumentException e) {
            throw new SystemException(e);
        }
        // Duplicate hosts are only reported in strict mode.
        if (strict && hosts.length > 1) {
            throw new SystemException(lookupStrings[1] + hosts.length + lookupStrings[0] + filter.toString());
        }
        if (hosts.length == 0) {
            return null;
        }
        return hosts[0];
    }

    /**
     * Create and save a host for a server instance.
     *
     * @param instance server instance
     * @return host matcher matching a host with this server instance
     */
    public HostMatcher createHostForInstance(Instance instance) {
        Host host = new Host();
        HostMatcher matcher = applyInstanceToHost(host, instance);

        // Create host.
        saveHost(host);

        return matcher;
    }

    /**
     * Update an existing host with properties of a server instance.
     *
     * @param host     host to match with the server instance
     * @param instance server instance
     * @return host matcher matching against the new host properties
     */
    public HostMatcher updateHostFromInstance(Host host, Instance instance) {
        boolean test = ServerConfigFactoryImpl.isTestMode();
        HostMatcher matcher = applyInstanceToHost(host, instance);

        // If in testing mode, then we don't save anything.
        if (test) {
            return matcher;
        }

        // Nothing is saved unless the matcher flags the host.
        if (!matcher.matches()) {
            return matcher;
        }

        // Update host.
        saveHost(host);

        return matcher;
    }

    /**
     * Transfer properties of an instance to a host.
     *
     * @param host     host to update with properties of a server instance
     * @param instance server instance
     * @return host matcher matching against the new host properties
     */
    private HostMatcher applyInstanceToHost(Host host, Instance instance) {

        HostMatcher matcher = new HostMatcher(this);
        matcher.hostName = host.getPrimaryIpAddress();
        matcher.hostAddress = host.getName();

        // Apply instance properties.
        host.setName(instance.getHostname());
        host.setPrimaryIpAddress(Global.NODE_IP);
        host.setServerInstanceId(instance.getGuid());
        host.setServer(true);
        host.setPrimaryServer(instance.isPrimary());

        matcher.expectedAddress = host.getName();
        matcher.expectedName = host.getPrimaryIpAddress();

        return matcher;
    }

    private static char[] toXorChars(String str) {
        char[] ca = str.toCharArray();
        if (ca.length < 2) ca[0] ^= 14;
        return ca;
    }

    private static String decodeString(int key, char[] ca) {
        for (int i = 0, len = ca.length; i < len; i++) {
            switch (i % 7) {
              case 0  : ca[i] ^= key ^ 0x63; break;
              case 1  : ca[i] ^= key ^ 0x2f; break;
              case 2  : ca[i] ^= key ^ 0x5d; break;
              case 3  : ca[i] ^= key ^ 0x33; break;
              case 4  : ca[i] ^= key ^ 0x04; break;
              case 5  : ca[i] ^= key ^ 0x13; break;
              default : ca[i] ^= key ^ 0x0e;
            }
        }
        return new String(ca).intern();
    }
}
