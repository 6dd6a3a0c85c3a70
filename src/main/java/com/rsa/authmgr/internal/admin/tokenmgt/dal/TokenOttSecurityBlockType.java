package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * Hibernate mapping type for TokenOttSecurityBlock objects.
 */
public class TokenOttSecurityBlockType extends SecurityBlockTypeBase {
	@Override
	/** @inheritDoc */
	public Class<TokenOttSecurityBlock> returnedClass() {
		return TokenOttSecurityBlock.class;
	}

	@Override
	/**
	 * Returns a copy of the given security block, or null for null.
	 */
	public Object deepCopy(Object in) throws HibernateException {
		try {
			if (in == null) return null;
			
			return new TokenOttSecurityBlock((TokenOttSecurityBlock) in);
		} catch (HibernateException h) {
			throw h;
		}
	}
} // class TokenOttSecurityBlockType
