/*
 * Tells whether a TCP or UDP port on this host can be bound, by binding it briefly and then
 * releasing it.
 */
package com.rsa.ims.common.validation.impl;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;

/**
 * Whether a port of this host is free to listen on.
 */
public final class PortValidator {

    private PortValidator() {
    }

    public static boolean isTCPPortAvailable(Integer port) {
        // The bind fails if another socket holds the port; try-with-resources closes the socket at
        // once, freeing the port again.
        try (ServerSocket socket = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isUDPPortAvailable(Integer port) {
        // Same test for UDP, releasing the socket on exit.
        try (DatagramSocket socket = new DatagramSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
