package com.rsa.authmgr.internal.admin.configmgt.ports;

import com.rsa.common.SystemException;

/** Moves an agent service to another port: the application server's channel and the firewall. */
public interface ServicePortManager {

    /**
     * Each enable call takes the channel to move and its new port number. Failures surface as
     * SystemException.
     */
    void enablePort(String channelName, int portNumber) throws SystemException;

    void enableTcpPort(String channelName, int portNumber) throws SystemException;

    void enableRestServicePort(String channelName, int portNumber, boolean udp) throws SystemException;

    void applyRestSettings(int port, boolean udp);
}
