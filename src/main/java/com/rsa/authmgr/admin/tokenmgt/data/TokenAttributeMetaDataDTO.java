package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.common.NameValuePair;

import java.io.Serializable;

/**
 * The attribute metadata of a token subtype: the attribute names and their default values.
 */
public class TokenAttributeMetaDataDTO implements Serializable {

    /**
     * Serialized instances read back only while this number is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nothing here ties these names to the default values by position. Both arrays are returned
     * without copying.
     */
    private String[] metaData;

    private NameValuePair[] defaultValues;

    public String[] getMetaData() {
        return metaData;
    }

    public void setMetaData(String[] metaData) {
        this.metaData = metaData;
    }

    public NameValuePair[] getDefaultValues() {
        return defaultValues;
    }

    public void setDefaultValues(NameValuePair[] defaultValues) {
        this.defaultValues = defaultValues;
    }
}
