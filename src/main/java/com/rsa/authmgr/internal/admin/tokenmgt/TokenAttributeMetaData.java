package com.rsa.authmgr.internal.admin.tokenmgt;

import java.util.List;
import java.util.Map;

/**
 * This class is used to store the meta data values for Tokens.
 *
 *
 */
public class TokenAttributeMetaData {
    private List<String> metaData;
    private Map<String, String> defaultValues;

    private static boolean initialized;

    /**
     * @return the metaData
     */
    public List<String> getMetaData() {
        return metaData;
    }

    /**
     * @param metaData the metaData to set
     */
    public void setMetaData(List<String> metaData) {
        this.metaData = metaData;
    }


    /**
     * @return the defaultValues
     */
    public Map<String, String> getDefaultValues() {
        return defaultValues;
    }

    /**
     * @param defaultValues the defaultValues to set
     */
    public void setDefaultValues(Map<String, String> defaultValues) {
        this.defaultValues = defaultValues;
    }

    public static void setInitialized(boolean initialized) {
        TokenAttributeMetaData.initialized = initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean needsInitialization(){
        if(!isInitialized()){
            return true;
        }

        return false;
    }

    static{
        if(!needsInitialization()){
            setInitialized(true);
        }
    }


}
