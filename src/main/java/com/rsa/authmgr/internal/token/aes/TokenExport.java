/*
 * Builds an XML token file in memory and writes it out. The constructor draws a random 16-byte
 * salt, derives an AES key from the password with PBKDF2, and starts a TokenFile root that carries
 * the salt in Base64. Each addToken call appends one Token element holding the record's fields as
 * attributes, an optional AES-GCM-sealed seed and child Attribute elements. Nothing reaches the
 * stream until save serializes the whole document, so save must come after the last addToken.
 */
package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.token.aes.exceptions.RSADecryptionErrorException;
import com.rsa.jsafe.JSAFE_PrivateKey;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes tokens to a token file: an XML document of Token elements, whose seeds are encrypted
 * with AES under a key derived from the file's password. TokenImport reads such a file.
 */
public class TokenExport {

    /**
     * Shared by addToken and parseDate, so dates that are written read back with the same pattern;
     * Z writes a numeric zone offset such as +0000.
     */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * A reader must derive with this same count and the stored salt to get the same key.
     */
    private static final int KEY_ITERATIONS = 10000;

    private final SecureRandom random;

    private final String charset;

    private final OutputStream out;

    /**
     * Filled once per export and stored on the root element, so every seed in the file is sealed
     * under one key.
     */
    private final byte[] salt = new byte[16];

    private final SecretKeySpec key;

    private final Document document;

    /**
     * @param serverKey the server's private key
     * @param password the password that protects the seeds
     */
    public TokenExport(JSAFE_PrivateKey serverKey, SecureRandom random, String charset, OutputStream out,
            String password) throws IOException {
        this.random = random;
        // A null charset falls back to UTF-8; save uses it as the output encoding.
        this.charset = charset == null ? "UTF-8" : charset;
        this.out = out;
        // The salt must be filled before deriveKey runs, because the derivation reads it.
        random.nextBytes(salt);
        try {
            key = deriveKey(password, salt);
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (GeneralSecurityException | ParserConfigurationException e) {
            // Key derivation and parser set-up failures are wrapped in IOException, the
            // constructor's only checked exception.
            throw new IOException(e);
        }
        Element root = document.createElement("TokenFile");
        root.setAttribute("salt", Base64.getEncoder().encodeToString(salt));
        document.appendChild(root);
    }

    static SecretKeySpec deriveKey(String password, byte[] salt) throws GeneralSecurityException {
        // A null password is handled as an empty one instead of failing; 128 is the key length in
        // bits, which gives a 16-byte AES key.
        PBEKeySpec spec = new PBEKeySpec((password == null ? "" : password).toCharArray(), salt, KEY_ITERATIONS, 128);
        byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Adds the token, issued to the user.
     *
     * @param withSeed whether the token's seed goes into the file
     * @param protectMethod how the token is protected on its device
     */
    public void addToken(TokenRecord record, boolean withSeed, String userId, String firstName, String lastName,
            int protectMethod) throws RSADecryptionErrorException {
        Element token = document.createElement("Token");
        // A new formatter on each call, because SimpleDateFormat keeps mutable state; null birth
        // or death dates are skipped before formatting.
        SimpleDateFormat dates = new SimpleDateFormat(DATE_FORMAT);
        set(token, "sn", record.getSN());
        set(token, "digits", record.getDigits());
        set(token, "interval", record.getInterval());
        set(token, "birth", record.getBirth() == null ? null : dates.format(record.getBirth()));
        set(token, "death", record.getDeath() == null ? null : dates.format(record.getDeath()));
        set(token, "mode", record.getMode());
        set(token, "copyProtection", record.getCopyProtection());
        set(token, "addPIN", record.getAddPIN());
        set(token, "pinType", record.getPinType());
        set(token, "keypad", record.getKeypad());
        set(token, "localPIN", record.getLocalPIN());
        set(token, "formFactor", record.getFormFactor());
        set(token, "appDerivedSeeds", record.getAppDerivedSeeds());
        set(token, "alg", record.getAlg());
        set(token, "smallWin", record.getSmallWin());
        set(token, "mediumWin", record.getMediumWin());
        set(token, "largeWin", record.getLargeWin());
        set(token, "precision", record.getPrecision());
        set(token, "protLevel", record.getProtLevel());
        set(token, "timeDerivedSeeds", record.getTimeDerivedSeeds());
        set(token, "ctkipCapable", record.isCtkipCapable());
        set(token, "currentCounter", record.getCurrentCounter());
        set(token, "maxCounter", record.getMaxCounter());
        set(token, "deviceTypeFamily", record.getDeviceTypeFamily());
        set(token, "deviceTypeVersion", record.getDeviceTypeVersion());
        set(token, "userId", userId);
        set(token, "firstName", firstName);
        set(token, "lastName", lastName);
        set(token, "protectMethod", protectMethod);
        // The seed is sealed only when it is requested and present; otherwise the Token element
        // has no seed attribute at all.
        if (withSeed && record.getSeedBytes() != null) {
            set(token, "seed", encrypt(record.getSeedBytes()));
        }
        // getTokenAttributes must not return null, because entrySet is called on it directly; each
        // entry becomes one child element.
        for (Map.Entry<String, String> attribute : record.getTokenAttributes().entrySet()) {
            Element a = document.createElement("Attribute");
            a.setAttribute("name", attribute.getKey());
            a.setAttribute("value", attribute.getValue());
            token.appendChild(a);
        }
        document.getDocumentElement().appendChild(token);
    }

    /**
     * Null values add no attribute, rather than the text null; any other value goes through
     * String.valueOf, so an int 6 becomes "6".
     */
    private static void set(Element e, String name, Object value) {
        if (value != null) {
            e.setAttribute(name, String.valueOf(value));
        }
    }

    private String encrypt(byte[] seed) throws RSADecryptionErrorException {
        try {
            // A fresh random 12-byte IV for each seed, so equal seeds give different ciphertexts
            // under the same key.
            byte[] iv = new byte[12];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 128 is the GCM tag length in bits, so doFinal returns the ciphertext followed by a
            // 16-byte tag.
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(seed);
            // Stored as IV then ciphertext and tag. For example, a 16-byte seed yields 12 + 16 +
            // 16 = 44 bytes, which is 60 Base64 characters; a reader splits off the first 12 bytes
            // as the IV.
            byte[] all = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(sealed, 0, all, iv.length, sealed.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (GeneralSecurityException e) {
            // Any cipher failure is rethrown as the exception addToken declares, carrying only the
            // original message.
            throw new RSADecryptionErrorException(e.getMessage());
        }
    }

    /** Writes the file. */
    public void save() throws IOException {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, charset);
            transformer.transform(new DOMSource(document), new StreamResult(out));
            // Flushes but does not close the stream; the caller who supplied it still owns it.
            out.flush();
        } catch (TransformerException e) {
            throw new IOException(e);
        }
    }

    /**
     * Reverses the formatting in addToken: null or empty input gives null, and text that does not
     * match DATE_FORMAT throws ParseException.
     */
    static Date parseDate(String value) throws java.text.ParseException {
        return value == null || value.isEmpty() ? null : new SimpleDateFormat(DATE_FORMAT).parse(value);
    }
}
