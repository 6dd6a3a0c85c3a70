/*
 * Converts X.509 certificates to Base64 text and to PEM files, and reads certificate chains back
 * from files. Writing and reading both close their file streams in finally blocks, even when
 * encoding or parsing fails.
 */
package com.rsa.ims.security.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Certificates in Base64 and in PEM files.
 */
public final class X509CertificateUtils {

    private X509CertificateUtils() {
    }

    public static String certificateToBase64(X509Certificate certificate) throws CertificateEncodingException {
        // Plain Base64 of the DER encoding, on a single line with no PEM header.
        return Base64.getEncoder().encodeToString(certificate.getEncoded());
    }

    /** Writes the certificates to the file, PEM encoded. */
    public static void writeCertificateToFile(Certificate[] certificates, File file)
            throws IOException, CertificateEncodingException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Each certificate becomes its own BEGIN/END block, in array order; the file is
            // truncated first, so an empty array leaves an empty file.
            for (Certificate c : certificates) {
                String pem = "-----BEGIN CERTIFICATE-----\n"
                        + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(c.getEncoded())
                        + "\n-----END CERTIFICATE-----\n";
                out.write(pem.getBytes(StandardCharsets.US_ASCII));
            }
        } finally {
            out.close();
        }
    }

    /** @return the certificates of a PEM or DER file */
    public static List<Certificate> loadCertChainFile(String file) throws IOException, CertificateException {
        InputStream in = new FileInputStream(file);
        try {
            // CertificateFactory reads PEM or DER and returns every certificate in the file;
            // copying into an ArrayList gives the caller a mutable list.
            return new ArrayList<Certificate>(CertificateFactory.getInstance("X.509").generateCertificates(in));
        } finally {
            in.close();
        }
    }
}
