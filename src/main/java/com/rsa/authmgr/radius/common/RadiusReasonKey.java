/*
 * One RADIUS audit reason constant, named by its string; the protected constructor limits new keys
 * to subclasses and this package.
 */
package com.rsa.authmgr.radius.common;

import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 * The RADIUS reasons named in audit records.
 */
public class RadiusReasonKey extends ReasonKey {

    public static final RadiusReasonKey UNKNOWN_RADIUS_PROFILE_ATTR_TYPE_REASON = new RadiusReasonKey("UNKNOWN_RADIUS_PROFILE_ATTR_TYPE_REASON");

    protected RadiusReasonKey(String name) {
        super(name);
    }
}
