/*
 * Carries eight token counts for one category as separate int properties; every setter stores its
 * number as given and no getter derives anything.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * The token counts of one token category.
 */
public class ListTokenStatisticsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The totals are not computed from the per-type counts: nothing here makes
     * numberOfAllTokenTypes equal hardware plus software, or the hardware total equal the
     * per-model counts, so any agreement between them depends on whoever fills the object.
     */
    private int numberOfAllTokenTypes;

    private int numberOfAllHardwareTokens;

    private int numberOfAllSoftwareTokens;

    /**
     * Each count is an int, so it reads as 0 until set and cannot be told apart from a real count
     * of zero; there is no null for a category that was never counted.
     */
    private int numberOfKeyFobTokens;

    private int numberOfStandardCardTokens;

    private int numberOfPinPadTokens;

    private int numberOfFlexTokens;

    private int numberOfUsbCosmoTokens;

    public int getNumberOfAllTokenTypes() {
        return numberOfAllTokenTypes;
    }

    public void setNumberOfAllTokenTypes(int numberOfAllTokenTypes) {
        this.numberOfAllTokenTypes = numberOfAllTokenTypes;
    }

    public int getNumberOfAllHardwareTokens() {
        return numberOfAllHardwareTokens;
    }

    public void setNumberOfAllHardwareTokens(int numberOfAllHardwareTokens) {
        this.numberOfAllHardwareTokens = numberOfAllHardwareTokens;
    }

    public int getNumberOfAllSoftwareTokens() {
        return numberOfAllSoftwareTokens;
    }

    public void setNumberOfAllSoftwareTokens(int numberOfAllSoftwareTokens) {
        this.numberOfAllSoftwareTokens = numberOfAllSoftwareTokens;
    }

    public int getNumberOfKeyFobTokens() {
        return numberOfKeyFobTokens;
    }

    public void setNumberOfKeyFobTokens(int numberOfKeyFobTokens) {
        this.numberOfKeyFobTokens = numberOfKeyFobTokens;
    }

    public int getNumberOfStandardCardTokens() {
        return numberOfStandardCardTokens;
    }

    public void setNumberOfStandardCardTokens(int numberOfStandardCardTokens) {
        this.numberOfStandardCardTokens = numberOfStandardCardTokens;
    }

    public int getNumberOfPinPadTokens() {
        return numberOfPinPadTokens;
    }

    public void setNumberOfPinPadTokens(int numberOfPinPadTokens) {
        this.numberOfPinPadTokens = numberOfPinPadTokens;
    }

    public int getNumberOfFlexTokens() {
        return numberOfFlexTokens;
    }

    public void setNumberOfFlexTokens(int numberOfFlexTokens) {
        this.numberOfFlexTokens = numberOfFlexTokens;
    }

    public int getNumberOfUsbCosmoTokens() {
        return numberOfUsbCosmoTokens;
    }

    public void setNumberOfUsbCosmoTokens(int numberOfUsbCosmoTokens) {
        this.numberOfUsbCosmoTokens = numberOfUsbCosmoTokens;
    }
}
