/*
 * Holds one token's fields as plain getters and setters. The yes/no settings are taken as boolean
 * by their setters but stored and returned as int 1 or 0 through flag, while ctkipCapable stays a
 * boolean. The attribute map is created with the record and is never null. The seed array and the
 * map are returned without copying, so changes made through them reach the record.
 */
package com.rsa.authmgr.internal.token.aes;

import java.util.Date;
import java.util.HashMap;

/**
 * One token of a token file: its serial number, seed, code settings and attributes. The yes/no
 * settings read as 1 or 0.
 */
public class TokenRecord {

    private String sn;
    /**
     * Numeric fields default to 0, which is also what TokenImport sets when the file lacks the
     * attribute.
     */
    private int digits;
    private int interval;
    private Date birth;
    private Date death;
    private int mode;
    /**
     * Stays null until setSeedBytes is called; TokenImport leaves it null for a token without a
     * seed.
     */
    private byte[] seedBytes;
    /**
     * Each int flag field holds only 0 or 1 when set through its setter, and 0 before any call.
     */
    private int copyProtection;
    private int addPIN;
    private int pinType;
    private int keypad;
    private int localPIN;
    private long formFactor;
    private int appDerivedSeeds;
    private int alg;
    private int smallWin;
    private int mediumWin;
    private int largeWin;
    private int precision;
    private int protLevel;
    private int timeDerivedSeeds;
    /**
     * Kept as a real boolean, so it is read with isCtkipCapable rather than compared with 1.
     */
    private boolean ctkipCapable;
    private int currentCounter;
    private int maxCounter;
    private String deviceTypeFamily;
    private String deviceTypeVersion;
    /**
     * Keys are attribute names; putting a name again replaces its value.
     */
    private HashMap<String, String> tokenAttributes = new HashMap<String, String>();

    /**
     * Maps true to 1 and false to 0; setKeypad(true) makes getKeypad() return 1.
     */
    private static int flag(boolean value) {
        return value ? 1 : 0;
    }

    public String getSN() {
        return sn;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }

    public int getDigits() {
        return digits;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public Date getBirth() {
        return birth;
    }

    public void setBirth(Date birth) {
        this.birth = birth;
    }

    public Date getDeath() {
        return death;
    }

    public void setDeath(Date death) {
        this.death = death;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the stored array itself, so writing into it changes the record's seed.
     */
    public byte[] getSeedBytes() {
        return seedBytes;
    }

    public void setSeedBytes(byte[] seedBytes) {
        this.seedBytes = seedBytes;
    }

    public int getCopyProtection() {
        return copyProtection;
    }

    /**
     * The setter takes a boolean but the getter returns an int, so copying the value between
     * records needs getCopyProtection() == 1.
     */
    public void setCopyProtection(boolean copyProtection) {
        this.copyProtection = flag(copyProtection);
    }

    public int getAddPIN() {
        return addPIN;
    }

    public void setAddPIN(boolean addPIN) {
        this.addPIN = flag(addPIN);
    }

    public int getPinType() {
        return pinType;
    }

    public void setPinType(boolean pinType) {
        this.pinType = flag(pinType);
    }

    public int getKeypad() {
        return keypad;
    }

    public void setKeypad(boolean keypad) {
        this.keypad = flag(keypad);
    }

    public int getLocalPIN() {
        return localPIN;
    }

    public void setLocalPIN(boolean localPIN) {
        this.localPIN = flag(localPIN);
    }

    public long getFormFactor() {
        return formFactor;
    }

    public void setFormFactor(long formFactor) {
        this.formFactor = formFactor;
    }

    public int getAppDerivedSeeds() {
        return appDerivedSeeds;
    }

    public void setAppDerivedSeeds(boolean appDerivedSeeds) {
        this.appDerivedSeeds = flag(appDerivedSeeds);
    }

    public int getAlg() {
        return alg;
    }

    public void setAlg(int alg) {
        this.alg = alg;
    }

    public int getSmallWin() {
        return smallWin;
    }

    public void setSmallWin(int smallWin) {
        this.smallWin = smallWin;
    }

    public int getMediumWin() {
        return mediumWin;
    }

    public void setMediumWin(int mediumWin) {
        this.mediumWin = mediumWin;
    }

    public int getLargeWin() {
        return largeWin;
    }

    public void setLargeWin(int largeWin) {
        this.largeWin = largeWin;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public int getProtLevel() {
        return protLevel;
    }

    public void setProtLevel(int protLevel) {
        this.protLevel = protLevel;
    }

    public int getTimeDerivedSeeds() {
        return timeDerivedSeeds;
    }

    public void setTimeDerivedSeeds(boolean timeDerivedSeeds) {
        this.timeDerivedSeeds = flag(timeDerivedSeeds);
    }

    public boolean isCtkipCapable() {
        return ctkipCapable;
    }

    public void setCtkipCapable(boolean ctkipCapable) {
        this.ctkipCapable = ctkipCapable;
    }

    public int getCurrentCounter() {
        return currentCounter;
    }

    public void setCurrentCounter(int currentCounter) {
        this.currentCounter = currentCounter;
    }

    public int getMaxCounter() {
        return maxCounter;
    }

    public void setMaxCounter(int maxCounter) {
        this.maxCounter = maxCounter;
    }

    public String getDeviceTypeFamily() {
        return deviceTypeFamily;
    }

    public void setDeviceTypeFamily(String deviceTypeFamily) {
        this.deviceTypeFamily = deviceTypeFamily;
    }

    public String getDeviceTypeVersion() {
        return deviceTypeVersion;
    }

    public void setDeviceTypeVersion(String deviceTypeVersion) {
        this.deviceTypeVersion = deviceTypeVersion;
    }

    /**
     * Returns the live map; entries added or removed through it change the record.
     */
    public HashMap<String, String> getTokenAttributes() {
        return tokenAttributes;
    }

    /**
     * Returns null both for a name that is absent and for a name mapped to null.
     */
    public String getTokenAttributeValue(String name) {
        return tokenAttributes.get(name);
    }

    /**
     * Adds or replaces one entry per call.
     */
    public void setTokenAttributes(String name, String value) {
        tokenAttributes.put(name, value);
    }
}
