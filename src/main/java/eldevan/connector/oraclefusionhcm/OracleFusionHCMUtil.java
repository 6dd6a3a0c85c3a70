package eldevan.connector.oraclefusionhcm;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.http.exception.HttpException;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants.HTTP_METHOD;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.bind.DatatypeConverter;

import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;

/**
 * The HCM REST requests of the connector and its iterators (endpoints with basic authentication against
 * the configured url), the rules that turn a person's dates and assignments into its state, and the
 * mapping of failed replies to connector exceptions.
 */
public final class OracleFusionHCMUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String EMPS = OracleFusionHCMConstants.GENERIC_URL_PREFIX_PATH + "emps";
    private static final String WORKERS = OracleFusionHCMConstants.GENERIC_URL_PREFIX_PATH + "workers";
    private static final String PRIMARY_ASSIGNMENT =
            "workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].";
    private static final String[] DELTA_FEEDS = {OracleFusionHCMConstants.QUERY_EMPLOYEE_NEWHIRE_DELTA,
            OracleFusionHCMConstants.QUERY_EMPLOYEE_UPDATE_DELTA, OracleFusionHCMConstants.QUERY_EMPLOYEE_ASSIGNMENT_DELTA};

    /** Schema attribute to the field of an assignment that carries it. */
    private static final Map<String, String> ASSIGNMENT_FIELDS = new LinkedHashMap<>();
    /** Schema attribute to its path in a worker of the workers API, where it differs from EmployeeAttribute. */
    private static final Map<String, String> WORKERS_MAPPINGS = new LinkedHashMap<>();

    static {
        // Pairs of schema attribute and assignment field, so the array must have an even length.
        // For example ASSIGNMENT_JOB_ID maps to JobId here, and in the workers API to the JobId of
        // the primary assignment of the primary work relationship.
        String[] fields = {"ASSIGNMENT_ACTION_CODE", "ActionCode", "ASSIGNMENT_BUSINESS_UNIT_ID", "BusinessUnitId",
                "ASSIGNMENT_DEPARTMENT_ID", "DepartmentId", "ASSIGNMENT_EFFECTIVE_END_DATE", "EffectiveEndDate",
                "ASSIGNMENT_EFFECTIVE_START_DATE", "EffectiveStartDate", "ASSIGNMENT_JOB_ID", "JobId",
                "ASSIGNMENT_LOCATION_ID", "LocationId", "ASSIGNMENT_MANAGER_ID", "ManagerId",
                "ASSIGNMENT_MANAGER_TYPE", "ManagerType", "ASSIGNMENT_NAME", "AssignmentName",
                "ASSIGNMENT_POSITION_ID", "PositionId", "ASSIGNMENT_STATUS", "AssignmentStatus",
                "ASSIGNMENT_TERMINATION_DATE", "ActualTerminationDate", "ASSIGNMENT_WORKER_CATEGORY", "WorkerCategory"};
        for (int i = 0; i < fields.length; i += 2) {
            ASSIGNMENT_FIELDS.put(fields[i], fields[i + 1]);
            WORKERS_MAPPINGS.put(fields[i], PRIMARY_ASSIGNMENT + fields[i + 1]);
        }
        // The workers API carries the status in AssignmentStatusType, so this entry replaces the
        // one the loop made.
        WORKERS_MAPPINGS.put("ASSIGNMENT_STATUS", PRIMARY_ASSIGNMENT + "AssignmentStatusType");
        String[] workers = {"PERSON_NUMBER", "PersonNumber", "FIRST_NAME", "names[0].FirstName",
                "LAST_NAME", "names[0].LastName", "DISPLAY_NAME", "names[0].DisplayName",
                "HOME_EMAIL", "emails[?(@.EmailType=='H1')].EmailAddress",
                "WORK_TELEPHONE", "phones[?(@.PhoneType=='W1')].PhoneNumber",
                "HOME_TELEPHONE", "phones[?(@.PhoneType=='H1')].PhoneNumber",
                "WORK_MOBILE", "phones[?(@.PhoneType=='WM')].PhoneNumber",
                "ADDRESS_LINE_1", "addresses[?(@.PrimaryFlag==true)].AddressLine1",
                "ADDRESS_LINE_2", "addresses[?(@.PrimaryFlag==true)].AddressLine2",
                "ADDRESS_LINE_3", "addresses[?(@.PrimaryFlag==true)].AddressLine3",
                "CITY", "addresses[?(@.PrimaryFlag==true)].TownOrCity",
                "REGION", "addresses[?(@.PrimaryFlag==true)].Region1",
                "COUNTRY", "addresses[?(@.PrimaryFlag==true)].Country",
                "NATIONAL_ID", "nationalIdentifiers[?(@.PrimaryFlag==true)].NationalIdentifierNumber",
                "NATIONAL_ID_TYPE", "nationalIdentifiers[?(@.PrimaryFlag==true)].NationalIdentifierType",
                "HIRE_DATE", "workRelationships[?(@.PrimaryFlag==true)].StartDate",
                "TERMINATION_DATE", "workRelationships[?(@.PrimaryFlag==true)].TerminationDate",
                "LEGAL_ENTITY_ID", "workRelationships[?(@.PrimaryFlag==true)].LegalEntityId",
                "WORKER_TYPE", "workRelationships[?(@.PrimaryFlag==true)].WorkerType"};
        // These are put after the assignment entries, so a name in both lists keeps this path.
        for (int i = 0; i < workers.length; i += 2) {
            WORKERS_MAPPINGS.put(workers[i], workers[i + 1]);
        }
    }

    private OracleFusionHCMUtil() {
    }

    /*-------------------------------------------------------------------------------------------------*/
    // Endpoints
    /*-------------------------------------------------------------------------------------------------*/

    /** One request to the configured url with basic authentication and the configured retry errors. */
    @SuppressWarnings("unchecked")
    private static EndpointConfigBuilder endpoint(Map<String, Object> config, String identifier, HTTP_METHOD method,
            String url, Object body, int timeout) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        Map<String, Object> clientOptions = new HashMap<>();
        if (timeout > 0) {
            // The timeout is given in seconds and the client options take milliseconds: 60 becomes
            // 60000. A timeout of zero or less leaves the client's own timeouts.
            clientOptions.put("http.socket.timeout", timeout * 1000);
            clientOptions.put("http.connection.timeout", timeout * 1000);
        }
        EndpointConfigBuilder builder = new EndpointConfigBuilder(identifier, identifier).httpMethod(method)
                .url(url.startsWith("http") ? url : baseUrl(config) + url).headers(headers).body(body)
                .sslOptions(clientOptions)
                .authenticationProvider(new BasicAuthentication((String) config.get("username"),
                        (String) config.get("password")));
        // The configured codes may come as numbers or text, and each is turned into an Integer.
        List<Object> codes = (List<Object>) config.get("possibleHttpErrorCodes");
        if (!Util.isEmpty(codes)) {
            Set<Integer> retryCodes = new HashSet<>();
            codes.forEach(code -> retryCodes.add(Util.otoi(code)));
            builder.possibleHttpErrorCodes(retryCodes);
        }
        List<String> messages = Util.otol(config.get("possibleHttpErrorMessages"));
        if (!Util.isEmpty(messages)) {
            builder.possibleHttpErrorMessages(new HashSet<>(messages));
        }
        return builder;
    }

    private static String baseUrl(Map<String, Object> config) {
        String url = (String) config.get("url");
        // Only one trailing slash is dropped before a path is appended.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static int pageSize(Map<String, Object> config) {
        int pageSize = Util.otoi(config.get("pageSize"));
        // A page size that is not positive falls back to the default.
        return pageSize > 0 ? pageSize : OracleFusionHCMConstants.DEFAULT_PAGE_SIZE;
    }

    private static String encode(String value) {
        // URLEncoder form-encodes a space as '+'. It is turned into %20, so "PersonNumber=12 3"
        // becomes "PersonNumber%3D12%203".
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String byPersonNumber(String personNumber) {
        return "q=" + encode("PersonNumber=" + personNumber);
    }

    /** The schema attributes that the configured mapping maps, by that mapping. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> schemaMapping(Map<String, Object> config) {
        Map<String, String> all = (Map<String, String>) config.get("attributeMappings");
        List<String> names = (List<String>) config.get("accountSchemaAttributeNames");
        Map<String, String> mapping = new LinkedHashMap<>();
        all.forEach((name, path) -> {
            // Without a list of schema names, every mapped attribute is read. Paths starting with
            // "['urn:" are left out, because those attributes come from the person's SCIM user
            // (see getSubResourceAttributes).
            if ((names == null || names.contains(name)) && !path.startsWith("['urn:")) {
                mapping.put(name, path);
            }
        });
        // PERSON_NUMBER is always mapped, defaulting to "PersonNumber", so every reply can be
        // keyed by person.
        mapping.put("PERSON_NUMBER", all.getOrDefault("PERSON_NUMBER", "PersonNumber"));
        return mapping;
    }

    public static EndpointConfig createTestConnectionEndpointConfig(Map<String, Object> config, int timeout)
            throws IOException {
        return endpoint(config, "testConnection", HTTP_METHOD.GET, (String) config.get("contextUrl"), null, timeout)
                .rootPath(OracleFusionHCMConstants.ROOT_PATH_ITEM).build();
    }

    /** The person of the emps API with its assignments, by person number. */
    public static EndpointConfig createGetObjectEndpointConfig(Map<String, Object> config, String personNumber,
            int timeout) {
        return endpoint(config, "getObject", HTTP_METHOD.GET, OracleFusionHCMConstants.ENDPOINT_PREFIX_PATH
                + ",personDFF&onlyData=true&" + byPersonNumber(personNumber), null, timeout)
                .rootPath(OracleFusionHCMConstants.ROOT_PATH_ITEM).attributeMapping(schemaMapping(config)).build();
    }

    /**
     * The worker of the workers API by person number: as of today, or with isEffDate as of startDate (when
     * given) or the day effectiveDateOffset days ahead, so that a future hire is found.
     */
    public static EndpointConfig createWorkersGetObjectEndpointConfig(Map<String, Object> config, String personNumber,
            int timeout, boolean isEffDate, String startDate) {
        String url = WORKERS + "?expand=all&onlyData=true&" + byPersonNumber(personNumber);
        if (isEffDate) {
            String effectiveDate = startDate;
            if (Util.isNullOrEmpty(effectiveDate)) {
                Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                // effectiveDateOffset is counted in days from today in UTC.
                day.add(Calendar.DATE, Util.otoi(config.get("effectiveDateOffset")));
                effectiveDate = day(day.getTime());
            }
            // Only the day part is sent: a "yyyy-MM-ddTHH:mm:ss" value is cut to "yyyy-MM-dd", and
            // a shorter value is kept whole.
            url += "&effectiveDate=" + effectiveDate.substring(0, Math.min(10, effectiveDate.length()));
        }
        return endpoint(config, "getObjectWorkers", HTTP_METHOD.GET, url, null, timeout)
                .rootPath(OracleFusionHCMConstants.ROOT_PATH_ITEM).attributeMapping(schemaMapping(config)).build();
    }

    /** One child resource of a person (an additional API), by the value of the model's foreign key. */
    public static EndpointConfig createGenericGetObjectEndpointConfig(Map<String, Object> config,
            OracleFusionHCMGenericApiModel model, int timeout, String lookUpValue) {
        Map<String, String> mapping = new LinkedHashMap<>();
        model.getAttibuteMapping().forEach((name, path) -> mapping.put(name, String.valueOf(path)));
        String key = model.getUniqueMappingId().substring(model.getUniqueMappingId().indexOf('.') + 1);
        return endpoint(config, OracleFusionHCMConstants.ENDPOINT_TYPE_GENERIC, HTTP_METHOD.GET,
                OracleFusionHCMConstants.GENERIC_URL_PREFIX_PATH + model.getApiName() + "?onlyData=true&q="
                        + encode(key + "=" + lookUpValue), null, timeout)
                .rootPath(OracleFusionHCMConstants.ROOT_PATH_ITEM).attributeMapping(mapping).build();
    }

    /**
     * The update of a person of the emps API: the person's self link is looked up, and the standard
     * attributes are patched on it, the custom attributes on its personDFF child. With isUserName the
     * user name is patched on the person's user account instead (workers API).
     */
    public static EndpointConfig createUpdateAttributesEndpointConfig(Map<String, Object> config, String personNumber,
            String body, String operation, int timeout, boolean isUserName) throws CloneNotSupportedException {
        Map<String, Object> person;
        String href;
        if (isUserName) {
            person = lookUp(config, OracleFusionHCMConstants.UPDATE_WORKERS_USERNAME_ENDPOINT
                    + byPersonNumber(personNumber), timeout, personNumber);
            href = first(JsonUtil.get(JsonUtil.toJson(person), OracleFusionHCMConstants.SELF_LINK_PATH));
        } else {
            person = lookUp(config, OracleFusionHCMConstants.UPDATE_ENDPOINT.replace("{0}",
                    byPersonNumber(personNumber)), timeout, personNumber);
            href = first(JsonUtil.get(JsonUtil.toJson(person), "links[?(@.rel=='self')].href"));
            if (OracleFusionHCMConstants.OP_UPDATE_CUSTOM_ATTRIBUTE.equals(operation)) {
                href += OracleFusionHCMConstants.UPDATE_CUST_ATTR_ENDPOINT_SUFFIX + "/"
                        + Util.otos(person.get("PersonId")).replaceAll("\\.0$", "");
            }
        }
        return endpoint(config, operation, HTTP_METHOD.PATCH, href, body, timeout).build();
    }

    /**
     * The update of a worker of the workers API: the item at the update self link path of the worker is
     * patched; where the worker has none, the item is created on the create self link path, as of the
     * hire date of a future hire.
     */
    public static EndpointConfig createUpdateAttributesEndpointConfigForWorkers(Map<String, Object> config,
            String personNumber, String body, String operation, int timeout, String updateSelfLinkPath,
            String createSelfLinkPath, Map<String, Object> object) throws CloneNotSupportedException {
        String worker = JsonUtil.toJson(lookUp(config, OracleFusionHCMConstants.UPDATE_WORKERS_ENDPOINT.replace("{0}",
                byPersonNumber(personNumber)), timeout, personNumber));
        String href = first(JsonUtil.get(worker, updateSelfLinkPath));
        HTTP_METHOD method = HTTP_METHOD.PATCH;
        // When the worker has no item at the update path, the item is created instead, and a
        // worker without a create link either fails here.
        if (Util.isNullOrEmpty(href)) {
            href = createSelfLinkPath == null ? null : first(JsonUtil.get(worker, createSelfLinkPath));
            if (Util.isNullOrEmpty(href)) {
                throw new ConnectorException(OracleFusionHCMConstants.EMPTY_CREATE_LINK);
            }
            method = HTTP_METHOD.POST;
        }
        EndpointConfig endpoint = endpoint(config, operation, method, href, body, timeout).build();
        String hireDate = object == null ? null : (String) object.get("HIRE_DATE");
        String today = day(new Date());
        // Both values are "yyyy-MM-dd" text, so comparing them as strings orders them as days. A
        // hire date after today dates the change from the hire, and anything else dates it from
        // today.
        endpoint.getRequestConfig().getHeaders().put("Effective-Of", "RangeStartDate="
                + (hireDate != null && hireDate.compareTo(today) > 0 ? hireDate : today));
        return endpoint;
    }

    private static String first(Object value) {
        // From a list, the first element is taken, and an empty list gives null. Any other value
        // is returned as text.
        if (value instanceof List) {
            return ((List<?>) value).isEmpty() ? null : Util.otos(((List<?>) value).get(0));
        }
        return Util.otos(value);
    }

    /** The raw first item that a GET of the url finds; ObjectNotFoundException when there is none. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> lookUp(Map<String, Object> config, String url, int timeout, String id)
            throws CloneNotSupportedException {
        EndpointConfig endpoint = endpoint(config, "lookUp", HTTP_METHOD.GET, url, null, timeout).build();
        try (ExecutionMediator mediator = new ExecutionMediator(config)) {
            // Only the raw reply is used, because the call needs the unmapped item with its links.
            // The reply is still held by the endpoint after the mediator is closed.
            mediator.processEndpoint(endpoint, null, null);
        }
        List<Object> items = (List<Object>) JsonUtil.get(endpoint.getRawResponse().getResponse(), "$.items");
        if (Util.isEmpty(items)) {
            throw new ObjectNotFoundException(id);
        }
        return (Map<String, Object>) items.get(0);
    }

    /** A page of the person numbers of the emps or workers API; the caller reads each person. */
    public static EndpointConfig createAggregationEndpointConfig(Map<String, Object> config, boolean workers,
            int timeout) {
        // Only person numbers are listed, and the caller reads each person in full.
        String url = (workers ? WORKERS : EMPS) + "?onlyData=true&fields=PersonNumber&limit=$limit$&offset=$offset$"
                + (Util.otob(config.get(OracleFusionHCMConstants.CON_ORACLE_FUSION_HCM_IS_ORDER_BY))
                        ? OracleFusionHCMConstants.QUERY_ORDER_BY : "");
        Map<String, String> mapping = new HashMap<>();
        mapping.put("PERSON_NUMBER", "PersonNumber");
        return endpoint(config, "aggregation", HTTP_METHOD.GET, url, null, timeout)
                .rootPath(OracleFusionHCMConstants.ROOT_PATH_ITEM).attributeMapping(mapping)
                .pageSize(pageSize(config)).pageInitialOffset(0)
                .paginationSteps(Arrays.asList("TERMINATE_IF $response.hasMore$ != TRUE",
                        "$offset$ = $offset$ + $limit$")).build();
    }

    /*-------------------------------------------------------------------------------------------------*/
    // Delta aggregation (ATOM feeds)
    /*-------------------------------------------------------------------------------------------------*/

    /**
     * The new hire, update and assignment feeds since the last aggregation. Non-effective: the events
     * published since then that are in effect now. Effective: the events published earlier that came into
     * effect since the start of the day of the last aggregation.
     */
    public static List<EndpointConfig> createDeltaAggregationEndpoint(Map<String, Object> attributes, String type,
            int timeout) {
        Date last = getLastAggregationDate(attributes.get("lastAggregationDate"));
        Date now = new Date();
        return feeds(attributes, type, DELTA_FEEDS, last, now, timeout, now);
    }

    /** The termination feed, over the same window as createDeltaAggregationEndpoint. */
    public static List<EndpointConfig> createDeltaAggregationTerminationEndpoint(Map<String, Object> attributes,
            String type, int timeout) {
        Date last = getLastAggregationDate(attributes.get("lastAggregationDate"));
        Date now = new Date();
        return feeds(attributes, type, new String[] {OracleFusionHCMConstants.QUERY_EMPLOYEE_TERMINATE_DELTA}, last,
                now, timeout, now);
    }

    /** The same feeds for the events that come into effect within effectiveDateOffset days. */
    public static List<EndpointConfig> createFutureDeltaAggregationEndpoint(Map<String, Object> attributes,
            String type, int timeout) {
        Date last = getLastAggregationDate(attributes.get("lastAggregationDate"));
        Calendar until = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        until.add(Calendar.DATE, Util.otoi(attributes.get("effectiveDateOffset")));
        return feeds(attributes, type, DELTA_FEEDS, last, new Date(), timeout, until.getTime());
    }

    @SuppressWarnings("unchecked")
    private static List<EndpointConfig> feeds(Map<String, Object> attributes, String type, String[] feeds, Date last,
            Date now, int timeout, Date effectiveUntil) {
        String query;
        // True only when effectiveUntil lies after now, which is the case for
        // createFutureDeltaAggregationEndpoint with a positive effectiveDateOffset. The other two
        // pass now as effectiveUntil.
        boolean future = effectiveUntil.after(now);
        if (OracleFusionHCMConstants.NON_EFFECTIVE.equals(type)) {
            query = OracleFusionHCMConstants.NON_EFECTIVE_DATED_DELTA_QUERY_TIMESTAMP
                    .replace("publishedMinDate", timestamp(last)).replace("publishedMaxDate", timestamp(now))
                    .replace("updatedMinDate", future ? timestamp(now) : "1900-01-01T00:00:00.000Z")
                    .replace("updatedMaxDate", timestamp(effectiveUntil));
        } else {
            Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // Effective-dated events are looked for from 00:00 UTC of the last aggregation's day,
            // so events that took effect earlier that day are not missed.
            Date from = future ? now : getStartOfDay(day, last);
            query = OracleFusionHCMConstants.EFECTIVE_DATED_DELTA_QUERY_TIMESTAMP
                    .replace("updatedMinDate", timestamp(from)).replace("updatedMaxDate", timestamp(effectiveUntil));
        }
        Map<String, String> mapping = new HashMap<>();
        mapping.put("SUMMARY", "summary");
        mapping.put("CONTENT", "content");
        List<EndpointConfig> endpoints = new ArrayList<>();
        // Each feed gets its own endpoint, named by type and feed, and only the new hire feed is
        // parsed as such.
        for (String feed : feeds) {
            EndpointConfig endpoint = endpoint(attributes, type + feed, HTTP_METHOD.GET, feed + query
                    + "&" + OracleFusionHCMConstants.PAGE_SYMBOL + "=$offset$&" + OracleFusionHCMConstants.DELTA_PAGE_SIZE
                    + "=$limit$", null, timeout)
                    .rootPath(OracleFusionHCMConstants.ROOT_PATH_DELTA).attributeMapping(mapping)
                    .responseParser(new OracleFusionHCMResponseParser(
                            feed.equals(OracleFusionHCMConstants.QUERY_EMPLOYEE_NEWHIRE_DELTA),
                            Util.otob(attributes.get("updateManagerAssignmentIdDelta")),
                            (Map<String, String>) attributes.get("deltaAttributeMappings")))
                    .pageSize(pageSize(attributes)).pageInitialOffset(1)
                    .paginationSteps(Arrays.asList("TERMINATE_IF $RECORDS_COUNT$ < $limit$",
                            "$offset$ = $offset$ + 1")).build();
            endpoints.add(endpoint);
        }
        return endpoints;
    }

    /** The last aggregation date as kept in the configuration: a date, milliseconds, or text. */
    public static Date getLastAggregationDate(Object value) {
        // A null date stays null and a Date is returned as it is.
        if (value == null || value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            // A number is read as milliseconds since the epoch.
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        try {
            // Text is first read as an xsd:dateTime, for example with an offset or a 'Z'.
            return DatatypeConverter.parseDateTime(text).getTime();
        } catch (IllegalArgumentException e) {
            try {
                // The form in which the host keeps a date in its state file.
                return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US)
                        .parse(text.replace('\u202f', ' '));
            } catch (ParseException pe) {
                throw new InvalidConfigurationException("Invalid lastAggregationDate : " + text, pe);
            }
        }
    }

    /** The effective-dated events are read once a day: true when the last aggregation ran today (UTC). */
    public static boolean isEffectiveDeltaDoneForDay(Date lastAggregationDate) {
        // Both dates are compared as UTC days.
        return lastAggregationDate != null && day(lastAggregationDate).equals(day(new Date()));
    }

    /** The start of the day of date, in the calendar's time zone; the calendar is set to it. */
    public static Date getStartOfDay(Calendar calendar, Date date) {
        // The calendar is changed in place, and its time zone decides which midnight is meant. The
        // callers pass UTC calendars.
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static String day(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(DAY);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static String timestamp(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(TIMESTAMP);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /*-------------------------------------------------------------------------------------------------*/
    // Sub-resources and mappings
    /*-------------------------------------------------------------------------------------------------*/

    /** The account attributes that are read from the person's SCIM user (manager, job ...). */
    public static Set<String> containsSubResourceAttribute(List<Schema> schemas, boolean useWorkersApi) {
        Set<String> names = new HashSet<>();
        for (Schema schema : schemas) {
            // Only the account schema is looked at.
            if (!"account".equals(schema.getObjectType())) {
                continue;
            }
            for (EmployeeAttribute attribute : EmployeeAttribute.values()) {
                String path = useWorkersApi ? attribute.getWorkersMapping() : attribute.getEmpMapping();
                // An attribute qualifies when its mapping for the chosen API is a SCIM path and
                // the schema holds it.
                if (path != null && path.startsWith("['urn:") && schema.getAttributeNames().contains(attribute.name())) {
                    names.add(attribute.name());
                }
            }
        }
        return names;
    }

    /**
     * Reads the SCIM users of the persons of the resources, in requests of a bounded length, into
     * subResources by person number (the resources are left as they are).
     */
    public static void getSubResourceAttributes(Iterator<? extends Map<String, Object>> resources,
            Map<String, Object> config, Map<String, Resource> subResources, int retryCount) {
        Map<String, String> mapping = new HashMap<>();
        for (EmployeeAttribute attribute : EmployeeAttribute.values()) {
            if (attribute.getEmpMapping() != null && attribute.getEmpMapping().startsWith("['urn:")) {
                mapping.put(attribute.name(), attribute.getEmpMapping());
            }
        }
        mapping.put("PERSON_NUMBER", OracleFusionHCMConstants.SUB_RESOURCE_JSON_PATH_ATTR_PERSONNUMBER);
        StringBuilder filter = new StringBuilder();
        // This consumes the iterator. Resources without a person number are skipped.
        while (resources.hasNext()) {
            Object personNumber = resources.next().get("PERSON_NUMBER");
            if (personNumber == null) {
                continue;
            }
            String term = OracleFusionHCMConstants.QUERY_SCIM_PERSON_NUMER_EQ + "\"" + personNumber + "\"";
            // A term that would push the filter past the limit first sends the filter built so
            // far, and then starts a new one. A single term longer than the limit is still sent on
            // its own. The limit is measured before URL encoding.
            if (filter.length() > 0 && filter.length() + term.length() > OracleFusionHCMConstants.SCIM2_API_URI_LENGHT_LIMIT) {
                readSubResources(config, filter.toString(), mapping, subResources);
                filter.setLength(0);
            }
            filter.append(filter.length() == 0 ? "" : " or ").append(term);
        }
        if (filter.length() > 0) {
            readSubResources(config, filter.toString(), mapping, subResources);
        }
    }

    private static void readSubResources(Map<String, Object> config, String filter, Map<String, String> mapping,
            Map<String, Resource> subResources) {
        EndpointConfig endpoint = endpoint(config, "subResources", HTTP_METHOD.GET,
                OracleFusionHCMConstants.SCIM_USERS_ENDPOINT + "?filter=" + encode(filter), null, 0)
                .rootPath(OracleFusionHCMConstants.ROOT_PATH_RESOURCES).attributeMapping(mapping).build();
        try (ExecutionMediator mediator = new ExecutionMediator(config)) {
            List<Resource> users = mediator.processEndpoint(endpoint, null, null);
            // A user whose person number was already read replaces the earlier entry.
            users.forEach(user -> subResources.put(Util.otos(user.get("PERSON_NUMBER")), user));
        } catch (CloneNotSupportedException e) {
            throw new ConnectorException(e.getMessage(), e);
        }
    }

    /**
     * Turns the emps mapping of the configuration into the workers API's: each attribute of the workers
     * API gets its workers path, and the worker's work relationships and person id are read along.
     */
    @SuppressWarnings("unchecked")
    public static void updateMapping(Map<String, Object> config) {
        // Copies are made, so the map and list first held in the configuration are not changed,
        // and new ones are put in their place.
        Map<String, String> mapping = new LinkedHashMap<>((Map<String, String>) config.get("attributeMappings"));
        for (EmployeeAttribute attribute : EmployeeAttribute.values()) {
            if (attribute.getWorkersMapping() != null && mapping.containsKey(attribute.name())) {
                mapping.put(attribute.name(), attribute.getWorkersMapping());
            }
        }
        WORKERS_MAPPINGS.forEach((name, path) -> {
            // PERSON_NUMBER is always mapped, even when the configuration did not map it.
            if (mapping.containsKey(name) || "PERSON_NUMBER".equals(name)) {
                mapping.put(name, path);
            }
        });
        mapping.remove("USER_NAME");
        // The work relationships and the person id are read along because the workers handling
        // needs them. They are added to the schema names below, so that checkROWithAccountSchema
        // keeps them.
        mapping.put(OracleFusionHCMConstants.VOLATILE_WORKERS_SCHEMA_ATTR_ASSIGNMENTS,
                OracleFusionHCMConstants.WORKERS_ASSIGNMENTS_MAPPING_VALUE);
        mapping.put(OracleFusionHCMConstants.VOLATILE_SCHEMA_ATTR_PERSON_ID, OracleFusionHCMConstants.PERSON_ID_MAPPING_VALUE);
        config.put("attributeMappings", mapping);
        List<String> names = new ArrayList<>((List<String>) config.get("accountSchemaAttributeNames"));
        names.add(OracleFusionHCMConstants.VOLATILE_WORKERS_SCHEMA_ATTR_ASSIGNMENTS);
        names.add(OracleFusionHCMConstants.VOLATILE_SCHEMA_ATTR_PERSON_ID);
        config.put("accountSchemaAttributeNames", names);
    }

    /** The attributes of the object that the account schema holds, with a value. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> checkROWithAccountSchema(Map<String, Object> object, Map<String, Object> config) {
        List<String> names = (List<String>) config.get("accountSchemaAttributeNames");
        Map<String, Object> checked = new LinkedHashMap<>();
        object.forEach((name, value) -> {
            // Names starting with '*' (such as *disabled*) and with FUTURE_ (the future action and
            // date) are kept even though the schema does not list them. Values whose text is null
            // or empty are dropped.
            if ((names.contains(name) || name.startsWith("*") || name.startsWith("FUTURE_"))
                    && Util.isNotNullOrEmpty(Util.otos(value))) {
                checked.put(name, value);
            }
        });
        return checked;
    }

    /**
     * Sets the state of a worker of the workers API from its primary work relationship: the values of
     * its current assignment (its latest one when the worker is not hired yet), *disabled*, and the
     * future action and date of a pending hire or termination. Attributes mapped to the work relationships that are no standard attribute keep
     * their mapped value when respectMapping is set, and are otherwise taken from the primary work
     * relationship too.
     */
    @SuppressWarnings("unchecked")
    public static void sortWorkRelationshipAndAssignment(Map<String, Object> object, Map<String, Object> cache,
            Map<String, String> nonOOTBMappings, boolean aggregatePendingAndNonWorkers, boolean respectMapping)
            throws ParseException {
        // The cache holds each person's work relationships, keyed by person number.
        List<Object> relationships = (List<Object>) cache.get(object.get("PERSON_NUMBER"));
        Map<String, Object> primary = null;
        if (relationships != null) {
            for (Object relationship : relationships) {
                Map<String, Object> r = JsonUtil.toMap(relationship);
                // The first relationship is the fallback. Any later one flagged primary replaces
                // it, so the last flagged one wins.
                if (primary == null || Util.otob(r.get("PrimaryFlag"))) {
                    primary = r;
                }
            }
        }
        if (primary != null) {
            object.put("HIRE_DATE", primary.get("StartDate"));
            object.put("TERMINATION_DATE", primary.get("TerminationDate"));
            object.put("WORKER_TYPE", primary.get("WorkerType"));
            List<Object> assignments = (List<Object>) primary.get("assignments");
            object.put(OracleFusionHCMConstants.VOLATILE_SCHEMA_ATTR_ASSIGNMENTS, assignments);
            if (!respectMapping && !Util.isEmpty(nonOOTBMappings) && !Util.isEmpty(assignments)) {
                String assignment = JsonUtil.toJson(assignments.get(0));
                nonOOTBMappings.forEach((name, path) -> {
                    // Only the last segment of the mapped path is looked up, on the first
                    // assignment. For example "...assignments[0].GradeId" reads GradeId.
                    Object value = JsonUtil.get(assignment, path.substring(path.lastIndexOf('.') + 1));
                    if (value != null) {
                        object.put(name, value);
                    }
                });
            }
        }
        // Termination is checked first, so a person whose termination is today or past is disabled
        // even if their hire date is still to come.
        if (isPersonTerminated(object)) {
            object.put("*disabled*", true);
        } else if (isPersonFutureHire(object)) {
            setLatestAssignmentValuesForFutureWorker(object);
            object.put("*disabled*", true);
            object.put("FUTURE_ACTION", OracleFusionHCMConstants.FUTURE_ACTION_HIRE);
            object.put("FUTURE_DATE", object.get("HIRE_DATE"));
        } else {
            boolean future = isPersonFutureTerminated(object);
            setActiveAssignmentValues(object, false, null, future ? OracleFusionHCMConstants.FUTURE_ACTION_TERMINATION
                    : null, future ? (String) object.get("TERMINATION_DATE") : null, false);
            // An active worker with an INACTIVE assignment is disabled unless pending workers and
            // non-workers are aggregated.
            object.put("*disabled*", !aggregatePendingAndNonWorkers && "INACTIVE".equals(object.get("ASSIGNMENT_STATUS")));
        }
        // The assignments were only needed to work out the state and are not returned.
        object.remove(OracleFusionHCMConstants.VOLATILE_SCHEMA_ATTR_ASSIGNMENTS);
    }

    /*-------------------------------------------------------------------------------------------------*/
    // Person state
    /*-------------------------------------------------------------------------------------------------*/

    private static Date date(Object value) throws ParseException {
        String text = Util.otos(value);
        // The text "null" counts as no date.
        if (Util.isNullOrEmpty(text) || "null".equals(text)) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(DAY);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Only the leading yyyy-MM-dd is read, so a timestamp parses to its UTC day.
        return format.parse(text);
    }

    private static Date today() throws ParseException {
        // Today at 00:00 UTC, so that the comparisons below are by day.
        return date(day(new Date()));
    }

    /** A person whose termination date is today or past. */
    public static boolean isPersonTerminated(Map<String, Object> object) throws ParseException {
        Date termination = date(object.get("TERMINATION_DATE"));
        // A termination dated today already counts as terminated.
        return termination != null && !termination.after(today());
    }

    /** A person whose hire date is still to come. */
    public static boolean isPersonFutureHire(Map<String, Object> object) throws ParseException {
        Date hire = date(object.get("HIRE_DATE"));
        return hire != null && hire.after(today());
    }

    /** A person whose termination date is still to come. */
    public static boolean isPersonFutureTerminated(Map<String, Object> object) throws ParseException {
        Date termination = date(object.get("TERMINATION_DATE"));
        return termination != null && termination.after(today());
    }

    /**
     * Sets the assignment attributes that the object maps from the person's assignments (TEMP_ATTR_ASSIGNMENTS): the primary
     * one in effect on asOfDate (today when null), or with useLatest the one that starts last. A future
     * action and date are set when given, and *disabled* when disable is set.
     */
    @SuppressWarnings("unchecked")
    public static void setActiveAssignmentValues(Map<String, Object> object, boolean useLatest, String asOfDate,
            String futureAction, String futureDate, boolean disable) throws ParseException {
        List<Object> assignments = (List<Object>) object.get(OracleFusionHCMConstants.VOLATILE_SCHEMA_ATTR_ASSIGNMENTS);
        Date day = asOfDate == null ? today() : date(asOfDate);
        Map<String, Object> chosen = null;
        // Without a list of assignments, no assignment is chosen and the assignment attributes
        // stay as they are.
        for (Object a : assignments == null ? new ArrayList<>() : assignments) {
            Map<String, Object> assignment = JsonUtil.toMap(a);
            Date start = date(assignment.get("EffectiveStartDate"));
            Date end = date(assignment.get("EffectiveEndDate"));
            // With useLatest, the assignment with the latest start wins, and one without a start
            // never replaces the one already chosen. Otherwise an assignment counts when day falls
            // within its start and end, where a missing start or end is open and both ends are
            // inclusive. The first such assignment is taken, and a later one replaces it only if
            // it is flagged primary.
            boolean better = useLatest
                    ? chosen == null || start != null && start.after(date(chosen.get("EffectiveStartDate")))
                    : (start == null || !start.after(day)) && (end == null || !end.before(day))
                            && (chosen == null || Util.otob(assignment.get("PrimaryAssignmentFlag")));
            if (better) {
                chosen = assignment;
            }
        }
        if (chosen != null) {
            for (Map.Entry<String, String> field : ASSIGNMENT_FIELDS.entrySet()) {
                // Only assignment attributes the object already holds are set.
                if (!object.containsKey(field.getKey())) {
                    continue;
                }
                // When the field is missing, its "Type" form is read instead; AssignmentStatus
                // falls back to AssignmentStatusType, the name the workers API uses.
                Object value = chosen.containsKey(field.getValue()) ? chosen.get(field.getValue())
                        : chosen.get(field.getValue() + "Type");
                object.put(field.getKey(), value);
            }
        }
        if (futureAction != null) {
            object.put("FUTURE_ACTION", futureAction);
            object.put("FUTURE_DATE", futureDate);
        }
        if (disable) {
            object.put("*disabled*", true);
        }
    }

    /** Sets the assignment attributes of a future hire from its latest assignment. */
    public static void setLatestAssignmentValuesForFutureWorker(Map<String, Object> object) throws ParseException {
        setActiveAssignmentValues(object, true, null, null, null, false);
    }

    /*-------------------------------------------------------------------------------------------------*/
    // Errors
    /*-------------------------------------------------------------------------------------------------*/

    /**
     * Throws the connector exception of a failure: the failure itself when it is one, and for a reply of
     * the service (the failure or its cause) 401 as invalid configuration, 403 as insufficient permission
     * and 404 as an object not found. Returns for any other failure, which its caller reports.
     */
    public static void handleConnectorException(Throwable t) {
        if (t instanceof ConnectorException) {
            throw (ConnectorException) t;
        }
        HttpException http = t instanceof HttpException ? (HttpException) t
                : t != null && t.getCause() instanceof HttpException ? (HttpException) t.getCause() : null;
        if (http == null) {
            return;
        }
        switch (http.getErrorCode()) {
            case 401:
                throw new InvalidConfigurationException("Invalid url, username or password : " + http.getMessage(),
                        "Check the url, username and password.", t);
            case 403:
                throw new InsufficientPermissionException("Operation forbidden : " + http.getMessage(),
                        "Give the user the roles that the operation needs.", t);
            case 404:
                throw new ObjectNotFoundException(http.getMessage(), null, t);
            default:
                return;
        }
    }

}
