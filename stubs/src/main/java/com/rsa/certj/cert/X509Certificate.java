/*
 * Stand-in for the proprietary certificate toolkit's X.509 certificate, over the JDK's.
 */
package com.rsa.certj.cert;

import java.util.Date;

public class X509Certificate extends Certificate {

    private final java.security.cert.X509Certificate certificate;

    public X509Certificate(java.security.cert.X509Certificate certificate) {
        this.certificate = certificate;
    }

    /** @return whether the certificate is valid at the date */
    public boolean checkValidityDate(Date date) {
        return !date.before(certificate.getNotBefore()) && !date.after(certificate.getNotAfter());
    }

    /**
     * @param special unused
     * @return the length of the DER encoding
     */
    public int getDERLen(int special) throws CertificateException {
        return der().length;
    }

    /** Writes the DER encoding into the buffer at the offset. */
    public void getDEREncoding(byte[] buffer, int offset, int special) throws CertificateException {
        byte[] der = der();
        System.arraycopy(der, 0, buffer, offset, der.length);
    }

    private byte[] der() throws CertificateException {
        try {
            return certificate.getEncoded();
        } catch (java.security.cert.CertificateEncodingException e) {
            throw new CertificateException(e.getMessage(), e);
        }
    }
}
