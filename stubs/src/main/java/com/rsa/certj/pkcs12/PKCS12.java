/*
 * Stand-in for the proprietary certificate toolkit's PKCS#12 reader, over the JDK's PKCS12
 * KeyStore.
 */
package com.rsa.certj.pkcs12;

import com.rsa.certj.CertJ;
import com.rsa.certj.DatabaseService;
import com.rsa.certj.cert.Certificate;
import com.rsa.certj.cert.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PKCS12 {

    private final List<Certificate> certificates = new ArrayList<Certificate>();

    public PKCS12(CertJ certJ, DatabaseService database, char[] password, InputStream in) throws PKCS12Exception {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, password);
            for (String alias : Collections.list(ks.aliases())) {
                java.security.cert.Certificate[] chain = ks.getCertificateChain(alias);
                if (chain == null) {
                    chain = new java.security.cert.Certificate[] { ks.getCertificate(alias) };
                }
                for (java.security.cert.Certificate c : chain) {
                    if (c instanceof java.security.cert.X509Certificate) {
                        certificates.add(new X509Certificate((java.security.cert.X509Certificate) c));
                    }
                }
            }
        } catch (IOException e) {
            throw new PKCS12Exception(e.getCause() instanceof UnrecoverableKeyException
                    ? "MAC Verification failed: " + e.getMessage() : e.getMessage(), e);
        } catch (GeneralSecurityException e) {
            throw new PKCS12Exception(e.getMessage(), e);
        }
    }

    public Certificate[] getCertificates() {
        return certificates.toArray(new Certificate[certificates.size()]);
    }
}
