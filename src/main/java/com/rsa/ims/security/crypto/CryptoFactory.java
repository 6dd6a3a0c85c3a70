package com.rsa.ims.security.crypto;

import com.rsa.ims.security.crypto.config.ChainingCryptoConfiguration;
import com.rsa.ims.security.crypto.config.CryptoConfigurationException;
import com.rsa.ims.security.crypto.impl.SeedGenerator;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

/**
 * The program's crypto: the JCE providers it installs (SeedGenerator), its strong random numbers,
 * keys from their encoded form, and settings chained in from configuration files.
 */
public final class CryptoFactory {

    private static CryptoFactory instance;

    private final Properties configuration = new Properties();

    private CryptoFactory() {
        SeedGenerator.installJCE();
    }

    public static synchronized CryptoFactory getInstance() {
        if (instance == null) {
            instance = new CryptoFactory();
        }
        return instance;
    }

    public SecureRandom getSecureRandom() {
        return SeedGenerator.getStrongSecureRandom();
    }

    public void chainCryptoConfiguration(ChainingCryptoConfiguration configuration) throws CryptoConfigurationException {
        this.configuration.putAll(configuration.load());
    }

    /**
     * @param type EncryptionKey.class: the encoded key is an X.509 RSA public key
     */
    public Object constructPublicKey(byte[] encoded, Class<?> type) throws CryptoException {
        if (!EncryptionKey.class.equals(type)) {
            throw new CryptoException("Cannot construct a public key as " + type, null);
        }
        try {
            return KeyPair.publicKey(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded)));
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Not an encoded RSA public key", e);
        }
    }

    public void destroy() {
        synchronized (CryptoFactory.class) {
            SeedGenerator.uninstallJCE();
            instance = null;
        }
    }
}
