package com.rsa.ims.license;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * The installed licences and the checks against them.
 */
public interface LicenseService {

    /**
     * @param filter which licences, null for all
     * @param productId the product the licences are for
     */
    Collection<LightweightLicense> searchLicense(Filter filter, String productId);

    /**
     * Reads one installed licence by its GUID. The exceptions separate a missing GUID, an unknown
     * GUID, a text that does not read, and a caller without the privilege.
     */
    License lookupLicense(GUID guid)
            throws DataNotFoundException, InvalidArgumentException, InvalidLicenseException, InsufficientPrivilegeException;

    /**
     * @param licenseType the kind of rule, as the strategies name it
     */
    LicenseCheckResult checkLicense(GUID instanceId, String licenseType)
            throws UnexpectedLicenseException, InvalidArgumentException, DataNotFoundException;
}
