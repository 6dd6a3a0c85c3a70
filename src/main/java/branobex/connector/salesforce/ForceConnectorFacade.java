/*
 * Operations the CRM connector delegates: a connection test, lookup of one object and iteration
 * over many by type, a credential check that returns the user's account, provisioning of a plan,
 * recovery from an expired session, and the default attribute list. Every method except
 * getDefaultAttributes declares ConnectorException.
 */
package branobex.connector.salesforce;

import java.util.List;
import java.util.Map;

import branobex.connector.ConnectorException;
import branobex.object.AttributeDefinition;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.tools.CloseableIterator;

/** The work behind each operation of the CRM connector. */
public interface ForceConnectorFacade {

    void testConnection() throws ConnectorException;

    ResourceObject getObject(String objectType, String identity, Map<String, Object> options) throws ConnectorException;

    CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
            throws ConnectorException;

    ResourceObject authenticate(String userName, String password) throws ConnectorException;

    ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException;

    /**
     * The implementation decides from the exception whether to recover, for instance by logging in
     * again so the caller can retry, or to throw.
     */
    void handleInvalidSessionException(Exception e, Object request, String operation) throws ConnectorException;

    List<AttributeDefinition> getDefaultAttributes();
}
