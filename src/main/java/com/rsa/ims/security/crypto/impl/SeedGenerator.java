package com.rsa.ims.security.crypto.impl;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.jsafe.crypto.FIPS140Context;
import com.rsa.jsafe.provider.JsafeJCE;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.lang.SystemUtils;

/**
 * Static holder for JCE provider installation and the seed and strong random generators shared by
 * this process.
 */
public final class SeedGenerator
{

	private static final TraceLog TRACE_LOG= TraceLog.getTraceLogger(SeedGenerator.class);
	/**
	 * Selects the JCE; only "SunJCE" (case-insensitive) avoids installing JsafeJCE.
	 */
	private static final String PROVIDER= System.getProperty("ims.crypto.provider", "");
	public static final String SUN_JCE_PROVIDER_NAME= "SunJCE";
	public static final int SEED_BITS= 256;
	/**
	 * With SEED_BITS of 256 this yields "HMACDRBG256".
	 */
	public static final String DEFAULT_PRNG_ALGORITHM= "HMACDRBG" + Integer.toString(SEED_BITS);
	private static ReadWriteLock initLock= new ReentrantReadWriteLock();
	private static String[] jceProviderName;
	private static SecureRandom seedGenerator;
	private static SecureRandom strongSecureRandom;
	private static byte[] ipStrings;
	private static boolean isJsafeFIPSFirstTime= false;
	private static Provider jsafeFIPS= null;

	private SeedGenerator()
	{
		// private
	}

	public static String[] installJCE()
	{
		initLock.readLock().lock();
		try
		{
			if (jceProviderName == null)
			{
				if (SUN_JCE_PROVIDER_NAME.equalsIgnoreCase(PROVIDER))
				{
					// Both entries are SunJCE so that index 0 marks SunJCE mode for uninstall and
					// generateStrongSeeder.
					jceProviderName= new String[]{ SUN_JCE_PROVIDER_NAME,
					SUN_JCE_PROVIDER_NAME};
				}
				else // JsafeJCE
				{
					// A read lock cannot be upgraded, so it is released before taking the write
					// lock; another thread may install in between, and then installJsafeJCE runs
					// twice.
					initLock.readLock().unlock();
					initLock.writeLock().lock();
					try
					{
						jceProviderName= JsafeJceUtil.installJsafeJCE();
					}
					catch (final Exception e)
					{
						final String msg= "Exception loading JsafeJCE provider";
						TRACE_LOG.log(Level.WARN, msg, e);
						throw new Error(msg, e);
					}
					finally
					{
						// Reacquires the read lock before releasing the write lock (a downgrade),
						// so the outer finally always has a read lock to release, even after an
						// exception.
						initLock.readLock().lock();
						initLock.writeLock().unlock();
					}
				}
			}
			return jceProviderName;
		}
		finally
		{
			initLock.readLock().unlock();
		}

	}


	public static void uninstallJCE()
	{
		try
		{
			initLock.writeLock().lock();
			if (jceProviderName != null
					&& !SUN_JCE_PROVIDER_NAME.equalsIgnoreCase(jceProviderName[0]))
			{
				JsafeJceUtil.uninstallJsafeJCE(jceProviderName);
			}
			// Cleared in every mode, so the next installJCE installs again.
			jceProviderName= null;
		}
		finally
		{
			initLock.writeLock().unlock();
		}

	}


	public static byte[] generateSeed( final int seedLen )
	{
		// Requires installJCE to have run first; generateStrongSeeder indexes jceProviderName, and
		// a null array fails there.
		initSeedGenerator();
		if (TRACE_LOG.isEnabled(Level.VERBOSE))
		{
			TRACE_LOG.log(Level.VERBOSE, "Random algorithm:" + seedGenerator.getAlgorithm() + "   Provider:"
					+ seedGenerator.getProvider().getInfo() + ")");
		}

		// on Linux draw the seed bytes via nextBytes instead of generateSeed
		if (SystemUtils.IS_OS_LINUX)
		{
			final byte[] seed= new byte[seedLen];
			seedGenerator.nextBytes(seed);
			return seed;
		}

		return seedGenerator.generateSeed(seedLen);
	}


	public static SecureRandom getStrongSecureRandom()
	{
		// Lazy creation without a lock; concurrent first calls may each build their own generator.
		if (strongSecureRandom == null)
		{
			final byte[] personalizationString= buildPersonalizationString();
			// SEED_BITS is passed as a byte count here, so the seed is 256 bytes.
			final byte[] initialSeed= generateSeed(SEED_BITS);
			strongSecureRandom= generateStrongSeeder(personalizationString, initialSeed);
		}
		return strongSecureRandom;
	}


	private static void initSeedGenerator()
	{
		if (seedGenerator == null)
		{
			if (TRACE_LOG.isEnabled(Level.VERBOSE))
			{
				TRACE_LOG.log(Level.VERBOSE, "Get new SeedGenerator");
			}

			try
			{
				final byte[] personalizationString= buildPersonalizationString();
				// The seed comes from the CryptoJ seeder when that class is present, otherwise
				// from a SHA1PRNG.
				final byte[] initialSeed= getCryptoJSeederIfAvailable().generateSeed(SEED_BITS);
				seedGenerator = generateStrongSeeder(personalizationString, initialSeed);
				TRACE_LOG.log(Level.VERBOSE, "Provider: " + seedGenerator.getProvider().getInfo());
			}
			catch (final Exception e)
			{
				// Any failure is rethrown as an Error, so callers cannot recover with ordinary
				// exception handling.
				throw new Error(e.getMessage(), e);
			}
		}
	}


	private static SecureRandom getCryptoJSeederIfAvailable()
			throws Exception
	{
		try
		{
			// Loaded reflectively so that this class still runs when CryptoJ is not on the
			// classpath.
			final Class<?> cryptoJClass= Class.forName("com.rsa.jsafe.CryptoJ");
			final Method getSeederMethod= cryptoJClass.getMethod("getSeeder");
			return (SecureRandom) getSeederMethod.invoke(null);
		}
		catch (@SuppressWarnings("unused") final ClassNotFoundException e)
		{
			// CryptoJ not available: fall back to a plain JSE SHA1PRNG
			final SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			final byte[] personalizationString= buildPersonalizationString();
			final byte[] initialSeed= SecureRandom.getSeed(SEED_BITS);
			random.setSeed(personalizationString);
			random.setSeed(initialSeed);
			return random;
		}
	}


	/**
	 * Creates a new seed generator for the installed JCE provider, seeded with the given
	 * personalization string and initial seed.
	 */
	private static SecureRandom generateStrongSeeder( final byte[] personalizationString,
			final byte[] initialSeed )
	{
		try
		{
			SecureRandom random = null;
			// Index 0 is the chosen provider name; SunJCE mode uses SHA1PRNG from any available
			// provider.
			if (SUN_JCE_PROVIDER_NAME.equals(jceProviderName[0]))
			{
				random = SecureRandom.getInstance("SHA1PRNG");
				// Seeding first with the personalization string and then with the initial seed
				// feeds both into the generator.
				random.setSeed(personalizationString);
			}
			else if (JsafeJceUtil.isFIPSMode())
			{
				random= JsafeJceUtil.generateDRBG(personalizationString, initialSeed);
			}
			else
			{
				random= SecureRandom.getInstance(DEFAULT_PRNG_ALGORITHM, jceProviderName[0]);
				random.setSeed(personalizationString);
			}
			// Also applied to the DRBG, on top of the seed given to its operational parameters.
			random.setSeed(initialSeed);

			return random;
		}
		catch (final Exception e)
		{
			throw new Error("Unable to create seed generator", e);
		}
	}


	/**
	 * Build a personalization string from various sources
	 *
	 * @return the collected personalization bytes
	 */
	private static byte[] buildPersonalizationString()
	{
		// personalize seeding using various states:
		// time, thread, memory and network addresses
		final ByteBuffer buf= ByteBuffer.allocate(1024);

		try
		{
			buf.putLong(System.nanoTime());
			final Thread thread= Thread.currentThread();
			buf.putLong(thread.getId());
			// Uses the platform default charset, so the bytes depend on the JVM locale.
			buf.put(thread.getName().getBytes());
			buf.putLong(System.identityHashCode(thread));
			buf.putLong(System.identityHashCode(buf));
			final Runtime runtime= Runtime.getRuntime();
			buf.putLong(runtime.maxMemory());
			buf.putLong(runtime.freeMemory());
			buf.putLong(runtime.totalMemory());
			buf.putLong(System.identityHashCode(runtime));
			// Truncated on overflow: 1024 bytes minus the fields above bounds how many address
			// bytes fit.
			buf.put(getInetAddresses());
		}
		catch (@SuppressWarnings("unused") final BufferOverflowException e1)
		{
			// We expect the buffer to overflow if big and/or many IP numbers are added
		}

		// Keeps only the bytes written before any overflow.
		final byte[] personalizationString= new byte[buf.position()];
		buf.flip();
		buf.get(personalizationString);
		return personalizationString;
	}


	private static byte[] getInetAddresses()
	{
		// Addresses are collected once and reused, so later interface changes are not seen.
		if (ipStrings != null)
		{
			return ipStrings;
		}

		final ByteBuffer buf= ByteBuffer.allocate(512);
		try
		{
			for (final Enumeration<NetworkInterface> nis =
					NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements();)
			{
				for (final Enumeration<InetAddress> ias= nis.nextElement().getInetAddresses(); ias.hasMoreElements();)
				{
					// Overflow stops collection partway, possibly in the middle of an address; an
					// interface lookup failure keeps whatever was collected so far.
					buf.put(ias.nextElement().getAddress());
				}
			}
		}
		catch (@SuppressWarnings("unused") final BufferOverflowException | SocketException e)
		{
			// We expect the buffer to overflow if many or big IP numbers are added
		}

		ipStrings= new byte[buf.position()];
		buf.flip();
		buf.get(ipStrings);
		return ipStrings;
	}

	/**
	 * This method should be called after all JCE providers are registered by
	 * {@link SeedGenerator#installJCE() installJCE()}.
	 *
	 * @return true if the JsafeJCE FIPS provider gets registered the first time. This gets set by
	 *         {@link SeedGenerator#getProviderJsafeFIPS() getProviderJsafeFIPS()}.
	 */
	public static boolean isJsafeFIPSFirstTime()
	{
		return isJsafeFIPSFirstTime;
	}

	/**
	 * Public method should only be called after calling
	 * {@link SeedGenerator#installJCE() installJCE()} since there may be a
	 * possibility of multiple JsafeJCE provider registration attempts otherwise.
	 *
	 * @return
	 *         <ul>
	 *         <li>if <code>jsafeFIPS</code> is null, instantiates a new JsafeJCE provider</li>
	 *         <li>else sets <code>isJsafeFIPSFirstTime</code> to <code>false</code></li>
	 *         </ul>
	 *         then returns the JsafeJCE provider instantiated in FIPS mode level 1
	 */
	public static Provider getProviderJsafeFIPS()
	{
		if (jsafeFIPS == null)
		{
			// FIPS140Context level 1; the flag records whether this call created the instance.
			jsafeFIPS= new JsafeJCE(new FIPS140Context(1));
			isJsafeFIPSFirstTime= true;
			TRACE_LOG.log(Level.INFO, "New Provider JsafeJCE FIPS-140 registered");
		}
		else
		{
			isJsafeFIPSFirstTime= false;
		}
		return jsafeFIPS;
	}

}
