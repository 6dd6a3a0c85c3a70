/*
 * Pulls the first X.509 certificate out of PKCS#12 bytes and returns its DER encoding.
 * extractFirstCertFromPfx checks both arguments, then loads the store through a Cert-J in-memory
 * database. It walks the stored certificates in order and rejects the first X.509 one if it is
 * outside its validity window right now. extractFirstCertFromPfxUsingKS does a similar lookup
 * through the JDK KeyStore using the first alias, and it performs no date check. The class keeps
 * no state between calls.
 */
package com.rsa.authmgr.radius.local.operations.util;

import com.rsa.certj.CertJ;
import com.rsa.certj.DatabaseService;
import com.rsa.certj.FIPS140Mode;
import com.rsa.certj.InvalidParameterException;
import com.rsa.certj.InvalidUseException;
import com.rsa.certj.Provider;
import com.rsa.certj.ProviderManagementException;
import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.CertificateException;
import com.rsa.certj.cert.X509Certificate;
import com.rsa.certj.pkcs12.PKCS12;
import com.rsa.certj.pkcs12.PKCS12Exception;
import com.rsa.certj.provider.db.MemoryDB;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.jsafe.CryptoJ;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.util.Date;
import java.util.Enumeration;

/**
 * PKCS12 file utility class.
 */
public final class PKCS12Converter {

	/**
	 * This is a fragment of exception message text. As a CharSequence, it can be passed straight
	 * to String.contains.
	 */
	public static final CharSequence BAD_PASSWORD_MESSAGE_HINT = "MAC Verification failed";

	/**
	 * The null checks run before loading, so a missing argument raises InvalidArgumentException
	 * instead of failing inside Cert-J. Only the first X509Certificate counts: entries that are
	 * not X.509 are skipped, and a bad date on that first one throws without trying any later
	 * certificate.
	 */
	public static byte[] extractFirstCertFromPfx(byte[] certContent, String certPassword) throws DataNotFoundException, PKCS12Exception, CertificateException, InvalidArgumentException {
		requireNotNull(certContent, "cert content");
		requireNotNull(certPassword, "cert password");

		PKCS12 pkcs12Keystore = loadPkcs12Keystore(certContent, certPassword);

		for (Certificate certificate : pkcs12Keystore.getCertificates()) {
			if (certificate instanceof X509Certificate) {
				// Validity is measured at the moment of the call, so a certificate that was valid
				// when it was stored can be rejected later.
				if (!((X509Certificate) certificate).checkValidityDate(new Date())) {
					throw new InvalidArgumentException("The certificate is either expired or not yet valid.",
							"INVALID_CERTIFICATE_DATE");
				}
				return extractDERBytes((X509Certificate) certificate);
			}
		}
		// This is reached when the store is empty or holds only certificates that are not X.509.
		throw new DataNotFoundException("No X509 certificates found inside of PKCS12 store", "CERT_ENCODING_FAILURE");
	}

	/**
	 * @exclude
	 *
	 * Same as above, but uses a Java PKCS12 KeyStore to extract the
	 * certificate of the first alias.
	 *
	 * @param byteContent
	 * @param certPassword
	 * @return
	 * @throws DataNotFoundException
	 *
	 */
	public static byte[] extractFirstCertFromPfxUsingKS(byte[] byteContent, String certPassword)
			throws DataNotFoundException, IOException {
		java.security.cert.Certificate cert = null;
		KeyStore ks;
		try {
			ks = KeyStore.getInstance("PKCS12");
			ks.load(new ByteArrayInputStream(byteContent), certPassword.toCharArray());
			String alias = null;
			// take the first alias in the store
			Enumeration<String> aliases = ks.aliases();
			if (aliases.hasMoreElements()) {
				alias = aliases.nextElement();
			}
			cert = ks.getCertificate(alias);
			return cert.getEncoded();
		} catch (IOException e) {
			// IOException from KeyStore.load is rethrown unchanged and reaches the caller as such.
			// Every other exception, including a lookup that yields no certificate, becomes a
			// DataNotFoundException that keeps the original message.
			throw e;
		} catch (Exception e) {
			throw new DataNotFoundException(e.getMessage(), "CERT_ENCODING_FAILURE");
		}
	}

	/**
	 * The message is built from the name, for example "Missing cert password".
	 */
	private static void requireNotNull(Object obj, String name) throws InvalidArgumentException {
		if (obj == null) {
			throw new InvalidArgumentException(new StringBuilder().append("Missing ").append(name).toString(),
					"INVALID_ARGUMENT");
		}
	}

	/**
	 * Checked Cert-J setup exceptions are wrapped in the unchecked SystemException, so
	 * PKCS12Exception is the only checked type that leaves this method.
	 */
	private static PKCS12 loadPkcs12Keystore(byte[] certContent, String certPassword) throws PKCS12Exception {
		try {
			CertJ certJ;
			// In-memory Certificate Database.
			Provider[] providers = {new MemoryDB("In-Memory Provider") };
			// Creating CertJ
			if (CryptoJ.isFIPS140Compliant()) {
				certJ = new CertJ(providers, FIPS140Mode.NON_FIPS140_MODE);
			} else {
				certJ = new CertJ(providers);
			}

			// Creating DatabaseService object (service type 1)
			DatabaseService databaseService = (DatabaseService) certJ.bindServices(1);

			// Creating PKCS12 object
			@SuppressWarnings("deprecation")
			PKCS12 pkcs12Keystore = new PKCS12(certJ, databaseService, certPassword.toCharArray(),
					new ByteArrayInputStream(certContent));
			return pkcs12Keystore;
		} catch (ProviderManagementException e) {
			throw new SystemException(e);
		} catch (InvalidParameterException e) {
			throw new SystemException(e);
		} catch (InvalidUseException e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Extracts certificate content from a X509Certificate object.
	 *
	 * @param x509Certificate
	 *            X509Certificate for which content needs to be extracted.
	 * @return byte[]: Content of the X509Certificate.
	 * @throws CertificateException
	 */
	private static byte[] extractDERBytes(X509Certificate x509Certificate) throws CertificateException {
		// The buffer is sized from getDERLen so that getDEREncoding can write the whole encoding
		// into it.
		byte[] certBytes = new byte[x509Certificate.getDERLen(0)];
		x509Certificate.getDEREncoding(certBytes, 0, 0);
		return certBytes;
	}
}
