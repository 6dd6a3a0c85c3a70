package com.rsa.ims.logging.auditsys;

import com.rsa.common.GUID;

/**
 * The domain object an audited administration action acts on.
 */
public interface DomainObjectDetails {

    DomainObjectType getType();

    String getName();

    GUID getId();

    GUID getSecurityDomainId();
}
