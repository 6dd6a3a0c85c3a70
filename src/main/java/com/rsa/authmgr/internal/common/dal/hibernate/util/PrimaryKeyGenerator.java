package com.rsa.authmgr.internal.common.dal.hibernate.util;

import com.rsa.ims.common.IMSGUID;

import java.io.Serializable;

import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.IdentifierGenerator;

/** Gives each new row of an entity that names it a new GUID as its primary key. */
public class PrimaryKeyGenerator implements IdentifierGenerator {

    @Override
    public Serializable generate(SessionImplementor session, Object object) {
        return new IMSGUID();
    }
}
