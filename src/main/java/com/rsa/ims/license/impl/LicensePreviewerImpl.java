package com.rsa.ims.license.impl;

import com.rsa.ims.license.InvalidLicenseException;
import com.rsa.ims.license.License;
import com.rsa.ims.license.LicensePreviewer;

/**
 * Reads licence texts. A licence is signed by the maker with a key this program does not hold, so
 * no text can be verified: every one is refused as invalid.
 */
public class LicensePreviewerImpl implements LicensePreviewer {

    @Override
    public License parse(String license) throws InvalidLicenseException {
        // The text is never examined. Every call throws, so no License is ever returned.
        throw new InvalidLicenseException("The licence signature cannot be verified");
    }
}
