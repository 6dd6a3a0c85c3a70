package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * Hibernate mapping type for TokenOffsetSecurityBlock objects.
 */
public class TokenOffsetSecurityBlockType extends SecurityBlockTypeBase {
	@Override
	/** @inheritDoc */
	public Class<TokenOffsetSecurityBlock> returnedClass() {
		return TokenOffsetSecurityBlock.class;
	}

	@Override
	/**
	 * Returns a copy of the given security block, or null for null.
	 */
	public Object deepCopy(Object in) throws HibernateException {
		try {
			if (in == null) return null;
			
			return new TokenOffsetSecurityBlock((TokenOffsetSecurityBlock) in);
		} catch (HibernateException h) {
			throw h;
		}
	}
} // class TokenOffsetSecurityBlockType
