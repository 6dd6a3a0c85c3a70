package com.rsa.ims.security.crypto.config;

import com.rsa.ims.security.crypto.CryptoFactory;

import org.springframework.beans.factory.InitializingBean;

/**
 * Spring initialization helper class to extend the crypto factory configuration.
 * Once its properties are set, the configured crypto config file is chained into the crypto factory
 * as a <code>ChainingCryptoConfiguration</code>.
 */
public class CryptoFactoryConfigurationExtender implements InitializingBean
{

	private CryptoFactory cryptoFactory;

	private String cryptoConfigFileName;

	/**
	 * Fails fast when no file name was injected, rather than chaining an empty configuration.
	 */
	@Override
	public void afterPropertiesSet()
			throws CryptoConfigurationException
	{
		if (null == cryptoConfigFileName)
		{
			throw new IllegalStateException("No crypto config file name defined");
		}
		// Chaining happens once per bean, after Spring has set both properties.
		cryptoFactory.chainCryptoConfiguration(new ChainingCryptoConfiguration(cryptoConfigFileName));
	}


	/**
	 * @param cryptoFactory the cryptoFactory to set
	 */
	public void setCryptoFactory( final CryptoFactory cryptoFactory )
	{
		this.cryptoFactory = cryptoFactory;
	}


	/**
	 * @param cryptoConfigFileName the cryptoConfigFileName to set
	 */
	public void setCryptoConfigFileName( final String cryptoConfigFileName )
	{
		this.cryptoConfigFileName = cryptoConfigFileName;
	}
}
