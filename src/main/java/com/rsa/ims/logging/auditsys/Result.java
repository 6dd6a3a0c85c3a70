package com.rsa.ims.logging.auditsys;

/**
 * The result of an audited action.
 */
public enum Result {
    /**
     * Only FAIL raises an audit record to WARNING; WARN is written at INFO like SUCCESS.
     */
    SUCCESS, FAIL, WARN
}
