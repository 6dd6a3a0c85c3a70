package com.rsa.authmgr.internal.radius.util;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

/**
 * Checks and names the security domains that RADIUS objects belong to.
 */
public final class SecurityDomainUtil {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private SecurityDomainUtil() {
    }

    /**
     * @return the domain's name, "&lt;unassigned&gt;" for a null GUID, "&lt;unknown&gt;" when it does
     *         not exist
     */
    public static String getSecurityDomainName(SecurityDomainAdministration secAdmin, GUID securityDomain) {
        // A null GUID gets a placeholder name without calling secAdmin.
        if (securityDomain == null) {
            return "<unassigned>";
        }
        try {
            return secAdmin.getSecurityDomainName(securityDomain);
        } catch (DataNotFoundException e) {
            // A GUID that names no domain still gets a printable name, so callers of this method
            // never see DataNotFoundException.
            return "<unknown>";
        }
    }

    /**
     * Refuses a GUID string that names no security domain.
     */
    public static void validateSecurityDomain(String securityDomain) throws InvalidArgumentException {
        try {
            // A string that does not parse is refused under the same key, INVALID_SECURITY_DOMAIN,
            // as a GUID that names no domain.
            validateSecurityDomain(GUID.parse2(securityDomain));
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException("Invalid security domain GUID " + securityDomain,
                    "INVALID_SECURITY_DOMAIN", new Object[] { securityDomain });
        }
    }

    /**
     * Refuses a GUID that names no security domain.
     */
    public static void validateSecurityDomain(GUID securityDomain) throws InvalidArgumentException {
        try {
            validateSecurityDomainWithDNFE(securityDomain);
        } catch (DataNotFoundException e) {
            // securityDomain is not null here, because validateSecurityDomainWithDNFE already
            // refused a null one with SECURITY_DOMAIN_NULL, so getId() is reached only for a real
            // GUID.
            throw new InvalidArgumentException(e.getMessage(), "INVALID_SECURITY_DOMAIN",
                    new Object[] { securityDomain.getId() });
        }
    }

    /**
     * Refuses a null GUID, and reports one that names no security domain as not found.
     */
    public static void validateSecurityDomainWithDNFE(GUID securityDomain) throws InvalidArgumentException,
            DataNotFoundException {
        // Checked before the bean lookup so that a null GUID never reaches trustedLookup.
        if (securityDomain == null) {
            throw new InvalidArgumentException("No security domain given", "SECURITY_DOMAIN_NULL");
        }
        ((SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration"))
                .trustedLookup(securityDomain);
    }
}
