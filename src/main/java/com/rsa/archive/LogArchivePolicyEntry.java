/*
 * Describes the archiving settings for a single log type: how long logs stay online and offline,
 * where offline files go, export, purge and validation switches, and remote share details. Every
 * field has a default and a plain getter and setter, and nothing here checks values. Capacity
 * ranges are enforced only when LogArchivePolicyDTO stores the entry.
 */
package com.rsa.archive;

import java.io.Serializable;

/**
 * Represents a single log archive entry
 *
 */
public class LogArchivePolicyEntry implements Serializable {

    private static final long serialVersionUID = 20060926;

    /**
     * LogArchivePolicyDTO uses the ordinal as an array index, so reordering constants moves
     * entries between slots.
     */
    public static enum LogType {

        AUDIT, RUNTIME,
        SYSTEM
    }

    /**
     * With these defaults, a new entry passes LogArchivePolicyDTO.validate unchanged.
     */
    private LogType log = LogType.AUDIT;
    private int onlineCapacity = 30; //30days
    private int offlineCapacity = 180;// 180days
    private String offlineFilePath = "/opt/rsa/am/Log_archive";
    /**
     * These three flags are only stored and printed here; nothing in this class stops more than
     * one being true.
     */
    private boolean exportOnly = false;
    private boolean purgeOnly = false;
    private boolean noValidation = false;
    /**
     * Starts null and is set only by its setter; no constructor assigns it.
     */
    private String remoteType = null;

    /**
     * The share and NFS fields are left out of toString, so the share user name and password never
     * appear in printed entries.
     */
    private String windowsSharedPath = "";
    private String windowsSharedPathUserName = null;
    private String windowsSharedPathUserPwd = null;
    private String nfsPath = "";

    public String getWindowsSharedPath() {
        return windowsSharedPath;
    }

    public void setWindowsSharedPath(String windowsSharedPath) {
        this.windowsSharedPath = windowsSharedPath;
    }

    public String getWindowsSharedPathUserName() {
        return windowsSharedPathUserName;
    }

    public void setWindowsSharedPathUserName(String windowsSharedPathUserName) {
        this.windowsSharedPathUserName = windowsSharedPathUserName;
    }

    public String getWindowsSharedPathUserPwd() {
        return windowsSharedPathUserPwd;
    }

    public void setWindowsSharedPathUserPwd(String windowsSharedPathUserPwd) {
        this.windowsSharedPathUserPwd = windowsSharedPathUserPwd;
    }

    public String getNfsPath() {
        return nfsPath;
    }

    public void setNfsPath(String nfsPath) {
        this.nfsPath = nfsPath;
    }

    /**
     * Keeps every default, including log type AUDIT.
     */
    public LogArchivePolicyEntry() {
    }

    /**
     * Changes only the log type; capacities and path keep their defaults.
     */
    public LogArchivePolicyEntry(LogType log) {
        this.log = log;
    }

    /**
     * Values are stored as given. A capacity below 1 is accepted here and rejected only when the
     * entry is added to LogArchivePolicyDTO. The remote type and share fields keep their defaults.
     */
    public LogArchivePolicyEntry(LogType log, int onlineCapacity, int offlineCapacity, String path, boolean exportOnly, boolean purgeOnly, boolean noValidation) {
        this.log = log;
        this.onlineCapacity = onlineCapacity;
        this.offlineCapacity = offlineCapacity;
        this.offlineFilePath = path;
        this.exportOnly = exportOnly;
        this.purgeOnly = purgeOnly;

        this.noValidation = noValidation;
    }

    public boolean isExportOnly() {
        return exportOnly;
    }

    public void setExportOnly(boolean exportOnly) {
        this.exportOnly = exportOnly;
    }

    public boolean isNoValidation() {
        return noValidation;
    }

    public void setNoValidation(boolean noValidation) {
        this.noValidation = noValidation;
    }

    public LogType getLog() {
        return log;
    }

    public void setLog(LogType log) {
        this.log = log;
    }

    public int getOfflineCapacity() {
        return offlineCapacity;
    }

    /**
     * Any int is accepted; validation happens later in LogArchivePolicyDTO.
     */
    public void setOfflineCapacity(int offlineCapacity) {
        this.offlineCapacity = offlineCapacity;
    }

    public String getOfflineFilePath() {
        return offlineFilePath;
    }

    public void setOfflineFilePath(String offlineFilePath) {
        this.offlineFilePath = offlineFilePath;
    }

    public int getOnlineCapacity() {
        return onlineCapacity;
    }

    /**
     * Any int is accepted; validation happens later in LogArchivePolicyDTO.
     */
    public void setOnlineCapacity(int onlineCapacity) {
        this.onlineCapacity = onlineCapacity;
    }

    public boolean isPurgeOnly() {
        return purgeOnly;
    }

    public void setPurgeOnly(boolean purgeOnly) {
        this.purgeOnly = purgeOnly;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    /**
     * Lists the log type, capacities, path and the three flags, but not the remote or share
     * fields.
     */
    public String toString() {
        return "LogArchivePolicyEntry{" +
                "log=" + log +
                ", onlineCapacity=" + onlineCapacity +
                ", offlineCapacity=" + offlineCapacity +
                ", offlineFilePath='" + offlineFilePath + '\'' +
                ", exportOnly=" + exportOnly +
                ", purgeOnly=" + purgeOnly +
                ", noValidation=" + noValidation +
                '}';
    }
}
