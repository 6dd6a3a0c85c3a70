/*
 * Describes one supported soft token device through six independent bean properties, with no logic
 * linking them.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * A soft token device that an installed device adapter supports.
 */
public class SoftTokenDeviceInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private boolean bindToDeviceSupported;

    private boolean nicknameSupported;

    /**
     * fileFormat and algorithm are bare int codes with no range check;
     * DistributeSoftTokenRequest.OTPAlgorithm carries the codes 1 for time and 2 for event, but
     * nothing here ties this field to that enum.
     */
    private int fileFormat;

    private int algorithm;

    /**
     * A primitive int, so it reads as 0 when never set, which cannot be told apart from an
     * explicit 0.
     */
    private int maxTokensPerFile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBindToDeviceSupported() {
        return bindToDeviceSupported;
    }

    public void setBindToDeviceSupported(boolean bindToDeviceSupported) {
        this.bindToDeviceSupported = bindToDeviceSupported;
    }

    public boolean isNicknameSupported() {
        return nicknameSupported;
    }

    public void setNicknameSupported(boolean nicknameSupported) {
        this.nicknameSupported = nicknameSupported;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getMaxTokensPerFile() {
        return maxTokensPerFile;
    }

    public void setMaxTokensPerFile(int maxTokensPerFile) {
        this.maxTokensPerFile = maxTokensPerFile;
    }
}
