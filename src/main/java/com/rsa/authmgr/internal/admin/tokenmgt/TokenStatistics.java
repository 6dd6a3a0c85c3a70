package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

/**
 * Holds token counts by token form factor.
 */
public class TokenStatistics {
	
	private int numberOfAllTokenTypes;
	private int	numberOfAllHardwareTokens;
	private int	numberOfAllSoftwareTokens;
	private int	numberOfKeyFobTokens;
	private int	numberOfStandardCardTokens;
	private int	numberOfPinPadTokens;
	private int numberOfFlexTokens;
    private int numberOfUsbCosmoTokens;
	private static Token[] tokens;

	static {
	    if (getTokens() == null) {
		    setTokens(new Token[4]);
	    }
	}
	
	public TokenStatistics() {
		numberOfAllTokenTypes = 0;
		numberOfAllHardwareTokens = 0;
		numberOfAllSoftwareTokens = 0;
		numberOfKeyFobTokens = 0;
		numberOfStandardCardTokens = 0;
		numberOfPinPadTokens = 0;
		numberOfFlexTokens = 0;
        numberOfUsbCosmoTokens = 0;
	}

    /**
     * @param numberOfAllTokenTypes the numberOfAllTokenTypes to set
     */
    public void setNumberOfAllTokenTypes(int numberOfAllTokenTypes) {
        this.numberOfAllTokenTypes = numberOfAllTokenTypes;
    }

    /**
     * @return the numberOfAllTokenTypes
     */
    public int getNumberOfAllTokenTypes() {
        return numberOfAllTokenTypes;
    }

    /**
     * @param numberOfAllHardwareTokens the numberOfAllHardwareTokens to set
     */
    public void setNumberOfAllHardwareTokens(int numberOfAllHardwareTokens) {
        this.numberOfAllHardwareTokens = numberOfAllHardwareTokens;
    }

    /**
     * @return the numberOfAllHardwareTokens
     */
    public int getNumberOfAllHardwareTokens() {
        return numberOfAllHardwareTokens;
    }

    /**
     * @param numberOfAllSoftwareTokens the numberOfAllSoftwareTokens to set
     */
    public void setNumberOfAllSoftwareTokens(int numberOfAllSoftwareTokens) {
        this.numberOfAllSoftwareTokens = numberOfAllSoftwareTokens;
    }

    /**
     * @return the numberOfAllSoftwareTokens
     */
    public int getNumberOfAllSoftwareTokens() {
        return numberOfAllSoftwareTokens;
    }

    /**
     * @param numberOfKeyFobTokens the numberOfKeyFobTokens to set
     */
    public void setNumberOfKeyFobTokens(int numberOfKeyFobTokens) {
        this.numberOfKeyFobTokens = numberOfKeyFobTokens;
    }

    /**
     * @return the numberOfKeyFobTokens
     */
    public int getNumberOfKeyFobTokens() {
        return numberOfKeyFobTokens;
    }

    /**
     * @param numberOfStandardCardTokens the numberOfStandardCardTokens to set
     */
    public void setNumberOfStandardCardTokens(int numberOfStandardCardTokens) {
        this.numberOfStandardCardTokens = numberOfStandardCardTokens;
    }

    /**
     * @return the numberOfStandardCardTokens
     */
    public int getNumberOfStandardCardTokens() {
        return numberOfStandardCardTokens;
    }

    /**
     * @param numberOfPinPadTokens the numberOfPinPadTokens to set
     */
    public void setNumberOfPinPadTokens(int numberOfPinPadTokens) {
        this.numberOfPinPadTokens = numberOfPinPadTokens;
    }

    /**
     * @return the numberOfPinPadTokens
     */
    public int getNumberOfPinPadTokens() {
        return numberOfPinPadTokens;
    }

    /**
     * @return the numberOfFlexTokens
     */
    public int getNumberOfFlexTokens() {
        return numberOfFlexTokens;
    }

    /**
     * @param numberOfFlexTokens the numberOfFlexTokens to set
     */
    public void setNumberOfFlexTokens(int numberOfFlexTokens) {
        this.numberOfFlexTokens = numberOfFlexTokens;
    }
    
    /**
     * @return the numberOfUsbCosmoTokens
     */
    public int getNumberOfUsbCosmoTokens() {
        return numberOfUsbCosmoTokens;
    }

    /**
     * @param numberOfUsbCosmoTokens the numberOfUsbCosmoTokens to set
     */
    public void setNumberOfUsbCosmoTokens(int numberOfUsbCosmoTokens) {
        this.numberOfUsbCosmoTokens = numberOfUsbCosmoTokens;
    }

    /**
     * @param tokens the tokens to set
     */
    public static void setTokens(Token[] tokens) {
        TokenStatistics.tokens = tokens;
    }

    /**
     * @return the tokens
     */
    public static Token[] getTokens() {
        return tokens;
    }

}
