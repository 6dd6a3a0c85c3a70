/*
 * Reads role objects from a REST service, either one role by ID or all roles page by page, and
 * turns each record's map into a role ResourceObject. iterateRoles asks the service for the total
 * role count, builds a paged endpoint from it and stores it in a field before returning the inner
 * iterator. That iterator reads the endpoint and updates the outer page and role counters, so
 * iterateRoles must run before any iteration. getRole uses the same service but none of the paging
 * state.
 */
package branobex.connector.pelreto;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.resource.Resource;

import java.net.MalformedURLException;
import java.time.Instant;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import branobex.connector.AbstractObjectIterator;
import branobex.connector.ConnectorException;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.pelreto.sdk.service.PelreToRestSDKService;
import branobex.object.Application;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;

public class PelreToRoleAggregator {

    private static ConnectorLogger log = ConnectorLogger.getLogger(PelreToRoleAggregator.class);
    private Application application;
    private PelreToRestSDKService restSDKService;
    /**
     * Running total of roles fetched; it is added to page after page and is not reset by later
     * iterateRoles calls.
     */
    private int roleCount;
    private EndpointConfig roleAggregationEndpoint;
    private int pageCounter;
    private int rolesPerPage;

    public PelreToRoleAggregator(Application app) throws ConnectorException {
        this.pageCounter = 0;
        this.rolesPerPage = 0;
        this.application = app;
        this.restSDKService = new PelreToRestSDKService(app.getAttributes());

    }

    public CloseableIterator<ResourceObject> iterateRoles(String objectType) throws ConnectorException {
        Schema schema = this.application.getSchema(objectType);
        // The count arrives as a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        int totalRoles = Integer.parseInt(this.restSDKService.getRoleCount());
        // Stored on the aggregator rather than the iterator, so a second iterateRoles call
        // replaces the endpoint that earlier iterators read.
        this.roleAggregationEndpoint = this.restSDKService.createEndpointForRoleAggregation(totalRoles);
        return new PelreToRoleIterator(schema);
    }

    @SuppressWarnings("unchecked")
    public ResourceObject getRole(String objectType, String roleId, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException {
        HashMap<String, Object> resourceObjMap = null;
        ResourceObject resourceObj = null;
        try {

            // Only the first returned map is used, and its RoleName must be non-empty for the role
            // to count as found.
            List<?> resourceObjs = restSDKService.fetchRole(roleId);
            if (!Util.isEmpty(resourceObjs)) {
                resourceObjMap = (HashMap<String, Object>) resourceObjs.get(0);
                String roleName = (String) resourceObjMap.get("RoleName");
                if (Util.isNotNullOrEmpty(roleName)) {
                    resourceObj = new ResourceObject(roleId, roleName, "role");
                    restSDKService.buildRoleObject(resourceObj, resourceObjMap);
                    return resourceObj;
                }
            }
            // Reached both when the service returns nothing and when the first record has an empty
            // RoleName.
            throw new ObjectNotFoundException("Role ID " + roleId + " not found.");

        } catch (MalformedURLException e) {
            log.error(() -> "MalformedURLException while fetching role " + roleId, e);
            // Wraps the URL error so callers only see ConnectorException.
            throw new ConnectorException(e);
        } catch (ConnectorException e) {
            log.error(() -> "ConnectorException while fetching role " + roleId, e);
            throw e;
        }

    }


    private class PelreToRoleIterator extends AbstractObjectIterator<ResourceObject> {

        private Iterator<Resource> iterator = null;

        public PelreToRoleIterator(Schema schema) {
            super(schema);
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean hasNext() {
            // Invoke fetchRoles API if the iterator is null or if it has no further objects and there are still
            // un-paged data.
            if (iterator == null || (!iterator.hasNext() && !roleAggregationEndpoint.getPagingProcessor().isTerminate())) {
                try {
                    Instant start = Instant.now();
                    List<Resource> roles = (List<Resource>) (List) restSDKService.fetchRoles(roleAggregationEndpoint);
                    // An empty page leaves the old, exhausted iterator in place, so hasNext
                    // reports false.
                    if (!Util.isEmpty(roles)) {
                        rolesPerPage = roles.size();
                        pageCounter++;
                        // For example, pages of 100 and 40 roles leave pageCounter at 2 and
                        // roleCount at 140.
                        roleCount = roleCount + rolesPerPage;
                        iterator = roles.iterator();
                        log.debug(() -> "Time taken to fetch " + rolesPerPage + " roles on page "
                                + pageCounter + " is : "
                                + (PelreToStatisticMeter.getTimeDiff(start) / 1000L) + " seconds");
                    }

                } catch (Exception e) {
                    log.error(() -> "Exception in hasNext while initializing iterator ", e);
                    // hasNext cannot throw checked exceptions, so failures surface unchecked.
                    throw new RuntimeException(e);
                }
            }

            return Util.isEmpty(iterator) ? false : iterator.hasNext();
        }

        @SuppressWarnings("unchecked")
        @Override
        public ResourceObject next() {
            HashMap<String, Object> roleMap = null;
            // next never fetches pages itself; callers must call hasNext first or the iterator may
            // still be null.
            if (!Util.isEmpty(iterator)) {
                roleMap = (HashMap<String, Object>) iterator.next();
            }
            ResourceObject obj = null;
            // A record missing RoleID or RoleName makes next throw rather than skip it.
            if (!Util.isEmpty(roleMap)
                    && Util.isNotNullOrEmpty((String) roleMap.get("RoleID"))
                    && Util.isNotNullOrEmpty((String) roleMap.get("RoleName"))) {
                String roleId = (String) roleMap.get("RoleID");
                String roleName = (String) roleMap.get("RoleName");
                obj = new ResourceObject(roleId, roleName, "role");
                restSDKService.buildRoleObject(obj, roleMap);

            } else {
                throw new NoSuchElementException("Object not found");
            }

            return obj;

        }

        public void close() {
            // roleCount is cumulative, so after repeated runs this total includes roles from
            // earlier iterators.
            log.info(() -> "End of role aggregation with total number of roles aggregated : " + roleCount);

        }

    }

}
