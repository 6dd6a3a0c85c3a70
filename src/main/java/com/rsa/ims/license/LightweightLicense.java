/*
 * Immutable pair returned by LicenseServiceImpl.searchLicense: the GUID built from an ims_license
 * row's id column, and that row's license_id column, read without parsing the licence text.
 */
package com.rsa.ims.license;

import com.rsa.common.GUID;

import java.io.Serializable;

/**
 * An installed licence as a search lists it.
 */
public class LightweightLicense implements Serializable {

    private static final long serialVersionUID = 1L;

    private final GUID guid;

    private final String licenseId;

    public LightweightLicense(GUID guid, String licenseId) {
        this.guid = guid;
        this.licenseId = licenseId;
    }

    public GUID getGuid() {
        return guid;
    }

    public String getLicenseId() {
        return licenseId;
    }
}
