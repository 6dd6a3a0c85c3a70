/*
 * Holds a domain object's kind, name, GUID and security domain as given. AuditLog.logAdminEvent
 * puts it first in the details it prints, so its toString is the text an administration record
 * shows for the object.
 */
package com.rsa.ims.logging.auditsys.simple;

import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;

/**
 * Domain object details given by value.
 */
public class SimpleDomainObjectDetails implements DomainObjectDetails {

    private final DomainObjectType type;

    private final String name;

    private final GUID id;

    private final GUID securityDomainId;

    public SimpleDomainObjectDetails(DomainObjectType type, String name, GUID id, GUID securityDomainId) {
        this.type = type;
        this.name = name;
        this.id = id;
        this.securityDomainId = securityDomainId;
    }

    @Override
    public DomainObjectType getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public GUID getId() {
        return id;
    }

    @Override
    public GUID getSecurityDomainId() {
        return securityDomainId;
    }

    @Override
    public String toString() {
        // The type prints through DomainObjectType.toString, which is its name. A null related
        // object never reaches this method; the audit log's deepToString prints it as null.
        return type + " " + name + " [" + id + ", domain " + securityDomainId + ']';
    }
}
