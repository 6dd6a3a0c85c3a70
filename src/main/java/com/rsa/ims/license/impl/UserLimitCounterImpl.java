package com.rsa.ims.license.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.license.UnexpectedLicenseException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;

/**
 * Checks the number of active users against the installed licences, on this instance; a check
 * that does not pass is audited as the licence limit exceeded.
 */
public class UserLimitCounterImpl {

    /** The licence type of the active user count. */
    public static final String ACTIVE_USERS = "users";

    /** The licence type of the risk-based and on-demand authentication user count. */
    public static final String RBA_ODA_USERS = "rbaOdaUsers";

    private static final AuditLog AUDIT_LOG = AuditLogFactory.getLog(UserLimitCounterImpl.class);

    protected LicenseService licenseService;

    /**
     * This must be set before either count method runs, since check calls licenseService without a
     * null check.
     */
    public void setLicenseService(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    /**
     * Only a failed lookup throws here. A count over the limit is audited, and the method returns
     * normally.
     */
    public void countLicensedActiveUsers() throws UnexpectedLicenseException {
        check(ACTIVE_USERS);
    }

    public void countRbaOdaLicensedActiveUsers() throws UnexpectedLicenseException {
        check(RBA_ODA_USERS);
    }

    private void check(String licenseType) throws UnexpectedLicenseException {
        LicenseCheckResult result;
        try {
            result = licenseService.checkLicense(HomeInstanceID.get(), licenseType);
        } catch (InvalidArgumentException | DataNotFoundException e) {
            // A lookup error becomes UnexpectedLicenseException, with the licence type in the
            // message and the original error as cause.
            throw new UnexpectedLicenseException("The licence check of " + licenseType + " failed", e);
        }
        // Any code other than PASS is audited as the limit exceeded, not just FAIL.
        if (result.getCode() != LicenseCheckResult.ResultCode.PASS) {
            AUDIT_LOG.logSystemEvent(SystemActionKey.LICENSE_CHECK, Result.FAIL, ReasonKey.LICENSE_LIMIT_EXCEEDED,
                    licenseType);
        }
    }
}
