/*
 * Stand-in for the proprietary certificate toolkit's context: the providers it binds services
 * from. Service 1 is the database service.
 */
package com.rsa.certj;

public class CertJ {

    /** The database service. */
    public static final int SPT_DATABASE = 1;

    public CertJ(Provider[] providers) throws ProviderManagementException, InvalidParameterException {
        this(providers, FIPS140Mode.NON_FIPS140_MODE);
    }

    public CertJ(Provider[] providers, int fipsMode) throws ProviderManagementException, InvalidParameterException {
        if (providers == null || providers.length == 0) {
            throw new InvalidParameterException("No provider");
        }
    }

    public Object bindServices(int service) throws ProviderManagementException, InvalidUseException {
        if (service != SPT_DATABASE) {
            throw new InvalidUseException("Unknown service " + service);
        }
        return new DatabaseService();
    }
}
