package eldevan.connector.gcp.service;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import eldevan.Filter;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.GoogleAppsDirect;
import eldevan.connector.gcp.model.v1.CloudAssetSearch;
import eldevan.connector.gcp.model.v1.SearchResult;
import eldevan.connector.gsuite.common.GSuiteConstants;
import eldevan.connector.gsuite.common.GSuiteUtility;
import eldevan.connector.gsuite.exceptions.GSuiteExceptionBuilder;
import eldevan.connector.gsuite.http.GSuiteHttpExecutor;
import eldevan.connector.gsuite.http.GSuiteHttpRequest;
import eldevan.connector.gsuite.http.GSuiteHttpResponse;

/**
 * GcpResourceService uses the Cloud Asset search API to retrieve GCP resource types
 * like folders & projects of an organization.
 *
 * Resources are searched within the organization scope, filtered by asset type.
 */
public class GcpResourceService extends AbstractGCPService {
    private static ConnectorLogger _log = ConnectorLogger.getLogger(GcpResourceService.class);

    /**
     * Asset types still to be searched. iterate() resets it, and each call to gcpResourcesIterator
     * pops one entry.
     */
    private Stack<String> resources;

    // organization
    String organizationId;

    public GcpResourceService(GoogleAppsDirect connInstance) {
        super(connInstance);
        organizationId = getConnInstance().getConfig().getString("organizationId");
    }

    /**
     * Start to aggregate GCP resources & define iterator
     */
    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) {
        // Every search is scoped to "organizations/" plus this id, so without it no request can be
        // built.
        if (Util.isNullOrEmpty(organizationId)) {
            _log.error(() -> "Organization ID is mandatory to aggregate IAM resources.");
            GSuiteExceptionBuilder.create().withResponseCode(1000)
                    .withErrorMessage("organizationId not found").buildAndThrow();
        }

        // Initialize stack with the asset type matching the object type
        resources = new Stack<>();

        // Only the "folder" and "project" object types are served. Anything else throws before any
        // search is made.
        String objectType = getConnInstance().getObjectType();
        if ("folder".equals(objectType)) {
            resources.push(GSuiteConstants.GCPResources.folders.getAssetType());
        } else if ("project".equals(objectType)) {
            resources.push(GSuiteConstants.GCPResources.projects.getAssetType());
        } else {
            GSuiteExceptionBuilder.create().withResponseCode(10004)
                    .withErrorMessage(objectType + " not supported in Gcp Resource")
                    .buildAndThrow();
        }

        // Return iterator over the first batch of resources
        return gcpResourcesIterator();
    }

    /**
     * Get gcp resources next set of items
     */
    @Override
    public Iterator<Map<String, Object>> IterateNextPage() {
        // Each call pops and searches one more asset type. Because iterate() pushes only one type,
        // the second page is always empty.
        return gcpResourcesIterator();
    }

    /**
     * gcp resources iterator - searches the next asset type on the stack
     */
    private Iterator<Map<String, Object>> gcpResourcesIterator() {

        // Map holding resources retrieved
        Map<String, Map<String, Object>> objectsMap;
        Iterator<Map<String, Object>> results = null;

        while (true) {
            // Nothing left to search when the stack of asset types is empty
            if (Util.isEmpty(this.resources)) {
                // This branch is reached once every pushed asset type has been popped and
                // searched. Later calls to IterateNextPage therefore return nothing.
                return Collections.emptyIterator();
            }

            // Execute resources search for the asset type on top of the stack
            List<SearchResult> resources = getResourcesInScope(
                    "organizations/" + organizationId,
                    Arrays.asList(this.resources.pop()), null);

            objectsMap = new HashMap<>();
            for (SearchResult resource : Util.safeIterable(resources)) {
                Map<String, Object> resourceAsMap = searchResultToMap(resource);

                // Keyed by objectID, so two results with the same stripped name collapse into one
                // entry and the later one wins.
                objectsMap.put((String) resourceAsMap.get("objectID"), resourceAsMap);
            }

            results = Util.isEmpty(objectsMap) ? Collections.emptyIterator() : objectsMap.values().iterator();

            // If search results are empty then continue with the next asset type
            if (Util.isEmpty(results)) {
                // An asset type with no hits moves on to the next type on the stack instead of
                // ending the aggregation early. The stack shrinks by one each pass, so the loop
                // always ends.
                continue;
            }

            return results;
        }
    }

    /**
     * Get the object by its resource name
     *
     * @param name resource name
     * @return resource as Map
     */
    @Override
    public Map<String, Object> get(String name) {
        String query = "name=//cloudresourcemanager.googleapis.com/" + name;

        List<SearchResult> object = getResourcesInScope("organizations/" + organizationId, null, query);

        // The name query may match several assets. Anything other than exactly one hit is reported
        // as not found, rather than an arbitrary match being picked.
        if (Util.isEmpty(object) || object.size() != 1) {
            throw new ObjectNotFoundException("GCP resource with name " + name + " not found");
        }

        return searchResultToMap(object.get(0));
    }

    /**
     * Returns search result as a map
     *
     * @param resource search result
     * @return resource as Map
     */
    private Map<String, Object> searchResultToMap(SearchResult resource) {
        // Conversion to standard format
        Map<String, Object> userResourcesAsMap = new HashMap<>(JsonUtil.toMap(resource.toJson()));

        // overriding unique ID
        String resourceName = resource.getName().replaceAll("^[//].+\\w.com/", "");

        userResourcesAsMap.put("objectID", resourceName);

        // filtering resources attributes
        userResourcesAsMap.keySet().retainAll(getConnInstance().getSchema().getAttributeNames());

        return userResourcesAsMap;
    }


    /**
     * This service is read-only: create and delete always throw.
     */
    @Override
    public Result create(String id, List<Item> items) {
        throw new UnsupportedOperationException("create not supported");
    }

    @Override
    public Result delete(String id, Map<String, Object> options) {
        throw new UnsupportedOperationException("delete not supported");
    }

    /**
     * Executes resource search in the given scope, resource types and query.
     * See {@link CloudAssetSearch} class constants for the search URL.
     *
     * @param resourceScope scope of the search, e.g. organizations/ followed by the organization id
     * @param assetTypes    list of asset types
     * @param query         query text
     * @return resources found
     */
    public List<SearchResult> getResourcesInScope(String resourceScope, List<String> assetTypes, String query) {

        List<SearchResult> resources = new ArrayList<>();
        String pageSize = getConnInstance().getConfig().getString("assetSearchPageSize");
        StringBuilder filter = new StringBuilder();

        // With no explicit asset types, for example from get(), the types come from the configured
        // resource families. An unrecognised family name is only logged and adds no filter.
        if (Util.isEmpty(assetTypes)) {
            String gcpResources = getConnInstance().getConfig().getString("searchableResourceTypes");

            if (Util.isNullOrEmpty(gcpResources)) {
                // Falls back to the default families when the setting is missing or empty.
                gcpResources = "cloudresourcemanager,iam";
            }

            for (String resource : gcpResources.split(",")) {
                switch (resource) {
                    case "cloudresourcemanager":
                        // A "&" is added only when earlier parameters exist, so the filter never
                        // starts with a separator.
                        filter.append(filter.length() > 0 ? "&" : "")
                                .append("assetTypes=cloudresourcemanager.googleapis.com/Organization")
                                .append("&assetTypes=cloudresourcemanager.googleapis.com/Folder")
                                .append("&assetTypes=cloudresourcemanager.googleapis.com/Project");
                        break;
                    case "iam":
                        filter.append(filter.length() > 0 ? "&" : "")
                                .append("assetTypes=iam.googleapis.com/ServiceAccount");
                        break;
                    default:
                        _log.debug(() -> "Unsupported GCP resource type found: " + resource);
                }
            }
        } else {
            for (String assetType : Util.safeIterable(assetTypes)) {
                filter.append(filter.length() > 0 ? "&" : "").append("assetTypes=" + assetType);
            }
        }

        if (Util.isNotNullOrEmpty(query)) {
            // The query is always joined with "&", which assumes at least one assetTypes parameter
            // came first. That holds unless every configured family was unrecognised.
            filter.append("&query=").append(query);
        }

        // An explicit page size setting must parse as an integer, or Integer.valueOf throws
        // NumberFormatException. When the setting is absent, the class default is used.
        String url = String.format(CloudAssetSearch.RESOURCES_SEARCH, resourceScope, filter.toString(),
                (Util.isNotNullOrEmpty(pageSize)) ? Integer.valueOf(pageSize) : CloudAssetSearch.PAGE_SIZE);
        // An empty token sends the first request without the pageToken parameter.
        String pageToken = "";
        do {
            String requestUrl = Util.isNullOrEmpty(pageToken) ? url : (url + "&pageToken=" + pageToken);
            GSuiteHttpResponse response =
                    gSuiteHttpExecutor.executeWithRetry(new GSuiteHttpRequest<>(GSuiteConstants.HttpMethod.GET, requestUrl),
                            CloudAssetSearch.class);

            if (response.isSuccess()) {
                CloudAssetSearch results = (CloudAssetSearch) response.getResponse();

                // A null or empty next token ends the paging loop after this page.
                pageToken = results.getNextPageToken();

                if (!Util.isEmpty(results.getResults())) {
                    resources.addAll(results.getResults());
                }
            } else {
                // Any failed page throws, so results gathered from earlier pages are discarded.
                GSuiteExceptionBuilder.create().withResponseCode(response.getResponseCode())
                        .withErrorMessage("Resource retrieval failed in : " + resourceScope
                                + ". Error: " + GSuiteUtility.getErrorMessage(response))
                        .buildAndThrow();
            }
        } while (Util.isNotNullOrEmpty(pageToken));

        _log.info(() -> "Successfully retrieved " + resources.size() + " resources from : " + resourceScope);

        return resources;
    }

    /**
     * Search projects in the given organization.
     *
     * @param organizationId organization id
     * @param pageSize       the max number of resources to return in a single response
     * @return project id list
     */
    public List<String> getProjectsInOrganization(String organizationId, String pageSize) {

        List<String> projects = new ArrayList<>();
        String url = String.format(CloudAssetSearch.ORGANIZATION_RESOURCES_SEARCH, organizationId,
                "assetTypes=cloudresourcemanager.googleapis.com/Project",
                (Util.isNotNullOrEmpty(pageSize)) ? Integer.valueOf(pageSize) : CloudAssetSearch.PAGE_SIZE);
        String pageToken = "";
        do {
            String requestUrl = Util.isNullOrEmpty(pageToken) ? url : (url + "&pageToken=" + pageToken);
            // A fresh executor is built for every page here, unlike getResourcesInScope, which
            // uses the shared gSuiteHttpExecutor.
            GSuiteHttpResponse response = new GSuiteHttpExecutor(getConnInstance())
                    .executeWithRetry(new GSuiteHttpRequest<>(GSuiteConstants.HttpMethod.GET, requestUrl),
                            CloudAssetSearch.class);

            if (response.isSuccess()) {
                CloudAssetSearch results = (CloudAssetSearch) response.getResponse();

                pageToken = results.getNextPageToken();

                if (!Util.isEmpty(results.getResults())) {
                    _log.info(() -> "Project retrieved count: " + results.getResults().size());

                    for (SearchResult result : results.getResults()) {
                        // Collects the projectId attribute, not the resource name, so the ids are
                        // in the form other project-scoped calls expect.
                        projects.add(result.getAdditionalAttributes().getProjectId());
                    }
                }
            } else {
                GSuiteExceptionBuilder.create().withResponseCode(response.getResponseCode())
                        .withErrorMessage("Projects retrieval failed. Error: " + GSuiteUtility.getErrorMessage(response))
                        .buildAndThrow();
            }
        } while (Util.isNotNullOrEmpty(pageToken));

        return projects;
    }
}
