/*
 * Parses an XML token file, derives one AES key from the password and the root element's base64
 * salt attribute, and turns each Token element into a TokenRecord. getAllTokens drives the work:
 * it parses the text, derives the key once, then calls read for each element. read fetches
 * attributes through text and number and passes the seed to decrypt, which opens it with AES-GCM.
 * Any failure along the way, from malformed XML to a seed whose GCM tag does not verify, reaches
 * the caller as an RSADataCorruptionException carrying only the original message.
 */
package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.token.aes.exceptions.RSADataCorruptionException;

import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the tokens of a token file that TokenExport wrote, decrypting their seeds with the
 * file's password.
 */
public class TokenImport {

    private final String xmlData;

    private final String password;

    /**
     * @param charset the charset the file was written in; the data is already text
     */
    public TokenImport(SecureRandom random, String charset, String xmlData, String password) {
        this.xmlData = xmlData;
        this.password = password;
    }

    /**
     * @return the tokens of the file
     * @throws RSADataCorruptionException when the file cannot be read or a seed does not decrypt
     *         with the password
     */
    public Collection<TokenRecord> getAllTokens() throws RSADataCorruptionException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Refusing DOCTYPE declarations and leaving entity references unexpanded stops the
            // parser from pulling in entities that the file declares or points to.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            Element root = factory.newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xmlData))).getDocumentElement();
            // The key is derived once per file and shared by every token, so all seeds in one file
            // must have been sealed under the same password and salt.
            SecretKeySpec key = TokenExport.deriveKey(password, Base64.getDecoder().decode(root.getAttribute("salt")));
            Collection<TokenRecord> records = new ArrayList<TokenRecord>();
            NodeList tokens = root.getElementsByTagName("Token");
            // getElementsByTagName matches Token elements at any depth, in document order, so the
            // returned collection keeps the file's token order.
            for (int i = 0; i < tokens.getLength(); i++) {
                records.add(read((Element) tokens.item(i), key));
            }
            return records;
        } catch (Exception e) {
            throw new RSADataCorruptionException(e.getMessage());
        }
    }

    private static TokenRecord read(Element t, SecretKeySpec key) throws Exception {
        TokenRecord r = new TokenRecord();
        // A missing attribute reads as null through text or 0 through number, so a token without a
        // digits attribute gets 0 digits; the flag attributes compare with 1, so any other value,
        // such as 2, reads as false.
        r.setSN(text(t, "sn"));
        r.setDigits(number(t, "digits"));
        r.setInterval(number(t, "interval"));
        r.setBirth(TokenExport.parseDate(text(t, "birth")));
        r.setDeath(TokenExport.parseDate(text(t, "death")));
        r.setMode(number(t, "mode"));
        r.setCopyProtection(number(t, "copyProtection") == 1);
        r.setAddPIN(number(t, "addPIN") == 1);
        r.setPinType(number(t, "pinType") == 1);
        r.setKeypad(number(t, "keypad") == 1);
        r.setLocalPIN(number(t, "localPIN") == 1);
        // formFactor is parsed as a long, and getAttribute returns an empty string for an absent
        // attribute, which this line maps to 0.
        r.setFormFactor(Long.parseLong(t.getAttribute("formFactor").isEmpty() ? "0" : t.getAttribute("formFactor")));
        r.setAppDerivedSeeds(number(t, "appDerivedSeeds") == 1);
        r.setAlg(number(t, "alg"));
        r.setSmallWin(number(t, "smallWin"));
        r.setMediumWin(number(t, "mediumWin"));
        r.setLargeWin(number(t, "largeWin"));
        r.setPrecision(number(t, "precision"));
        r.setProtLevel(number(t, "protLevel"));
        r.setTimeDerivedSeeds(number(t, "timeDerivedSeeds") == 1);
        // Unlike the 0/1 flags, ctkipCapable is textual: Boolean.parseBoolean is true only for
        // "true" in any letter case, and false for "1".
        r.setCtkipCapable(Boolean.parseBoolean(t.getAttribute("ctkipCapable")));
        r.setCurrentCounter(number(t, "currentCounter"));
        r.setMaxCounter(number(t, "maxCounter"));
        r.setDeviceTypeFamily(text(t, "deviceTypeFamily"));
        r.setDeviceTypeVersion(text(t, "deviceTypeVersion"));
        String seed = text(t, "seed");
        // A token with no seed attribute keeps a null seed rather than failing.
        if (seed != null) {
            r.setSeedBytes(decrypt(Base64.getDecoder().decode(seed), key));
        }
        // Attribute elements are matched at any depth under the token; a repeated name overwrites
        // the earlier value in the record's map.
        NodeList attributes = t.getElementsByTagName("Attribute");
        for (int i = 0; i < attributes.getLength(); i++) {
            Element a = (Element) attributes.item(i);
            r.setTokenAttributes(a.getAttribute("name"), a.getAttribute("value"));
        }
        return r;
    }

    private static byte[] decrypt(byte[] sealed, SecretKeySpec key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The sealed seed is a 12-byte nonce followed by the ciphertext and its 128-bit tag; a
        // 16-byte seed therefore arrives as 12 + 16 + 16 = 44 bytes, and doFinal throws
        // AEADBadTagException when the password or the data is wrong.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Arrays.copyOfRange(sealed, 0, 12)));
        return cipher.doFinal(sealed, 12, sealed.length - 12);
    }

    private static String text(Element e, String name) {
        // hasAttribute separates an absent attribute, which gives null, from a present but empty
        // one, which gives an empty string.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static int number(Element e, String name) {
        // Non-numeric text throws NumberFormatException, which getAllTokens reports as data
        // corruption.
        return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name)) : 0;
    }
}
