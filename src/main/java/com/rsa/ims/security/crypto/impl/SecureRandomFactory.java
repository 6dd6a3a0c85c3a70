package com.rsa.ims.security.crypto.impl;

import com.rsa.ims.security.crypto.CryptoFactory;

import java.security.SecureRandom;

import org.springframework.beans.factory.FactoryBean;

/**
 * A factory bean (<code>FactoryBean</code>) to retrieve a secure random instance (<code>SecureRandom</code>) from the crypto factory (<code>CryptoFactory</code>).
 *
 */
public class SecureRandomFactory implements FactoryBean<SecureRandom>
{
	/**
	 * Must be injected before getObject is called.
	 */
	private CryptoFactory cryptoFactory = null;

	/**
	 * @param cryptoFactory the cryptoFactory to set
	 */
	public void setCryptoFactory(CryptoFactory cryptoFactory)
	{
		this.cryptoFactory = cryptoFactory;
	}


	@Override
	public SecureRandom getObject()
			throws Exception
	{
		return cryptoFactory.getSecureRandom();
	}


	@Override
	public Class<SecureRandom> getObjectType()
	{
		return SecureRandom.class;
	}


	@Override
	public boolean isSingleton()
	{
		// Every lookup asks the crypto factory again instead of letting Spring cache one instance.
		return false;
	}
}
