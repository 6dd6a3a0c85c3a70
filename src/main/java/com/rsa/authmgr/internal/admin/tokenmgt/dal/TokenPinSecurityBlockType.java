package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * Hibernate mapping type for TokenPinSecurityBlock objects.
 */
public class TokenPinSecurityBlockType extends SecurityBlockTypeBase {
	@Override
	/** @inheritDoc */
	public Class<TokenPinSecurityBlock> returnedClass() {
		return TokenPinSecurityBlock.class;
	}

	@Override
	/**
	 * Returns a copy of the given security block, or null for null.
	 */
	public Object deepCopy(Object in) throws HibernateException {
		try {
			if (in == null) return null;

			return new TokenPinSecurityBlock((TokenPinSecurityBlock) in);
		} catch (HibernateException h) {
			throw h;
		}
	}
} // class TokenPinSecurityBlockType
