package com.rsa.ims.license.impl;

import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.license.UnexpectedLicenseException;

/**
 * Checks the number of active users against the installed licences, on this instance; the
 * licence service audits a check that fails.
 */
public class UserLimitCounterImpl {

    /** The licence type of the active user count. */
    public static final String ACTIVE_USERS = "users";

    /** The licence type of the risk-based and on-demand authentication user count. */
    public static final String RBA_ODA_USERS = "rbaOdaUsers";

    protected LicenseService licenseService;

    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    public void countLicensedActiveUsers() throws UnexpectedLicenseException {
        licenseService.checkLicense(HomeInstanceID.get(), ACTIVE_USERS);
    }

    public void countRbaOdaLicensedActiveUsers() throws UnexpectedLicenseException {
        licenseService.checkLicense(HomeInstanceID.get(), RBA_ODA_USERS);
    }
}
