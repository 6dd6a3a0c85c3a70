package eldevan.connector;
import com.unboundid.scim.data.BaseResource;
import com.unboundid.scim.marshal.json.JsonMarshaller;
import com.unboundid.scim.sdk.PageParameters;
import com.unboundid.scim.sdk.Resources;
import com.unboundid.scim.sdk.SCIMAttribute;
import com.unboundid.scim.sdk.SCIMEndpoint;
import com.unboundid.scim.sdk.SCIMException;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.ConnectorTracingAspect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.StreamingOutput;

import eldevan.AbstractConnector;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class  SCIMConnector extends AbstractConnector {

    private static ConnectorLogger log;
    private static transient ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    private static JoinPoint.StaticPart ajc$tjp_76;
    private static JoinPoint.StaticPart ajc$tjp_77;
    private static JoinPoint.StaticPart ajc$tjp_78;
    private static JoinPoint.StaticPart ajc$tjp_79;
    private static JoinPoint.StaticPart ajc$tjp_80;
    private static JoinPoint.StaticPart ajc$tjp_81;
    private static JoinPoint.StaticPart ajc$tjp_82;
    private static JoinPoint.StaticPart ajc$tjp_83;
    private static JoinPoint.StaticPart ajc$tjp_84;
    private static JoinPoint.StaticPart ajc$tjp_85;
    private static JoinPoint.StaticPart ajc$tjp_86;
    private static JoinPoint.StaticPart ajc$tjp_87;
    private static JoinPoint.StaticPart ajc$tjp_88;

    /**
     * Returns false when the host matches an entry of the '|'-separated no-proxy host list,
     * true otherwise.
     */
    private boolean checkNoProxyhost(String noProxyHost, String host) {
        // Every traced method passes itself and its arguments to the tracing aspect on entry,
        // reports the return value on exit, and on any Throwable reports it and rethrows it
        // unchanged. This keeps the checked exceptions seen by callers the same.
        JoinPoint point = Factory.makeJP(ajc$tjp_76, this, this, noProxyHost, host);

        boolean result;
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            List<String> noProxyHostList = null;
            if (Util.isNotNullOrEmpty(noProxyHost)) {
                String noProxyHostStr = noProxyHost;
                // split() takes a regex, so the '|' must be quoted to split on the literal bar
                // rather than on the empty string.
                String[] noProxyHostArr = noProxyHostStr.split(Pattern.quote("|"));
                log.debug(() -> {
                    JoinPoint lambdaPoint = Factory.makeJP(ajc$tjp_88, (Object)null, (Object)null);

                    String message;
                    try {
                        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(lambdaPoint);
                        message = "Creating no proxy host list";
                        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(lambdaPoint, message);
                        return message;
                    } catch (Throwable e) {
                        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(lambdaPoint, e);
                        throw e;
                    }
                });
                noProxyHostList = Collections.synchronizedList(new ArrayList<>(Arrays.asList(noProxyHostArr)));
            }

            if (Util.isEmpty(noProxyHostList)) {
                result = true;
                ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
                return result;
            }

            log.debug(() -> {
                JoinPoint lambdaPoint = Factory.makeJP(ajc$tjp_87, (Object)null, (Object)null);

                String message;
                try {
                    ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(lambdaPoint);
                    message = "Finding host match from no proxy host list";
                    ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(lambdaPoint, message);
                    return message;
                } catch (Throwable e) {
                    ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(lambdaPoint, e);
                    throw e;
                }
            });
            Iterator<String> iterator = noProxyHostList.listIterator();

            Matcher matcher;
            String skipProxyStr;
            // Stops at the first matching entry; running out of entries means no match and returns
            // true.
            do {
                if (!iterator.hasNext()) {
                    result = true;
                    ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
                    return result;
                }

                skipProxyStr = iterator.next();
                // A '*' wildcard stands for any run of host name characters
                if (skipProxyStr.contains("*")) {
                    // In the replacement string "\\*" yields a literal '*', so "*.internal"
                    // becomes "[a-zA-Z0-9.-]*.internal", which matches "host-1.internal". Other
                    // regex characters in an entry, such as '.', keep their regex meaning.
                    skipProxyStr = skipProxyStr.replaceAll("\\*", "[a-zA-Z0-9.-]\\*");
                }

                Pattern pattern = Pattern.compile(skipProxyStr);
                // matches() needs the whole host to fit the pattern, not a substring.
                matcher = pattern.matcher(host);
            } while(!matcher.matches());

            // The lambda needs an effectively final copy because skipProxyStr is reassigned inside
            // the loop.
            String effSkipProxyStr = skipProxyStr;
            log.debug(() -> {
                JoinPoint lambdaPoint = Factory.makeJP(ajc$tjp_86, (Object)null, (Object)null, effSkipProxyStr);

                String message;
                try {
                    ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(lambdaPoint);
                    message = "match found " + effSkipProxyStr;
                    ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(lambdaPoint, message);
                    return message;
                } catch (Throwable e) {
                    ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(lambdaPoint, e);
                    throw e;
                }
            });
            result = false;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(result));
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Returns the resource as JSON with any top-level "password" value masked, or null when the
     * resource is null, when contentType is set to something other than "json" (any case), or when
     * marshalling or parsing fails.
     */
    private String logResource(final BaseResource resource) {
        JoinPoint point = Factory.makeJP(ajc$tjp_77, this, this, resource);

        String jsonStr;
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            jsonStr = null;

            try {
                // A missing contentType counts as JSON.
                String contentType = this.getString("contentType");
                if (resource != null && (contentType == null || contentType.equalsIgnoreCase("json"))) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    StreamingOutput output = new StreamingOutput() {
                        @Override
                        public void write(OutputStream paramOutputStream) throws IOException, WebApplicationException {
                            try {
                                JsonMarshaller marshaller = new JsonMarshaller();
                                marshaller.marshal(resource, paramOutputStream);
                            } catch (Exception e) {
                                SCIMConnector.log.error(() -> {
                                    return "Bad Request";
                                }, e);
                            }

                        }
                    };
                    output.write(stream);
                    // The marshalled bytes are decoded as UTF-8.
                    JSONObject json = new JSONObject(new String(stream.toByteArray(), "UTF-8"));
                    if (json != null) {
                        // Mask the password before the resource is logged
                        if (json.has("password")) {
                            json.remove("password");
                            json.put("password", "*****");
                        }

                        jsonStr = json.toString();
                    }

                    // Logs the masked object, never the raw stream.
                    log.debug(() -> {
                        JoinPoint lambdaPoint = Factory.makeJP(ajc$tjp_85, (Object)null, (Object)null, json);

                        String message;
                        try {
                            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(lambdaPoint);
                            message = "Resource: \n" + json;
                            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(lambdaPoint, message);
                            return message;
                        } catch (Throwable e) {
                            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(lambdaPoint, e);
                            throw e;
                        }
                    });
                }
            } catch (Exception e) {
                log.error(() -> {
                    JoinPoint lambdaPoint = Factory.makeJP(ajc$tjp_84, (Object)null, (Object)null);

                    String message;
                    try {
                        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(lambdaPoint);
                        message = "Unable to log resource";
                        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(lambdaPoint, message);
                        return message;
                    } catch (Throwable e2) {
                        ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(lambdaPoint, e2);
                        throw e2;
                    }
                }, e);
            }

            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, jsonStr);
            return jsonStr;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Fetches one resource by id from getEndpoint(), limited to requestedAttributes. SCIMException
     * from the endpoint reaches the caller after tracing.
     */
    protected BaseResource getResource(String id, String[] requestedAttributes) throws SCIMException {
        JoinPoint point = Factory.makeJP(ajc$tjp_78, this, this, id, requestedAttributes);

        BaseResource result;
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            BaseResource res = getEndpoint().get(id, null, requestedAttributes);
            result = res;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Returns the resource as the endpoint gives it back, which can differ from the argument.
     */
    protected BaseResource createResource(BaseResource resource) throws SCIMException {
        JoinPoint point = Factory.makeJP(ajc$tjp_79, this, this, resource);

        BaseResource result;
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            BaseResource res = getEndpoint().create(resource);
            result = res;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    protected void deleteResource(String id) throws SCIMException {
        JoinPoint point = Factory.makeJP(ajc$tjp_80, this, this, id);

        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            getEndpoint().delete(id, null);
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, (Object)null);
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * The target is chosen by resource.getId(), so the resource must be non-null and carry its id;
     * a null resource throws NullPointerException before any request.
     */
    protected BaseResource updateResourceByPut(BaseResource resource) throws SCIMException {
        JoinPoint point = Factory.makeJP(ajc$tjp_81, this, this, resource);

        BaseResource result;
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            BaseResource res = getEndpoint().update(resource.getId(), null, resource, (String[])null);
            result = res;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Sends only the listed attribute changes and removals for the given id instead of the full
     * resource.
     */
    protected BaseResource updateResourceByPatch(String id, List<SCIMAttribute> attributesToUpdate, List<String> attributeToRemove) throws SCIMException {
        JoinPoint point = Factory.makeJP(ajc$tjp_82, this, this, new Object[]{id, attributesToUpdate, attributeToRemove});

        BaseResource result;
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            BaseResource res = getEndpoint().update(id, null, attributesToUpdate, attributeToRemove);
            result = res;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * Unlike the other helpers, this queries the endpoint passed in rather than getEndpoint(), so
     * one connector can page through several endpoints.
     */
    protected Resources<?> queryResource(SCIMEndpoint endpoint, String filter, PageParameters pageParameters, String... requestedAttributes) throws SCIMException {
        JoinPoint point = Factory.makeJP(ajc$tjp_83, this, this, new Object[]{endpoint, filter, pageParameters, requestedAttributes});

        Resources result;
        try {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodEntry(point);
            Resources resources = endpoint.query(filter, null, pageParameters, requestedAttributes);
            result = resources;
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodExit(point, result);
            return result;
        } catch (Throwable e) {
            ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf().traceMethodThrow(point, e);
            throw e;
        }
    }

    /**
     * All instances share this one static aspect instance, and every trace call in the class goes
     * through this accessor.
     */
    public static ConnectorTracingAspect ajc$connector_common_logging_ConnectorTracingAspect$localAspectOf() {
        return ajc$connector_common_logging_ConnectorTracingAspect$ptwAspectInstance;
    }

}
