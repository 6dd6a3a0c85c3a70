/*
 * Stores and loads named keys in the ims_managed_key table, sealing each key's encoding with a
 * master key derived from a password. setPassword must run before fetch or store, since seal and
 * open both use masterKey. A row's kind column decides how data is read back: AES rows hold one
 * sealed Base64 value, and RSA rows hold the sealed public and private encodings joined by a
 * colon. A null scope is written and looked up as the empty string.
 */
package com.rsa.ims.security.keymanager.impl;

import com.rsa.common.SystemException;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.DataEnciphermentKey;
import com.rsa.ims.security.crypto.KeyPair;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.KeyNotFoundException;
import com.rsa.ims.security.keymanager.KeyPasswordCheckException;
import com.rsa.ims.security.keymanager.ManagedKey;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Keeps the program's keys in the table ims_managed_key, each encrypted (AES-GCM) with a master
 * key derived (PBKDF2) from the key store password, the setting ims.keymanager.password.
 */
public class KeyManagerImpl extends JdbcDaoSupport implements KeyManager {

    /**
     * The kind value for DataEnciphermentKey rows.
     */
    private static final String SYMMETRIC = "AES";

    private static final String PAIR = "RSA";

    /**
     * Null until setPassword runs.
     */
    private DataEnciphermentKey masterKey;

    public void setPassword(String password) throws GeneralSecurityException {
        // The salt is a fixed string, so the same password always yields the same master key, and
        // keys sealed earlier can be opened later; PBKDF2 runs 65536 iterations for a 256-bit
        // output.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), "ims.keymanager".getBytes(StandardCharsets.UTF_8),
                65536, 256);
        masterKey = new DataEnciphermentKey(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec)
                .getEncoded());
    }

    @Override
    public ManagedKey fetch(String scope, String name) throws KeyNotFoundException, KeyPasswordCheckException {
        // If several rows match, only the first is used.
        List<Map<String, Object>> rows = getJdbcTemplate().queryForList(
                "SELECT kind, data FROM ims_managed_key WHERE scope = ? AND name = ?", scope(scope), name);
        if (rows.isEmpty()) {
            throw new KeyNotFoundException("No key " + name);
        }
        // The standard Base64 alphabet has no colon, so the split gives back exactly the pieces
        // store joined: one piece for AES, two for RSA.
        String[] parts = ((String) rows.get(0).get("data")).split(":");
        try {
            Object key;
            // Any kind other than AES, including an unknown one, is read as a key pair.
            if (SYMMETRIC.equals(rows.get(0).get("kind"))) {
                key = new DataEnciphermentKey(open(parts[0]));
            } else {
                KeyFactory f = KeyFactory.getInstance(PAIR);
                key = new KeyPair(f.generatePublic(new X509EncodedKeySpec(open(parts[0]))),
                        f.generatePrivate(new PKCS8EncodedKeySpec(open(parts[1]))));
            }
            return new ManagedKey(scope, name, key);
        } catch (CryptoException e) {
            throw new KeyPasswordCheckException("The key store password does not open key " + name);
        } catch (GeneralSecurityException e) {
            throw new SystemException("Key " + name + " is damaged", e);
        }
    }

    @Override
    public void store(ManagedKey key) throws KeyPasswordCheckException {
        String kind;
        String data;
        try {
            // Anything that is not a DataEnciphermentKey is cast to KeyPair, so any other key type
            // throws ClassCastException.
            if (key.getKey() instanceof DataEnciphermentKey) {
                kind = SYMMETRIC;
                data = seal(((DataEnciphermentKey) key.getKey()).getEncodedKey());
            } else {
                KeyPair pair = (KeyPair) key.getKey();
                kind = PAIR;
                // The public part is the X.509 encoding and the private part is
                // PrivateKey.getEncoded, which is PKCS#8 for RSA, matching the specs fetch decodes
                // them with; the colon separates the two sealed values.
                data = seal(pair.getEncryptionKey().getEncodedKey()) + ':' + seal(pair.getPrivateKey().getEncoded());
            }
        } catch (CryptoException e) {
            throw new KeyPasswordCheckException("The key store password cannot seal key " + key.getName());
        }
        getJdbcTemplate().update("INSERT INTO ims_managed_key (scope, name, kind, data) VALUES (?, ?, ?, ?)",
                scope(key.getScope()), key.getName(), kind, data);
    }

    private String seal(byte[] plain) throws CryptoException {
        return Base64.getEncoder().encodeToString(masterKey.encrypt(plain));
    }

    private byte[] open(String sealed) throws CryptoException {
        return masterKey.decrypt(Base64.getDecoder().decode(sealed));
    }

    /**
     * Maps null to the empty string so that a lookup by null scope matches the rows store wrote
     * for it; SQL equality against NULL would match no row.
     */
    private static String scope(String scope) {
        return scope == null ? "" : scope;
    }
}
