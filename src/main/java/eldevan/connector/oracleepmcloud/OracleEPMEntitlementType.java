package eldevan.connector.oracleepmcloud;

/**
 * The kinds of entitlement of an EPM account, each named as the account attribute that holds them.
 */
public enum OracleEPMEntitlementType {

    APPLICATION_ROLES("ApplicationRoles");

    private final String attributeName;

    OracleEPMEntitlementType(String attributeName) {
        this.attributeName = attributeName;
    }

    @Override
    public String toString() {
        // Returns the attribute name, ApplicationRoles, not the constant name; valueOf still
        // expects APPLICATION_ROLES.
        return attributeName;
    }
}
