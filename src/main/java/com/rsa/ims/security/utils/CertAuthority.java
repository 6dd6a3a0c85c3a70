package com.rsa.ims.security.utils;

import java.security.cert.X509Certificate;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Certificate helpers.
 */
public final class CertAuthority {

    private CertAuthority() {
    }

    /** @return the common name (CN) of the certificate's subject, null if it has none */
    public static String getSubjectCN(X509Certificate certificate) throws InvalidNameException {
        // getRdns lists RDNs from the end of the name string to its start, so with several CNs the
        // rightmost one is returned.
        for (Rdn rdn : new LdapName(certificate.getSubjectX500Principal().getName()).getRdns()) {
            if ("CN".equalsIgnoreCase(rdn.getType())) {
                return rdn.getValue().toString();
            }
        }
        return null;
    }
}
