package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.authmgr.radius.local.operations.dto.RadiusServerCertificateDTO;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;

/**
 * Replaces and reads the certificate the RADIUS server presents in EAP. A new certificate comes
 * as a PKCS#12 file; the RADIUS server (FreeRADIUS) reads its certificate chain and private key
 * from the PEM files its EAP module names, so those are written from the PKCS#12 content.
 */
public class RadiusServerEAPCertificateHelper {

    private String certificateFile = "/etc/freeradius/3.0/certs/server.pem";
    private String privateKeyFile = "/etc/freeradius/3.0/certs/server.key";

    /**
     * Checks the PKCS#12 content (password, one private key with its certificate, dates) and
     * writes its certificate chain and key for the RADIUS server, which reads them at its next
     * start.
     */
    public void replaceRadiusServerP12File(byte[] content, char[] password) throws InvalidArgumentException, IOException {
        KeyStore store;
        try {
            store = KeyStore.getInstance("PKCS12");
            // Any load failure, whether a wrong password or a malformed file, gives the same
            // message.
            store.load(new ByteArrayInputStream(content), password);
        } catch (IOException | GeneralSecurityException e) {
            throw new InvalidArgumentException("The certificate file cannot be read with the given password",
                    "INVALID_CERT_FILE_OR_PASSWORD");
        }
        try {
            // The first alias that has a private key and a non-empty chain is written; any others
            // are ignored.
            for (String alias : Collections.list(store.aliases())) {
                // The key is read with the store's own password.
                Key key = store.getKey(alias, password);
                Certificate[] chain = store.getCertificateChain(alias);
                // Only the first certificate's dates are checked. An expired or not-yet-valid one
                // throws a CertificateException, reported as INVALID_CERTIFICATE_DATE.
                if (key instanceof PrivateKey && chain != null && chain.length > 0) {
                    ((X509Certificate) chain[0]).checkValidity();
                    StringBuilder pem = new StringBuilder();
                    // The chain is written in stored order, so the file starts with the
                    // certificate that lookupServerCertificateFromP12File reads back.
                    for (Certificate cert : chain) {
                        pem.append(pem("CERTIFICATE", cert.getEncoded()));
                    }
                    // getEncoded() of a private key gives unencrypted PKCS#8, which matches the
                    // PRIVATE KEY header. The key file is written before the certificate file.
                    write(privateKeyFile, pem("PRIVATE KEY", key.getEncoded()));
                    write(certificateFile, pem.toString());
                    return;
                }
            }
        } catch (CertificateException e) {
            throw new InvalidArgumentException("The certificate is either expired or not yet valid.",
                    "INVALID_CERTIFICATE_DATE");
        } catch (GeneralSecurityException e) {
            throw new InvalidArgumentException("The private key cannot be read: " + e.getMessage(),
                    "INVALID_CERT_FILE_OR_PASSWORD");
        }
        // Also reached for a store with no aliases.
        throw new InvalidArgumentException("The certificate file holds no private key with its certificate",
                "CERT_FILE_WITHOUT_PRIVATE_KEY");
    }

    /**
     * @return the subject, issuer, serial number and dates of the server certificate in use
     */
    public RadiusServerCertificateDTO lookupServerCertificateFromP12File() throws DataNotFoundException, IOException {
        Path path = Paths.get(certificateFile);
        if (!Files.exists(path)) {
            throw new DataNotFoundException("The RADIUS server has no certificate " + certificateFile,
                    "RADIUS_SERVER_CERT_NOT_FOUND");
        }
        X509Certificate cert;
        try (InputStream in = Files.newInputStream(path)) {
            // Reads only the first certificate in the file, the one written first by
            // replaceRadiusServerP12File.
            cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (CertificateException e) {
            throw new DataNotFoundException("No certificate in " + certificateFile + ": " + e.getMessage(),
                    "RADIUS_SERVER_CERT_NOT_FOUND");
        }
        RadiusServerCertificateDTO dto = new RadiusServerCertificateDTO();
        dto.setSubjectDN(cert.getSubjectX500Principal().getName());
        dto.setIssuerDN(cert.getIssuerX500Principal().getName());
        // Hex with no leading zeros, so serial 255 becomes "ff".
        dto.setSerialNumber(cert.getSerialNumber().toString(16));
        dto.setNotValidBefore(cert.getNotBefore());
        dto.setNotValidAfter(cert.getNotAfter());
        return dto;
    }

    private static String pem(String type, byte[] der) {
        // Wraps the Base64 at 64 characters per line, as PEM expects. For example, 1200 DER bytes
        // become 1600 characters on 25 lines.
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }

    /** Rewrites the file in place, so that an existing file keeps its owner and mode. */
    private static void write(String file, String text) throws IOException {
        Files.write(Paths.get(file), text.getBytes(StandardCharsets.US_ASCII));
    }

    public void setCertificateFile(String certificateFile) {
        this.certificateFile = certificateFile;
    }

    public void setPrivateKeyFile(String privateKeyFile) {
        this.privateKeyFile = privateKeyFile;
    }
}
