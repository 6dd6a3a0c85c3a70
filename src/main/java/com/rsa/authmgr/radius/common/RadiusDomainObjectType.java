/*
 * Declares four RADIUS audit object types as shared constants, each naming itself to
 * DomainObjectType; the protected constructor lets only subclasses and this package create more.
 */
package com.rsa.authmgr.radius.common;

import com.rsa.ims.logging.auditsys.DomainObjectType;

/**
 * The RADIUS domain object types named in audit records.
 */
public class RadiusDomainObjectType extends DomainObjectType {

    public static final RadiusDomainObjectType RADIUS_CLIENTS = new RadiusDomainObjectType("RADIUS_CLIENTS");
    public static final RadiusDomainObjectType RADIUS_PROFILE = new RadiusDomainObjectType("RADIUS_PROFILE");
    public static final RadiusDomainObjectType RADIUS_PROFILE_ATTRIBUTE = new RadiusDomainObjectType("RADIUS_PROFILE_ATTRIBUTE");
    public static final RadiusDomainObjectType RADIUS_SERVER = new RadiusDomainObjectType("RADIUS_SERVER");

    protected RadiusDomainObjectType(String name) {
        super(name);
    }
}
