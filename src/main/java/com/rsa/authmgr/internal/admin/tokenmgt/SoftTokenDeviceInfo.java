package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

/**
 * Provides information about a soft token device
 */
public class SoftTokenDeviceInfo {

    /**
     * Unlimited tokens per file
     */
    public static final int MAX_PER_FILE_UNLIMITED = 0;

    /**
     * Java serial version UID
     */
    static final long serialVersionUID = 1;

    /**
     * Device name
     */
    private String name;

    /**
     * Bind to Device supported
     */
    private boolean bindToDeviceSupported;

    /**
     * Nickname supported
     */
    private boolean nicknameSupported;

    /**
     * Max tokens per file
     */
    private int maxTokensPerFile;

    /**
     * File format.
     */
    private int fileFormat;

    /**
     * Algorithm
     */
    private int algorithm;

    /**
     * Guard state; a non-zero value makes the setters ignore their input.
     */
    private static int guardState;

    static private final String[] fieldLabels;

    static {
        String[] decoded = new String[8];
        int count = 0;
        String encoded = "";
        int length = ""
                .length();
        char chunkLength = '\u0018';
        setGuardState(0);
        int index = -1;
        outer:
        while (true) {
            int key = 61;
            index++;
            String chunk = encoded.substring(index, index + chunkLength);
            int phase = -1;
            while (true) {
                String value = decodeString(key, toXoredChars(chunk));
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((index += chunkLength) < length) {
                            chunkLength = encoded.charAt(index);
                            continue outer;
                        }
                        encoded = "";
                        length = ""
                                .length();
                        chunkLength = '\r';
                        index = -1;
                        break;
                }
                key = 68;
                index++;
                chunk = encoded.substring(index, index + chunkLength);
                phase = 0;
            }
        }
        fieldLabels = decoded;
    }

    /**
     * Get the device name
     *
     * @return The device name
     */
    public String getName() {

        return name;
    }

    /**
     * Set the device name
     *
     * @param name The device name
     */
    public void setName(String name) {

        this.name = name;
    }

    /**
     * Get device binding supported
     *
     * @return Device binding supported
     */
    public boolean isBindToDeviceSupported() {

        return bindToDeviceSupported;
    }

    /**
     * Set device binding supported
     *
     * @param bindToDevice Device binding supported
     */
    public void setBindToDeviceSupported(boolean bindToDevice) {

        this.bindToDeviceSupported = bindToDevice;
    }

    /**
     * Get nickname supported
     *
     * @return Nickname supported
     */
    public boolean isNicknameSupported() {

        return nicknameSupported;
    }

    /**
     * Set nickname supported
     *
     * @param nickname Nickname supported
     */
    public void setNicknameSupported(boolean nickname) {

        this.nicknameSupported = nickname;
    }

    /**
     * Get the maximum tokens per file
     *
     * @return Maximum tokens per file
     */
    public int getMaxTokensPerFile() {

        return maxTokensPerFile;
    }

    /**
     * Set the maximum tokens per file
     *
     * @param maxTokens The maximum tokens per file
     */
    public void setMaxTokensPerFile(int maxTokens) {

        this.maxTokensPerFile = maxTokens;
    }

    /**
     * Get the file format
     *
     * @return The file format
     */
    public int getFileFormat() {

        return fileFormat;
    }

    /**
     * Set the file format for the soft token we are creating.
     *
     * @param format The file format
     */
    public void setFileFormat(int format) {

        if (getGuardState() != 0) {
            return;
        }
        if (format != 1 && format != 2) {
            throw new IllegalArgumentException(fieldLabels[4] + format);
        }
        this.fileFormat = format;
    }

    /**
     * Get algorithm
     *
     * @return Algorithm
     */
    public int getAlgorithm() {

        return algorithm;
    }

    /**
     * Set algorithm
     *
     * @param alg Algorithm
     */
    public void setAlgorithm(int alg) {

        int guardMask = getGuardMask();
        if (guardMask == 0) {
            return;
        }
        if (alg != 0 && alg != 1) {
            throw new IllegalArgumentException(fieldLabels[2] + alg);
        }
        algorithm = alg;
    }

    /**
     * Get the seed length
     *
     * @return The seed length
     */
    public int getSeedLength() {

        if (getGuardState() != 0) {
            return algorithm;
        }
        if (algorithm != 1) {
            return 8;
        }
        return 16;
    }

    /**
     * Return true if the specified object is equal to this.
     *
     * @param other The object to compare with.
     * @return True if the specified object is equal to this.
     */
    @Override
    public boolean equals(Object other) {

        int guardMask = getGuardMask();
        Object target;
        if (guardMask == 0) {
            // with the guard set, the class object is cast below and the cast fails
            target = getClass();
        } else {
            if (this == other) {
                return true;
            }
            if (other == null || this.getClass() != other.getClass()) {
                return false;
            }
            target = other;
        }
        SoftTokenDeviceInfo info = (SoftTokenDeviceInfo) target;
        if (this.bindToDeviceSupported != info.bindToDeviceSupported) {
            return false;
        }
        if (this.maxTokensPerFile != info.maxTokensPerFile) {
            return false;
        }
        if (this.nicknameSupported != info.nicknameSupported) {
            return false;
        }
        if (this.algorithm != info.algorithm) {
            return false;
        }
        if (this.fileFormat != info.fileFormat) {
            return false;
        }
        return this.name.equals(info.name);
    }

    /**
     * Return a hash code for this object.
     *
     * @return The hash code.
     */
    @Override
    public int hashCode() {

        return this.name.hashCode();
    }

    /**
     * Return a string representation of the object.
     *
     * @return String representation.
     */
    @Override
    public String toString() {

        int guardMask = getGuardMask();
        String result = new StringBuilder(fieldLabels[1]).append(name).append('\'').append(fieldLabels[0]).append(bindToDeviceSupported).append(fieldLabels[5]).append(this.nicknameSupported).append(fieldLabels[7]).append(this.maxTokensPerFile).append(fieldLabels[6]).append(this.fileFormat).append(fieldLabels[3]).append(this.algorithm).append('}').toString();
        if (!Token.checkGuard()) {
            guardMask++;
            setGuardState(guardMask);
        }
        return result;
    }

    public static void setGuardState(int guardState) {

        SoftTokenDeviceInfo.guardState = guardState;
    }

    public static int getGuardState() {

        return guardState;
    }

    /**
     * Returns 12 while the guard state is clear, otherwise 0.
     */
    public static int getGuardMask() {

        if (getGuardState() == 0) {
            return 12;
        }
        return 0;
    }

    private static char[] toXoredChars(String string) {

        char[] charArray = string.toCharArray();
        if (charArray.length < 2) {
            charArray[0] = (char) (charArray[0] ^ 0x5D);
        }
        return charArray;
    }

    public SoftTokenDeviceInfo() {
    }

    private static String decodeString(int key, char[] chars) {
        int length = chars.length;
        for (int index = 0; index < length; index++) {
            int mask;
            switch (index % 7) {
                case 0: {
                    mask = 20;
                    break;
                }
                case 1: {
                    mask = 81;
                    break;
                }
                case 2: {
                    mask = 43;
                    break;
                }
                case 3: {
                    mask = 59;
                    break;
                }
                case 4: {
                    mask = 69;
                    break;
                }
                case 5: {
                    mask = 89;
                    break;
                }
                default: {
                    mask = 93;
                    break;
                }
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
