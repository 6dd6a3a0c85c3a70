package com.rsa.ims.license;

/**
 * Reads a licence's text without installing it.
 */
public interface LicensePreviewer {

    /**
     * Returns the licence read from the text, or throws InvalidLicenseException when the text is
     * not a valid licence.
     */
    License parse(String license) throws InvalidLicenseException;
}
