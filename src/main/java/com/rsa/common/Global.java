package com.rsa.common;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Facts about the node this program runs on.
 */
public final class Global {

    /** This node's host name. */
    public static final String NODE_HOSTNAME;

    /** This node's IP address. */
    public static final String NODE_IP;

    static {
        String name;
        String ip;
        // Runs once, at class load. If the local host cannot be resolved, loopback values are
        // used, so loading this class never fails on it.
        try {
            InetAddress local = InetAddress.getLocalHost();
            name = local.getCanonicalHostName();
            ip = local.getHostAddress();
        } catch (UnknownHostException e) {
            name = "localhost";
            ip = "127.0.0.1";
        }
        NODE_HOSTNAME = name;
        NODE_IP = ip;
    }

    private Global() {
    }

    public static String getCopyright() {
        return "Copyright (c) the authors. All rights reserved.";
    }
}
