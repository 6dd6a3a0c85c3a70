/*
 * Registers the JsafeJCE provider at the front of the JCE provider list, plus a FIPS-140 provider
 * when the library runs in FIPS mode, and later removes such providers by name. SeedGenerator
 * calls install and uninstall and keeps the returned names. The FIPS provider instance is held by
 * SeedGenerator, so it is inserted only on the call that creates it. generateDRBG builds a DRBG of
 * SeedGenerator's default algorithm.
 */
package com.rsa.ims.security.crypto.impl;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.jsafe.CryptoJVersion;
import com.rsa.jsafe.crypto.CryptoJ;
import com.rsa.jsafe.crypto.FIPS140SecurityLevel;
import com.rsa.jsafe.provider.DRBGInstantiationParameterSpec;
import com.rsa.jsafe.provider.DRBGOperationalParameterSpec;
import com.rsa.jsafe.provider.JsafeJCE;
import com.rsa.jsafe.provider.SecureRandomEx;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Static JCE support utility methods for JsafeJCE
 */
final class JsafeJceUtil
{
	private static final TraceLog TRACE_LOG= TraceLog.getTraceLogger(JsafeJceUtil.class);

	/**
	 * @return an array with the names of the JsafeJCE providers in use
	 */
	static String[] installJsafeJCE()
	{
		// Maps each provider to whether it must be inserted. The value is true for an instance
		// created on this call and false for one already registered, which keeps its place.
		final HashMap<Provider, Boolean> jceProviders = new HashMap<Provider, Boolean>();

		// Register JsafeJCE
		if (Security.getProvider("JsafeJCE") == null)
		{
			jceProviders.put(new JsafeJCE(), true);
			TRACE_LOG.log(Level.INFO, "New Provider JsafeJCE registered");
		}
		else
		{
			jceProviders.put(Security.getProvider("JsafeJCE"), false);
		}


		final String moduleAndProductID = CryptoJ.getFIPS140ModuleName() + " " + CryptoJVersion.getProductID();
		if (isFIPSMode())
		{
			TRACE_LOG.log(
					Level.INFO,
					"FIPS-140 Mode Enabled." + " Running " + moduleAndProductID + " Self-Tests: "
							+ (CryptoJ.selfTestPassed() ? "PASSED" : "FAILED") + " State: "
							+ (CryptoJ.getState() == 2 ? "OPERATIONAL" : "NOT OPERATIONAL") + " Level: "
							+ (CryptoJ.getFIPS140SecurityLevel() == FIPS140SecurityLevel.LEVEL1 ? "1" : "2"));

			// The FIPS provider is inserted only on the call that first creates it. Later calls
			// report its name without moving it.
			jceProviders.put(SeedGenerator.getProviderJsafeFIPS(), SeedGenerator.isJsafeFIPSFirstTime());
		}

		// Now remove and insert desired JCE providers
		final Collection<String> jceProviderNames = new ArrayList<String>();
		// Inserted providers take positions 1, 2, and so on, ahead of all earlier providers, in
		// the order the HashMap yields them.
		int desiredPosition = 1;
		for (final Provider jceProvider : jceProviders.keySet())
		{
			final String jceProviderName = jceProvider.getName();
			if (jceProviders.get(jceProvider))
			{
				TRACE_LOG.log(Level.INFO, "Removing " + jceProviderName);
				// Removing by name first lets insertProviderAt succeed, since it returns -1 when a
				// provider with that name is still installed.
				Security.removeProvider(jceProviderName);

				final int position = Security.insertProviderAt(jceProvider, desiredPosition);
				TRACE_LOG.log(Level.INFO, jceProviderName + " has been added at position " + position);
				desiredPosition++;
			}
			// Every provider's name is returned, inserted or not, so uninstallJsafeJCE later sees
			// all of them.
			jceProviderNames.add(jceProviderName);
		}
		return jceProviderNames.toArray(new String[jceProviderNames.size()]);
	}

	/**
	 * uninstall the given jce providers if they were loaded by this class loader.
	 */
	static void uninstallJsafeJCE( final String[] jceProviderName )
	{
		for (final String providerName : jceProviderName)
		{
			final Provider provider = Security.getProvider(providerName);

			if (provider == null)
			{
				TRACE_LOG.log(Level.INFO, "provider " + providerName + " is not registered");
			}
			else
			{
				// static provider registered: we remove only our providers
				final ClassLoader providerClassLoader = provider.getClass().getClassLoader();
				// Only providers whose class comes from this class's loader are removed. A
				// provider with the same name loaded by another loader stays registered.
				if (providerClassLoader == JsafeJceUtil.class.getClassLoader())
				{
					TRACE_LOG.log(Level.INFO, "removing " + providerName);
					Security.removeProvider(providerName);
				}
			}
		}
	}


	static boolean isFIPSMode()
	{
		return CryptoJ.isFIPS140Compliant();
	}


	static SecureRandom generateDRBG( final byte[] personalizationString, final byte[] initialSeed )
			throws NoSuchAlgorithmException
	{
		final DRBGInstantiationParameterSpec instParams =
				new DRBGInstantiationParameterSpec(personalizationString, "SHA384");
		final SecureRandomEx random =
				SecureRandomEx.getInstance(SeedGenerator.DEFAULT_PRNG_ALGORITHM, instParams);
		// One value is drawn under the instantiation parameters before the operational parameters
		// carrying the initial seed are applied. SeedGenerator then also calls setSeed with that
		// same seed.
		random.nextLong();
		final DRBGOperationalParameterSpec opParams =
				new DRBGOperationalParameterSpec(256, 2, initialSeed);
		random.setOperationalParameters(opParams);
		return random;
	}
}
