/*
 * Holds one PIN unlocking key record of a smart card token as serializable bean properties: the
 * GUID, the token and chip serial numbers, a key set version and a set of string values.
 * PUKBatchJobDTO carries an array of these. No value is checked or converted here, so formats and
 * lengths are whatever the producer supplied.
 */
package com.rsa.authmgr.admin.puk.data;

import java.io.Serializable;

/** A smart card token's PIN unlocking key record, as commands carry it. */
public class PUKDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * GUID of the record, in typed string form.
     */
    private String typedGUID;

    private String tokenSerialNumber;

    private String smartChipSerialNumber;

    /**
     * A short, so values above 32767 do not fit; 0 where never set.
     */
    private short keySetVersion;

    private String securityDomainAID;

    /**
     * This value and the ones below are held as plain strings, and they are written out whenever
     * the object is serialized.
     */
    private String authenticationKey;

    private String macKey;

    private String keyEncryptionKey;

    private String defaultPUK;

    public String getTypedGUID() {
        return typedGUID;
    }

    public void setTypedGUID(String typedGUID) {
        this.typedGUID = typedGUID;
    }

    public String getTokenSerialNumber() {
        return tokenSerialNumber;
    }

    public void setTokenSerialNumber(String tokenSerialNumber) {
        this.tokenSerialNumber = tokenSerialNumber;
    }

    public String getSmartChipSerialNumber() {
        return smartChipSerialNumber;
    }

    public void setSmartChipSerialNumber(String smartChipSerialNumber) {
        this.smartChipSerialNumber = smartChipSerialNumber;
    }

    public short getKeySetVersion() {
        return keySetVersion;
    }

    public void setKeySetVersion(short keySetVersion) {
        this.keySetVersion = keySetVersion;
    }

    public String getSecurityDomainAID() {
        return securityDomainAID;
    }

    public void setSecurityDomainAID(String securityDomainAID) {
        this.securityDomainAID = securityDomainAID;
    }

    public String getAuthenticationKey() {
        return authenticationKey;
    }

    public void setAuthenticationKey(String authenticationKey) {
        this.authenticationKey = authenticationKey;
    }

    public String getMacKey() {
        return macKey;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public String getKeyEncryptionKey() {
        return keyEncryptionKey;
    }

    public void setKeyEncryptionKey(String keyEncryptionKey) {
        this.keyEncryptionKey = keyEncryptionKey;
    }

    public String getDefaultPUK() {
        return defaultPUK;
    }

    public void setDefaultPUK(String defaultPUK) {
        this.defaultPUK = defaultPUK;
    }
}
