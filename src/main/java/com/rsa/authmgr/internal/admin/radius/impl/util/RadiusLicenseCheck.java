package com.rsa.authmgr.internal.admin.radius.impl.util;

import com.rsa.authmgr.radius.exception.RadiusFailureCauses;
import com.rsa.authmgr.radius.exception.RadiusSystemException;
import com.rsa.common.ProductInfo;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.License;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.license.LightweightLicense;
import com.rsa.ims.license.Strategy;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

/**
 * The RADIUS licence check: RADIUS operations need an installed licence of this product that
 * holds the RADIUS strategy.
 */
public final class RadiusLicenseCheck {

    /** The name of the licence strategy that grants RADIUS. */
    public static final String RADIUS_STRATEGY = "amradius";

    private RadiusLicenseCheck() {
    }

    /**
     * Refuses the operation unless RADIUS is licensed.
     *
     * @param operation what the caller is about to do, for the message
     */
    public static void checkRadiusLicense(String operation) {
        // Checked on every call, so a licence that is installed or removed takes effect at once.
        if (!isStrategyLicensed(ProductInfo.getProductId(), RADIUS_STRATEGY)) {
            throw new RadiusSystemException(RadiusFailureCauses.RADIUS_NOT_LICENSED,
                    "RADIUS is not licensed: " + operation + " is not allowed", "RADIUS_NOT_LICENSED");
        }
    }

    /**
     * @return whether an installed licence of the product holds the named strategy
     */
    public static boolean isStrategyLicensed(String productId, String strategyName) {
        // The service is fetched on each call rather than held in a field, since this class has
        // only static methods.
        final LicenseService licenseService = ComponentUtils.getBean(LicenseService.class);
        for (final LightweightLicense installed : licenseService.searchLicense(Filter.empty(), productId)) {
            License license;
            try {
                // The licence is read with system rights, so the check does not depend on the
                // caller's own privileges.
                license = SecurityContext.doAsSystem(new PrivilegedExceptionAction<License>() {
                    @Override
                    public License run() throws Exception {
                        return licenseService.lookupLicense(installed.getGuid());
                    }
                });
            } catch (Exception e) {
                // A licence that cannot be read is skipped. It cannot grant RADIUS, but it does
                // not stop the others from being checked.
                continue;
            }
            for (Strategy strategy : license.getStrategies()) {
                // Exact, case-sensitive name match. The first licence that holds the strategy is
                // enough.
                if (strategyName.equals(strategy.getName())) {
                    return true;
                }
            }
        }
        // Also returned when no licence of the product is installed.
        return false;
    }
}
