/*
 * Holds the settings sent to agents as a serializable bean of plain fields, each with a getter and
 * a setter. For each of three services it keeps a name, port and protocol, plus a retry count, a
 * time between retries and the lists of values offered for both. Nothing is checked or derived:
 * each setter stores what it is given and each getter returns it unchanged.
 */
package com.rsa.authmgr.internal.common.configuration;

import java.io.Serializable;

/**
 * The server configuration handed to the agents: the names, ports and protocols of the
 * authentication, offline authentication download and agent auto-registration services, how often
 * and how far apart an agent retries, and the choices offered for both.
 */
public class ServerConfiguration implements Serializable {
    /**
     * The fixed value keeps instances written before a field is added readable; a field missing
     * from the stream takes its default, 0 or null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, like every String and array field here.
     */
    private String authenticationServiceName;

    /**
     * A plain int with no range check, so it is 0 until set, and any value, negative included, is
     * kept.
     */
    private int authenticationServicePort;

    private String authenticationServiceProtocol;

    private String offlineAuthenticationDownloadServiceName;

    private int offlineAuthenticationDownloadServicePort;

    private String offlineAuthenticationDownloadServiceProtocol;

    private String agentAutoRegistrationServiceName;

    private int agentAutoRegistrationServicePort;

    private String agentAutoRegistrationServiceProtocol;

    /**
     * Paired with allowedRetries: this is the chosen count, while that array holds the choices
     * offered, as strings.
     */
    private int numberOfRetries;

    /**
     * Paired with allowedTimeoutInSecs as the chosen value and the offered choices; this class
     * does not fix its unit.
     */
    private int timeBetweenRetries;

    /**
     * The offered choices are kept as text, so a caller comparing them with numberOfRetries must
     * parse each entry.
     */
    private String[] allowedRetries;

    private String[] allowedTimeoutInSecs;

    public String getAuthenticationServiceName() {
        return authenticationServiceName;
    }

    public void setAuthenticationServiceName(String authenticationServiceName) {
        this.authenticationServiceName = authenticationServiceName;
    }

    public int getAuthenticationServicePort() {
        return authenticationServicePort;
    }

    public void setAuthenticationServicePort(int authenticationServicePort) {
        this.authenticationServicePort = authenticationServicePort;
    }

    public String getAuthenticationServiceProtocol() {
        return authenticationServiceProtocol;
    }

    public void setAuthenticationServiceProtocol(String authenticationServiceProtocol) {
        this.authenticationServiceProtocol = authenticationServiceProtocol;
    }

    public String getOfflineAuthenticationDownloadServiceName() {
        return offlineAuthenticationDownloadServiceName;
    }

    public void setOfflineAuthenticationDownloadServiceName(String offlineAuthenticationDownloadServiceName) {
        this.offlineAuthenticationDownloadServiceName = offlineAuthenticationDownloadServiceName;
    }

    public int getOfflineAuthenticationDownloadServicePort() {
        return offlineAuthenticationDownloadServicePort;
    }

    public void setOfflineAuthenticationDownloadServicePort(int offlineAuthenticationDownloadServicePort) {
        this.offlineAuthenticationDownloadServicePort = offlineAuthenticationDownloadServicePort;
    }

    public String getOfflineAuthenticationDownloadServiceProtocol() {
        return offlineAuthenticationDownloadServiceProtocol;
    }

    public void setOfflineAuthenticationDownloadServiceProtocol(String offlineAuthenticationDownloadServiceProtocol) {
        this.offlineAuthenticationDownloadServiceProtocol = offlineAuthenticationDownloadServiceProtocol;
    }

    public String getAgentAutoRegistrationServiceName() {
        return agentAutoRegistrationServiceName;
    }

    public void setAgentAutoRegistrationServiceName(String agentAutoRegistrationServiceName) {
        this.agentAutoRegistrationServiceName = agentAutoRegistrationServiceName;
    }

    public int getAgentAutoRegistrationServicePort() {
        return agentAutoRegistrationServicePort;
    }

    public void setAgentAutoRegistrationServicePort(int agentAutoRegistrationServicePort) {
        this.agentAutoRegistrationServicePort = agentAutoRegistrationServicePort;
    }

    public String getAgentAutoRegistrationServiceProtocol() {
        return agentAutoRegistrationServiceProtocol;
    }

    public void setAgentAutoRegistrationServiceProtocol(String agentAutoRegistrationServiceProtocol) {
        this.agentAutoRegistrationServiceProtocol = agentAutoRegistrationServiceProtocol;
    }

    public int getNumberOfRetries() {
        return numberOfRetries;
    }

    public void setNumberOfRetries(int numberOfRetries) {
        this.numberOfRetries = numberOfRetries;
    }

    public int getTimeBetweenRetries() {
        return timeBetweenRetries;
    }

    public void setTimeBetweenRetries(int timeBetweenRetries) {
        this.timeBetweenRetries = timeBetweenRetries;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller's changes to its elements show in
     * this configuration.
     */
    public String[] getAllowedRetries() {
        return allowedRetries;
    }

    /**
     * Stores the caller's array by reference, so later changes the caller makes to it change this
     * configuration too.
     */
    public void setAllowedRetries(String[] allowedRetries) {
        this.allowedRetries = allowedRetries;
    }

    public String[] getAllowedTimeoutInSecs() {
        return allowedTimeoutInSecs;
    }

    /**
     * Same by-reference storage as setAllowedRetries.
     */
    public void setAllowedTimeoutInSecs(String[] allowedTimeoutInSecs) {
        this.allowedTimeoutInSecs = allowedTimeoutInSecs;
    }
}
