package eldevan.connector.scim2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import connector.common.http.exception.HttpException;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.auth.impl.OAuth2Authentication;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;
import eldevan.AbstractConnector;
import eldevan.Connector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;

/**
 * Config executor of the SCIM 2.0 connectors: runs their endpoints with OAuth2 authentication and turns a
 * refused request into the connector exception of its status.
 */
public class SCIM2RelaxConfigExecutor {

    protected final Connector conn;
    protected SCIM2RelaxEndpointConfigurator configurator;
    /** The access token of the connector, got once and renewed when the service refuses it. */
    private OAuth2Authentication authentication;
    /**
     * Holds the token values the authentication writes during a call; they are copied to the
     * connector and cleared after each call. It is also the lock for building the authentication.
     */
    private final Map<String, Object> connectorState = new HashMap<String, Object>();

    public SCIM2RelaxConfigExecutor(final ConnectorConfig config, final Connector conn) {
        this.conn = conn;
        this.configurator = new SCIM2RelaxEndpointConfigurator(config, conn);
    }

    /**
     * Runs one page of the endpoint, authenticated with the OAuth2 attributes, its placeholders filled
     * from values. A new access token is kept in the connector state. A 404 reply throws
     * ObjectNotFoundException, a 409 ObjectAlreadyExistsException, any other failure ConnectorException.
     */
    public List<Resource> executeEndpoint(EndpointConfig ep, Map<String, Object> oauthAttributes,
            Map<String, Object> values, String operationName) {
        // The first caller's oauthAttributes build the one authentication; attributes passed on
        // later calls do not change it.
        synchronized (connectorState) {
            if (authentication == null) {
                authentication = new OAuth2Authentication(oauthAttributes, connectorState, null, null, null, false, false);
            }
        }
        // Every endpoint gets the same provider, so a token got once serves them all.
        ep.setAuthenticationProvider(authentication);
        // A new mediator for each call, closed when the call ends.
        try (ExecutionMediator mediator = new ExecutionMediator(oauthAttributes)) {
            return mediator.processEndpoint(ep, values, null);
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            // Only an HttpException cause gives a status; any other failure counts as -1 and ends
            // as ConnectorException.
            int status = e.getCause() instanceof HttpException ? ((HttpException) e.getCause()).getErrorCode() : -1;
            String message = operationName + " failed: " + e.getMessage();
            if (status == 404) {
                throw new ObjectNotFoundException(message, e);
            }
            if (status == 409) {
                throw new ObjectAlreadyExistsException(message, e);
            }
            throw new ConnectorException(message, e);
        } finally {
            // Runs on success and on failure, so a token renewed before a failed request is still
            // kept.
            saveConnectorState();
        }
    }

    private void saveConnectorState() {
        synchronized (connectorState) {
            // Nothing is saved when no value changed or the connector is no AbstractConnector; in
            // that second case the values stay in the map.
            if (!connectorState.isEmpty() && conn instanceof AbstractConnector) {
                connectorState.forEach(((AbstractConnector) conn)::setConnectorState);
                ((AbstractConnector) conn).saveConnectorState();
                connectorState.clear();
            }
        }
    }
}
