package com.rsa.common;

/**
 * How a searched time is matched.
 */
public enum DateSearchType {
    /**
     * Only two kinds; no exact-time match is offered.
     */
    BEFORE, AFTER
}
