package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * Hibernate mapping type for TokenEATCSecurityBlock objects.
 */
public class TokenEATCSecurityBlockType extends SecurityBlockTypeBase {
	@Override
	/** @inheritDoc */
	public Class<TokenEATCSecurityBlock> returnedClass() {
		return TokenEATCSecurityBlock.class;
	}

	@Override
	/**
	 * Returns a copy of the given security block, or null for null.
	 */
	public Object deepCopy(Object in) throws HibernateException {
		try {
			if (in == null) return null;
			
			return new TokenEATCSecurityBlock((TokenEATCSecurityBlock) in);
		} catch (HibernateException h) {
			throw h;
		}
	}
} // class TokenEATCSecurityBlockType
