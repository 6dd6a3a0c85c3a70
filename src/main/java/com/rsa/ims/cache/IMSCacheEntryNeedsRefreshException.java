package com.rsa.ims.cache;

/**
 * The cache holds no (current) entry for the key: the caller fetches the value and puts it, or
 * cancels the update.
 */
public class IMSCacheEntryNeedsRefreshException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The message names the key or group that missed.
     */
    public IMSCacheEntryNeedsRefreshException(String key) {
        super("No cache entry for " + key);
    }
}
