package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.command.CommandTarget;
import com.rsa.command.HttpInvokerCommandTarget;
import com.rsa.common.Global;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Properties;

import javax.naming.Context;

/**
 * Gives the command target of the instance on a host, where its RADIUS server runs: this
 * instance's own target for a name of this machine, else the command service of the instance on
 * that host.
 */
public class RadiusOCCommandTargetFactory {

    private CommandTarget localTarget;
    private String port = "8080";
    private Properties connectionProperties = new Properties();

    public CommandTarget getCommandTarget(String hostname) throws Exception {
        // A name of this machine is served in process, without an HTTP round trip.
        if (isThisMachine(hostname)) {
            return localTarget;
        }
        Properties properties = new Properties();
        // Per-call copy, so setting the provider URL for one host never changes the shared
        // defaults.
        properties.putAll(connectionProperties);
        properties.setProperty(Context.PROVIDER_URL, "http://" + hostname + ':' + port + "/ims/remoting/command");
        return new HttpInvokerCommandTarget(properties);
    }

    private static boolean isThisMachine(String hostname) {
        // The configured node name matches without any DNS lookup, ignoring case.
        if (hostname.equalsIgnoreCase(Global.NODE_HOSTNAME)) {
            return true;
        }
        try {
            InetAddress address = InetAddress.getByName(hostname);
            // A loopback address, or one bound to a local network interface, counts as this
            // machine.
            return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
        } catch (Exception e) {
            // A name that cannot be resolved, or any other lookup failure, is treated as a remote
            // host.
            return false;
        }
    }

    public void setLocalTarget(CommandTarget localTarget) {
        this.localTarget = localTarget;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
