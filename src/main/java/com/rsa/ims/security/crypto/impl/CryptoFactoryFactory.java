/*
 * Spring factory bean that exposes the CryptoFactory singleton. afterPropertiesSet fetches the
 * instance, getObject hands out that same instance (null if called before then), and destroy shuts
 * it down when the context closes, which needs afterPropertiesSet to have run.
 */
package com.rsa.ims.security.crypto.impl;

import com.rsa.ims.security.crypto.CryptoFactory;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * A factory bean (<code>FactoryBean</code>) to instantiate the crypto factory
 * (<code>CryptoFactory</code>).
 */
public class CryptoFactoryFactory implements FactoryBean, InitializingBean, DisposableBean
{

	private CryptoFactory instance = null;

	@Override
	public Object getObject()
			throws Exception
	{
		return instance;
	}


	@Override
	public Class<CryptoFactory> getObjectType()
	{
		return CryptoFactory.class;
	}


	@Override
	public boolean isSingleton()
	{
		return true;
	}


	@Override
	public void afterPropertiesSet()
			throws Exception
	{
		instance = CryptoFactory.getInstance();
	}


	@Override
	public void destroy()
			throws Exception
	{
		instance.destroy();
	}
}
