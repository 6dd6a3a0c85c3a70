package com.rsa.authmgr.admin.tokenmgt.data;

/**
 * A request to distribute software tokens through a soft token profile: the token code settings
 * of the issued tokens, besides what any issue request holds.
 */
public class DistributeSoftTokenRequest extends IssueSoftTokenRequest {

    /**
     * Serialized instances read back only while this number is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /** How the tokencodes are computed; the values are the token algorithms of TokenConstants. */
    public enum OTPAlgorithm {
        /**
         * getAlgorithmType returns these numbers, not ordinal(), so reordering the constants
         * leaves them as they are.
         */
        TIME(1), EVENT(2);

        private final int algorithmType;

        OTPAlgorithm(int algorithmType) {
            this.algorithmType = algorithmType;
        }

        public int getAlgorithmType() {
            return algorithmType;
        }
    }

    /** How long a tokencode lasts, in seconds; event tokens have none. */
    public enum OTPInterval {
        /**
         * EVENT_TOKEN_INTERVAL is 0, so getInterval must not be used as a divisor or period
         * without first checking for it.
         */
        THIRTY_SECONDS(30), SIXTY_SECONDS(60), EVENT_TOKEN_INTERVAL(0);

        private final int interval;

        OTPInterval(int interval) {
            this.interval = interval;
        }

        public int getInterval() {
            return interval;
        }
    }

    /** How many digits a tokencode has. */
    public enum OTPLength {
        /**
         * getLength returns the digit count itself: 6 or 8.
         */
        SIX_DIGITS(6), EIGHT_DIGITS(8);

        private final int length;

        OTPLength(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }
    }

    private String softTokenProfileGuid;

    private String deviceTypePluginModuleName;

    /**
     * Null until set, as are the interval and length, so null means no choice was made.
     */
    private OTPAlgorithm otpAlgorithm;

    private OTPInterval otpInterval;

    private OTPLength otpLength;

    /**
     * False unless set.
     */
    private boolean pinAdded;

    public String getSoftTokenProfileGuid() {
        return softTokenProfileGuid;
    }

    public void setSoftTokenProfileGuid(String softTokenProfileGuid) {
        this.softTokenProfileGuid = softTokenProfileGuid;
    }

    public String getDeviceTypePluginModuleName() {
        return deviceTypePluginModuleName;
    }

    public void setDeviceTypePluginModuleName(String deviceTypePluginModuleName) {
        this.deviceTypePluginModuleName = deviceTypePluginModuleName;
    }

    public OTPAlgorithm getOtpAlgorithm() {
        return otpAlgorithm;
    }

    public void setOtpAlgorithm(OTPAlgorithm otpAlgorithm) {
        this.otpAlgorithm = otpAlgorithm;
    }

    public OTPInterval getOtpInterval() {
        return otpInterval;
    }

    public void setOtpInterval(OTPInterval otpInterval) {
        this.otpInterval = otpInterval;
    }

    public OTPLength getOtpLength() {
        return otpLength;
    }

    public void setOtpLength(OTPLength otpLength) {
        this.otpLength = otpLength;
    }

    public boolean isPinAdded() {
        return pinAdded;
    }

    public void setPinAdded(boolean pinAdded) {
        this.pinAdded = pinAdded;
    }
}
