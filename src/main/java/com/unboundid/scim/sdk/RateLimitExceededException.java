/*
 * Reports a rate-limit failure as a SCIM exception whose status is always 429. Only the
 * three-argument constructor sets a retry-after value; the other two leave it at 0.
 */
package com.unboundid.scim.sdk;

public class RateLimitExceededException extends SCIMException {
    private final int retryAfter;

    public RateLimitExceededException(String errorMessage) {
        super(429, errorMessage);
        retryAfter = 0;
    }

    public RateLimitExceededException(String errorMessage, Throwable cause) {
        super(429, errorMessage, cause);
        retryAfter = 0;
    }

    public RateLimitExceededException(String errorMessage, int retryAfter, Throwable cause) {
        super(429, errorMessage, cause);
        this.retryAfter = retryAfter;
    }

    public int getRetryAfter() { return retryAfter; }
}
