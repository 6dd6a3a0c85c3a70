/*
 * Holds the result of one test access. accessGranted carries the verdict, and the agent, user,
 * group, shell, address and offline settings sit beside it. Each field has a plain getter and
 * setter with no checks. Every boolean starts false, so a report that was never filled in reads as
 * access not granted, with each option not allowed.
 */
package com.rsa.authmgr.admin.testaccess;

import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;

import java.io.Serializable;

/**
 * The report of a test access: whether the user may authenticate at the agent, and the data that decides it.
 */
public class TestAccessInfoDto implements Serializable {

    /**
     * Kept fixed so that a serialized form stays readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts false; it reads true only after setAccessGranted(true).
     */
    private boolean accessGranted;
    private String agentName;
    private String alias;
    /**
     * Held apart from defShell; this class does not choose between the two.
     */
    private String shell;
    /**
     * Stored and returned without a copy, so a caller that changes the array's elements changes
     * this report.
     */
    private String[] alternateIps;
    /**
     * Null until set; the list object is shared with the caller, not copied.
     */
    private AgentProtocolServerListDTO contactList;
    private String defShell;
    private String firstName;
    private String groupName;
    private String lastName;
    /**
     * Starts at 0; any int is accepted, including a negative one.
     */
    private int numOfflineDays;
    /**
     * Set independently of oeapAllowed and oeatAllowed, and of numOfflineDays; each is false until
     * set.
     */
    private boolean oadAllowed;
    private boolean oeapAllowed;
    private boolean oeatAllowed;
    /**
     * A plain string that is not parsed or checked as an address.
     */
    private String primaryIp;
    private String userId;
    /**
     * Starts false until it is set.
     */
    private boolean winLoginAllowed;
    /**
     * A free-form string; no format is checked here.
     */
    private String accessHours;

    public boolean isAccessGranted() {
        return accessGranted;
    }

    public void setAccessGranted(boolean accessGranted) {
        this.accessGranted = accessGranted;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public String[] getAlternateIps() {
        return alternateIps;
    }

    public void setAlternateIps(String[] alternateIps) {
        this.alternateIps = alternateIps;
    }

    public AgentProtocolServerListDTO getContactList() {
        return contactList;
    }

    public void setContactList(AgentProtocolServerListDTO contactList) {
        this.contactList = contactList;
    }

    public String getDefShell() {
        return defShell;
    }

    public void setDefShell(String defShell) {
        this.defShell = defShell;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getNumOfflineDays() {
        return numOfflineDays;
    }

    public void setNumOfflineDays(int numOfflineDays) {
        this.numOfflineDays = numOfflineDays;
    }

    public boolean isOadAllowed() {
        return oadAllowed;
    }

    public void setOadAllowed(boolean oadAllowed) {
        this.oadAllowed = oadAllowed;
    }

    public boolean isOeapAllowed() {
        return oeapAllowed;
    }

    public void setOeapAllowed(boolean oeapAllowed) {
        this.oeapAllowed = oeapAllowed;
    }

    public boolean isOeatAllowed() {
        return oeatAllowed;
    }

    public void setOeatAllowed(boolean oeatAllowed) {
        this.oeatAllowed = oeatAllowed;
    }

    public String getPrimaryIp() {
        return primaryIp;
    }

    public void setPrimaryIp(String primaryIp) {
        this.primaryIp = primaryIp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isWinLoginAllowed() {
        return winLoginAllowed;
    }

    public void setWinLoginAllowed(boolean winLoginAllowed) {
        this.winLoginAllowed = winLoginAllowed;
    }

    public String getAccessHours() {
        return accessHours;
    }

    public void setAccessHours(String accessHours) {
        this.accessHours = accessHours;
    }
}
