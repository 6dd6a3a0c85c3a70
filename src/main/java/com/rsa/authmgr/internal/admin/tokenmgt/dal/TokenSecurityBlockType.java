/*
 * Hibernate custom type that maps TokenSecurityBlock values. returnedClass names the mapped class,
 * and deepCopy builds a fresh block through the copy constructor.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

public class TokenSecurityBlockType extends SecurityBlockTypeBase {
    @Override
    public Class<TokenSecurityBlock> returnedClass() {
        return TokenSecurityBlock.class;
    } // end returnedClass()

    @Override
    public Object deepCopy(final Object value) throws HibernateException {
        try {
            // null maps to null. Any other value must be a TokenSecurityBlock, or the cast throws
            // ClassCastException.
            return (value != null) ? new TokenSecurityBlock((TokenSecurityBlock) value) : null;
        } // end try
        catch (HibernateException ex) {
            // unwrapException returns its argument, so the same exception is rethrown unchanged.
            throw (HibernateException) unwrapException(ex);
        } // end catch
    } // end deepCopy()

    private static HibernateException unwrapException(final HibernateException ex) {
        return ex;
    } // end unwrapException()
} // end class TokenSecurityBlockType
