package com.rsa.authmgr.internal.admin.license.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * The Hibernate user type for the BCO activation security block.
 */
public class BCOActivationSecurityBlockType extends SecurityBlockTypeBase
{
    /**
     * Returns the class instance of the persistent class handled by this type.
     * @return Class<BCOActivationSecurityBlock>
     */
    @Override
    public Class<BCOActivationSecurityBlock> returnedClass()
    {
        return BCOActivationSecurityBlock.class;
    }

    /**
     * Returns a deep copy of the persistent state. 
     * @param value Object
     * @return Object
     * @throws HibernateException
     */
    @Override
    public Object deepCopy(final Object value) throws HibernateException
    {
        return (value == null) ? null : new BCOActivationSecurityBlock((BCOActivationSecurityBlock)value);
    }

}
