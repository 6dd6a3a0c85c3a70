/*
 * Holds the "results" list of SearchResult items that Gson parses from a Cloud Asset search
 * response, and keeps the format strings used to build the search request URLs. The constructor,
 * getter and setter follow the same tracing pattern as the other models. Each builds a JoinPoint,
 * reports entry and exit to this class's ConnectorTracingAspect, and on a Throwable reports it and
 * rethrows it. The URL templates are assigned in the static initializer in an order where each
 * composite template reads parts that are already set.
 */
package eldevan.connector.gcp.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import connector.common.logging.ConnectorTracingAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CloudAssetSearch extends BaseListsModel {

        /**
         * Template whose single %s takes the resource path placed after the v1 root;
         * RESOURCES_SEARCH is built on it.
         */
        public static String BASE_URL;
        public static String ORGANIZATION_BASE_URL;
        /**
         * Query suffix whose %d takes the page size; it begins with "&", so it assumes a query
         * string already precedes it.
         */
        public static String PAGE;
        public static String RESOURCES_SEARCH;
        public static String ORGANIZATION_RESOURCES_SEARCH;
        public static int PAGE_SIZE;
        public static String IAM_POLICY_SEARCH;
        @SerializedName("results")
        @Expose
        private List<SearchResult> results = null;

        private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;

        private static JoinPoint.StaticPart ajc$tjp_0;
        private static JoinPoint.StaticPart ajc$tjp_1;
        private static JoinPoint.StaticPart ajc$tjp_2;
        private static JoinPoint.StaticPart ajc$tjp_3;

        public CloudAssetSearch() {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            try {
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorEntry(point);
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorExit(point);
            } catch (Throwable e) {
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceConstructorThrow(point, e);
                throw e;
            }
        }

        /** 
        * 
        * @return The results
        */
        public List<SearchResult> getResults() {
            JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this);
            try {
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
                List<SearchResult> result = results;
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
                return result;
            } catch (Throwable e) {
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
                throw e;
            }
        }

        /** 
        * 
        * @param results The results
        */
        public void setResults(List<SearchResult> results) {
            JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this, results);
            try {
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
                this.results = results;
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, null);
            } catch (Throwable e) {
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
                throw e;
            }
        }

        static {
            ajc$preClinit();
            ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance = ConnectorTracingAspect.ajc$createAspectInstance("eldevan.connector.gcp.model.v1.CloudAssetSearch");
            try {
                BASE_URL = "https://cloudasset.googleapis.com/v1/%s";
                ORGANIZATION_BASE_URL = "https://cloudasset.googleapis.com/v1/organizations/%s";
                PAGE = "&pageSize=%d";
                // The concatenation copies BASE_URL and PAGE as they stand at this moment, so both
                // must be assigned above; moving this line up would bake the text "null" into the
                // template. Format arguments in order are the path, the query string and the page
                // size. For example, ("projects/p", "query=x", 500) ends in
                // "/v1/projects/p:searchAllResources?query=x&pageSize=500".
                RESOURCES_SEARCH = BASE_URL + ":searchAllResources?%s" + PAGE;
                ORGANIZATION_RESOURCES_SEARCH = ORGANIZATION_BASE_URL + ":searchAllResources?%s" + PAGE;
                PAGE_SIZE = 500;
                // Unlike the resource searches, this template already contains the "query=" key,
                // so its middle %s takes only the query value. The arguments are the organization
                // id, the query and the page size.
                IAM_POLICY_SEARCH = ORGANIZATION_BASE_URL + ":searchAllIamPolicies?query=%s" + PAGE;
            } catch (Throwable e) {
                // An ExceptionInInitializerError is passed straight through without initLogger,
                // while any other failure still initializes the logger before being rethrown.
                if (e instanceof ExceptionInInitializerError) {
                    throw (ExceptionInInitializerError) e;
                }
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_3);
                throw e;
            }
            // Reached only when every template was assigned without error; because the catch block
            // always throws, initLogger runs exactly once on either path.
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().initLogger(ajc$tjp_3);
        }

        // Tracing aspect instance bound to this class
        public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
            return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
        }

        // Builds the static join point descriptors used for tracing
        private static void ajc$preClinit() {
            Factory factory = new Factory("CloudAssetSearch.java", CloudAssetSearch.class);
            ajc$tjp_0 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "eldevan.connector.gcp.model.v1.CloudAssetSearch", "", "", ""), 23);
            ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getResults", "eldevan.connector.gcp.model.v1.CloudAssetSearch", "", "", "", "java.util.List"), 28);
            ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setResults", "eldevan.connector.gcp.model.v1.CloudAssetSearch", "java.util.List", "results", "", "void"), 32);
            ajc$tjp_3 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "eldevan.connector.gcp.model.v1.CloudAssetSearch"), 9);
        }
}
