package com.rsa.common;

/**
 * How a searched text is matched.
 */
public enum StringSearchType {
    /**
     * EQUALS is the only exact match; the other kinds match part of the text.
     */
    EQUALS, STARTS_WITH, ENDS_WITH, CONTAINS
}
