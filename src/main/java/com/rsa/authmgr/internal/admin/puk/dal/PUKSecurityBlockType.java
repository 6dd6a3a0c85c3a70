package com.rsa.authmgr.internal.admin.puk.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

/** The Hibernate user type of the PUK security block (column SB_1 of AM_TOKEN_PUK). */
public class PUKSecurityBlockType extends SecurityBlockTypeBase {

    @Override
    public Class<PUKSecurityBlock> returnedClass() {
        return PUKSecurityBlock.class;
    }

    @Override
    public Object deepCopy(final Object value) {
        // Copies through the copy constructor so the entity and Hibernate's snapshot hold
        // different objects; null stays null.
        return value == null ? null : new PUKSecurityBlock((PUKSecurityBlock) value);
    }
}
