package eldevan.connector.oracleepmcloud.provisioning;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.resource.Resource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.Item;
import eldevan.Result;
import eldevan.connector.oracleepmcloud.OracleEPMCloudService;
import eldevan.connector.oracleepmcloud.OracleEPMJwtAuthenticationProvider;

/**
 * The entitlement provisioning of EPM accounts: the items of one kind of entitlement to add or to
 * remove, one request each (built by the subclass), and each item's result read from its reply. The
 * user's details (its User Login) are read once from IDCS.
 *
 * @param <T> the body of the requests
 */
public abstract class BaseOracleEPMCloudEntitlementProvisioner<T> implements OracleEPMCloudEntitlementProvisioner {

    protected final ConnectorConfig connectorConfig;
    protected final ExecutionMediator executionMediator;
    protected final OracleEPMCloudService oracleEPMCloudService;
    protected final AuthenticationProvider<?> authProvider;
    /**
     * Set by initialiseUserDetailsIfNull and then kept for the life of this provisioner; it stays
     * null while no user has been found.
     */
    protected Map<String, Object> userDetails;
    /** The item of each entitlement being provisioned, by the entitlement. */
    private final Map<String, Item> items = new LinkedHashMap<>();

    protected BaseOracleEPMCloudEntitlementProvisioner(ConnectorConfig connectorConfig,
            ExecutionMediator executionMediator, OracleEPMCloudService oracleEPMCloudService) {
        this.connectorConfig = connectorConfig;
        this.executionMediator = executionMediator;
        this.oracleEPMCloudService = oracleEPMCloudService;
        this.authProvider = new OracleEPMJwtAuthenticationProvider(connectorConfig.getConfig());
        // The service is handed this provisioner's mediator, which is the one close() closes.
        oracleEPMCloudService.setExecutionMediator(executionMediator);
    }

    protected abstract String getBaseURLForEntitlementProvisioning();

    protected abstract T prepareBodyForAddingEntitlement(String userIdentifier, String entitlementIdentifier);

    protected abstract T prepareBodyForRemovingEntitlement(String userIdentifier, String entitlementIdentifier);

    protected abstract EndpointConfig createEndPointConfigToAddEntitlement(String userIdentifier, String entitlementIdentifier);

    protected abstract EndpointConfig createEndPointConfigToRemoveEntitlement(String userIdentifier, String entitlementIdentifier);

    protected abstract void checkErrorsInResponseAndSetProvResultAccordingly(List<Resource> responseData,
            EndpointConfig entitlementReq, Item underlyingEntitlementItem);

    /** The entitlements that the items named attributeName add (Add or Set), each by itself. */
    protected Map<String, String> extractEntitlementsToAdd(String attributeName, List<Item> itemsToProvision) {
        return extract(attributeName, itemsToProvision, false);
    }

    /** The entitlements that the items named attributeName remove, each by itself. */
    protected Map<String, String> extractEntitlementsToRemove(String attributeName, List<Item> itemsToProvision) {
        return extract(attributeName, itemsToProvision, true);
    }

    /**
     * An item counts when its name is attributeName and whether it is a Remove matches remove, so
     * Add, Set and any operation other than Remove count as adding. Each of the item's values
     * becomes one entitlement, keyed by itself, in the order the items come.
     */
    private Map<String, String> extract(String attributeName, List<Item> itemsToProvision, boolean remove) {
        Map<String, String> entitlements = new LinkedHashMap<>();
        for (Item item : Util.safeIterable(itemsToProvision)) {
            if (attributeName.equals(item.getName()) && (item.getOperation() == Item.Operation.Remove) == remove) {
                for (String entitlement : Util.safeIterable(Util.otol(item.getValue()))) {
                    entitlements.put(entitlement, entitlement);
                    // Records which item each entitlement's result goes to. The map is shared by
                    // both extractions, so an entitlement named by several items keeps the item
                    // extracted last, and only that item gets its outcome.
                    items.put(entitlement, item);
                }
            }
        }
        return entitlements;
    }

    /** Reads the user's details from IDCS by its id, unless they are read already. */
    protected void initialiseUserDetailsIfNull(String userIdentifier) {
        // A lookup that finds no user leaves userDetails null, so the next call asks IDCS again.
        if (userDetails == null) {
            List<Resource> users = oracleEPMCloudService.executeEndPoint(
                    oracleEPMCloudService.getObjectEndPointConfig(userIdentifier), connectorConfig.getConfig());
            userDetails = Util.isEmpty(users) ? null : users.get(0);
        }
    }

    protected static Map<String, String> createRequestHeaderMapWithAuthorizationHeader() {
        return OracleEPMCloudService.createRequestHeaderMapWithAuthorizationHeader();
    }

    protected void addEntitlementsAndSetResultOnItem(String userLogin, Map<String, String> entitlements) {
        entitlements.keySet().forEach(e -> provision(createEndPointConfigToAddEntitlement(userLogin, e), e));
    }

    protected void removeEntitlementsAndSetResultOnItem(String userLogin, Map<String, String> entitlements) {
        entitlements.keySet().forEach(e -> provision(createEndPointConfigToRemoveEntitlement(userLogin, e), e));
    }

    /**
     * One request per entitlement. Its failure is caught here, so the remaining entitlements are
     * still sent.
     */
    private void provision(EndpointConfig request, String entitlement) {
        Item item = items.get(entitlement);
        try {
            List<Resource> reply = executionMediator.processEndpoint(request, null, null);
            checkErrorsInResponseAndSetProvResultAccordingly(reply, request, item);
        } catch (Exception e) {
            Result failed = new Result(Result.Status.Failed);
            failed.add(entitlement + " : " + e.getMessage());
            item.setResult(failed);
        }
    }

    /**
     * The reply of an EPM role request: status 0 with no failed user commits the item; otherwise the
     * item fails with the error of the reply or of its first failed user.
     */
    protected void checkErrorsInResponseAndSetProvResultAccordinglyForEPMEntitlements(List<Resource> responseData,
            EndpointConfig entitlementReq, Item underlyingEntitlementItem) {
        // An empty reply is read as an empty resource.
        Resource reply = Util.isEmpty(responseData) ? new Resource() : responseData.get(0);
        // Several entitlements can share one item. Reusing its result gathers all their messages
        // on it. Once it is Failed it stays failed, because Committed is only set on a new result.
        Result result = underlyingEntitlementItem.getResult() == null ? new Result(Result.Status.Committed)
                : underlyingEntitlementItem.getResult();
        // Either a non-zero status or at least one failed user fails the item.
        if (Util.otoi(reply.get("status")) != 0 || Util.otoi(reply.get("failed")) > 0) {
            result.setStatus(Result.Status.Failed);
            // The details message is preferred and the error message is the fallback.
            Object message = reply.get("detailsObjErrorMessage") != null ? reply.get("detailsObjErrorMessage")
                    : reply.get("errorObjErrorMessage");
            result.add(entitlementReq.getEndpointIdentifier() + " : " + message);
        }
        underlyingEntitlementItem.setResult(result);
    }

    @Override
    public void close() {
        if (executionMediator != null) {
            executionMediator.close();
        }
    }
}
