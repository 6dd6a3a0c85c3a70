package com.rsa.ims.license.impl;

import com.rsa.ims.license.License;

/**
 * Checks that a licence is for this version of the product.
 */
public final class LicenseVersionCheck {

    /** The product version (major.minor) this program is. */
    public static final String PRODUCT_VERSION = "8.0";

    private LicenseVersionCheck() {
    }

    /** @return whether the licence's product version has this program's major version */
    public static boolean isLicenseProductVersionValid(License license) {
        String version = license.getProductVersion();
        if (version == null) {
            return false;
        }
        // PRODUCT_VERSION must contain a dot, or substring throws. With "8.0" the major is "8", so
        // "8" and "8.2" pass, while "80" and "7.5" do not.
        String major = PRODUCT_VERSION.substring(0, PRODUCT_VERSION.indexOf('.'));
        return version.equals(major) || version.startsWith(major + '.');
    }
}
