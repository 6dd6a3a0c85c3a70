package com.rsa.authmgr.radius.exception;

/**
 * Why a RADIUS operation failed, carried by {@link RadiusSystemException}.
 */
public enum RadiusFailureCauses {
    /** The RADIUS server (or its status server) could not be reached. */
    RADIUS_SERVER_CONNECTION_FAILURE,
    /** The RADIUS feature is not licensed. */
    RADIUS_NOT_LICENSED,
    /** Any other failure. */
    UNKNOWN
}
