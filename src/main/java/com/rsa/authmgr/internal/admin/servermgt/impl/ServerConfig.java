/*
 * Gathers agent-facing server settings and serialises them in two forms. The constructor fixes the
 * service and offline service names and ports. Every other value comes from a setter and stays 0
 * or null when unset. toBytes writes all values as UTF-8 "name=value" lines in a fixed order.
 * generateFailoverDatContent writes one line for the primary and one per replica server, then
 * forces the result to 3044 bytes. Both methods share line(), so a null value always yields an
 * empty value after '='.
 */
package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server configuration record handed to the agents: the services they call, how they retry,
 * the primary server and the replicas. The record and the failover list are written as plain
 * "name=value" lines.
 */
public class ServerConfig {

    private final String serviceName;
    private final int servicePort;
    private final String offlineServiceName;
    private final int offlineServicePort;
    private String serviceProtocol;
    private String adminServiceName;
    private int adminServicePort;
    private String adminProtocol;
    private int maxRetries;
    private int timeBetweenRetries;
    private String master;
    private String masterName;
    private String primary;
    private String primaryName;
    private String thisAddress;
    private String thisServerName;
    /**
     * Starts as an empty array, so an unset list gives "replicas=". It must not be set to null,
     * because toBytes hands it to Arrays.asList.
     */
    private String[] replicaList = new String[0];
    /**
     * Written as given and never checked against the length of replicaList.
     */
    private int replicaCount;
    private int replicaSerialNumber;
    /**
     * Optional: when null, the failover content has no primary line.
     */
    private AgentProtocolServer primaryServer;
    /**
     * Starts empty; it must not be set to null, since generateFailoverDatContent iterates it
     * directly.
     */
    private List<AgentProtocolServer> replicaServers = new ArrayList<AgentProtocolServer>();

    public ServerConfig(String serviceName, int servicePort, String offlineServiceName, int offlineServicePort) {
        this.serviceName = serviceName;
        this.servicePort = servicePort;
        this.offlineServiceName = offlineServiceName;
        this.offlineServicePort = offlineServicePort;
    }

    public void setServiceProtocol(String serviceProtocol) {
        this.serviceProtocol = serviceProtocol;
    }

    public void setAdminServiceName(String adminServiceName) {
        this.adminServiceName = adminServiceName;
    }

    public void setAdminServicePort(int adminServicePort) {
        this.adminServicePort = adminServicePort;
    }

    public void setAdminProtocol(String adminProtocol) {
        this.adminProtocol = adminProtocol;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public void setTimeBetweenRetries(int timeBetweenRetries) {
        this.timeBetweenRetries = timeBetweenRetries;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public void setThisAddress(String thisAddress) {
        this.thisAddress = thisAddress;
    }

    public void setThisServerName(String thisServerName) {
        this.thisServerName = thisServerName;
    }

    public void setReplicaList(String[] replicaList) {
        this.replicaList = replicaList;
    }

    public void setReplicaCount(int replicaCount) {
        this.replicaCount = replicaCount;
    }

    public void setReplicaSerialNumber(int replicaSerialNumber) {
        this.replicaSerialNumber = replicaSerialNumber;
    }

    public void setPrimarAgentProtocolServers(AgentProtocolServer primaryServer) {
        this.primaryServer = primaryServer;
    }

    public void setReplicaAgentProtocolServers(List<AgentProtocolServer> replicaServers) {
        this.replicaServers = replicaServers;
    }

    /**
     * @param factoryMode whether the record is the default one, handed out before any was generated
     * @return the configuration record
     */
    public byte[] toBytes(boolean factoryMode) {
        StringBuilder b = new StringBuilder();
        // Line order is fixed, with factory first. For example, toBytes(true) with service "s" on
        // port 5500 and nothing set begins
        // "factory=true\nservice=s\nservicePort=5500\nserviceProtocol=\n".
        line(b, "factory", factoryMode);
        line(b, "service", serviceName);
        line(b, "servicePort", servicePort);
        line(b, "serviceProtocol", serviceProtocol);
        line(b, "offlineService", offlineServiceName);
        line(b, "offlineServicePort", offlineServicePort);
        line(b, "adminService", adminServiceName);
        line(b, "adminServicePort", adminServicePort);
        line(b, "adminProtocol", adminProtocol);
        line(b, "maxRetries", maxRetries);
        line(b, "timeBetweenRetries", timeBetweenRetries);
        line(b, "master", master);
        line(b, "masterName", masterName);
        line(b, "primary", primary);
        line(b, "primaryName", primaryName);
        line(b, "thisAddress", thisAddress);
        line(b, "thisServerName", thisServerName);
        line(b, "replicaCount", replicaCount);
        line(b, "replicaSerialNumber", replicaSerialNumber);
        // Joins with commas and no spaces: {"r1","r2"} gives "replicas=r1,r2"; a null element
        // appears as "null".
        line(b, "replicas", String.join(",", Arrays.asList(replicaList)));
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** @return the failover list: the primary server, then each replica, with its alias addresses, in a 3044-byte record */
    public byte[] generateFailoverDatContent() {
        StringBuilder b = new StringBuilder();
        if (primaryServer != null) {
            // The primary always comes before the replicas, which keep the list's order.
            server(b, "primary", primaryServer);
        }
        for (AgentProtocolServer replica : replicaServers) {
            server(b, "replica", replica);
        }
        // Shorter content is padded with zero bytes up to 3044. Longer content is cut at byte
        // 3044, which can split a line or a multi-byte character.
        return Arrays.copyOf(b.toString().getBytes(StandardCharsets.UTF_8), 3044);
    }

    private static void server(StringBuilder b, String role, AgentProtocolServer server) {
        List<String> addresses = new ArrayList<String>();
        // The host's primary address always comes first and the aliases follow. For example, host
        // h with primary a and aliases [b, c] gives "replica=h a b c".
        addresses.add(server.getHost().getPrimaryIpAddress());
        if (server.getAliasIpAddresses() != null) {
            addresses.addAll(server.getAliasIpAddresses());
        }
        line(b, role, server.getHost().getName() + ' ' + String.join(" ", addresses));
    }

    private static void line(StringBuilder b, String name, Object value) {
        // Values are appended without escaping, so a value holding '\n' or '=' changes how the
        // lines read back.
        b.append(name).append('=').append(value == null ? "" : value).append('\n');
    }
}
