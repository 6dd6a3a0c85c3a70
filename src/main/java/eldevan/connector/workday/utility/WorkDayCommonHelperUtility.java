package eldevan.connector.workday.utility;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.auth.impl.OAuth2Authentication;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.bind.DatatypeConverter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import eldevan.ConnectorConfig;
import eldevan.Schema;
import eldevan.connector.workday.SOAPXMLRequestUtility;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.xml.WorkdayXmlConstants;

import workday.com.Server_Timestamp_Get;
import workday.com.Transaction_Log_TypeObjectIDType;
import workday.com.Transaction_Log_TypeObjectType;
import workday.com.Transaction_Log_TypeReferenceEnumeration;
import workday.com.Worker_Request_CriteriaType;

/**
 * Static helpers of the WorkDay connector: the endpoint of each SOAP call, the dates of the
 * requests, the XSLT that turns a response into worker objects, and the formatting of those
 * objects.
 */
public class WorkDayCommonHelperUtility {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayCommonHelperUtility.class);

    /** The API version used when the configuration names none. */
    public static final String DEFAULT_API_VERSION = "32.1";
    /** Minutes a SOAP call may take when "customTimeOut" is not set. */
    public static final int DEFAULT_TIMEOUT = 5;
    /** Connector state key of the moment the last aggregation started. */
    public static final String LAST_AGGREGATION_DATE = "lastAggregationDate";
    /** Phone device types used when the tenant's Phone_Device_Type_ID references were not fetched. */
    private static final List<String> DEFAULT_PHONE_TYPES = java.util.Arrays.asList("Telephone", "Mobile", "Pager", "Fax");
    /**
     * The stylesheet joins the values of a multi-valued attribute with this separator, e.g.
     * "a###b###".
     */
    private static final String SEPARATOR = "###";
    private static final String NS = "urn:com.workday/bsvc";

    private WorkDayCommonHelperUtility() {
    }

    /* ---------------------------------------------------------------- configuration */

    /** The configured version without its "v", e.g. "v32.1" and "32.1" both give "32.1". */
    public static String getAPIversion(String version) {
        // Null or empty gives DEFAULT_API_VERSION. The text is trimmed, and one leading "v" or "V"
        // is dropped, so " V33 " gives "33".
        if (Util.isNullOrEmpty(version)) {
            return DEFAULT_API_VERSION;
        }
        version = version.trim();
        return (version.startsWith("v") || version.startsWith("V")) ? version.substring(1) : version;
    }

    /** The version as it appears in the endpoint URL, e.g. "v32.1". */
    public static String getWorkdayAPIVersion(ConnectorConfig config) {
        return "v" + getAPIversion(config.getString("version"));
    }

    public static String getWorkdayUrl(ConnectorConfig config) {
        return config.getString("url");
    }

    /** Timeout of one SOAP call, in minutes. */
    public static int getWorkdayTimeOut(ConnectorConfig config) {
        String timeout = config.getString("customTimeOut");
        // Minutes, e.g. "10" gives 10; prepareRestEndpoint turns this into milliseconds.
        return Util.isNullOrEmpty(timeout) ? DEFAULT_TIMEOUT : Util.atoi(timeout);
    }

    public static String getServerTimeZone(String serverTimeZone) {
        // No time zone means UTC. An id the JDK does not know gives GMT, as TimeZone.getTimeZone
        // does.
        return Util.isNullOrEmpty(serverTimeZone) ? "UTC" : serverTimeZone;
    }

    public static List<String> getSchemaAttributeNames(ConnectorConfig config, String objectType) {
        Schema schema = config.getSchema(objectType);
        // Without a schema, a new empty list is returned, so callers can always call contains.
        return schema != null ? schema.getAttributeNames() : new ArrayList<>();
    }

    public static boolean isMultiValueAttribute(String attributeName, Schema schema) {
        return schema != null && schema.isMultiValued(attributeName);
    }

    public static boolean isSpecificOrgProvided(ConnectorConfig config) {
        return Util.isNotNullOrEmpty(config.getString("Organization_Reference_ID"));
    }

    /** Limits a worker request to the organizations named by "Organization_Reference_ID". */
    public static void addOrganizationReferenceIDIfApplicable(ConnectorConfig config, Worker_Request_CriteriaType workerRequestCriteria) {
        if (isSpecificOrgProvided(config)) {
            WorkDayFullAggregationRequest.createGetSpecificOrganizationRequest(workerRequestCriteria,
                    Util.csvToList(config.getString("Organization_Reference_ID")));
        }
    }

    /* ---------------------------------------------------------------- SOAP calls */

    public static Server_Timestamp_Get getServerTimeStampRequest(ConnectorConfig config) {
        return new Server_Timestamp_Get();
    }

    /**
     * The endpoint that posts one SOAP request to url/version. With Basic authentication the
     * envelope's header carries the user name token (the provisioning user for writes, when one
     * is set); with OAuth2 the call carries a bearer token got with the refresh token.
     */
    @SuppressWarnings("unchecked")
    public static EndpointConfig prepareRestEndpoint(String request, String endpointIdentifier, String operationType,
            ConnectorConfig config, Map<String, Object> connectorStateToUpdate, String authType, boolean isOpRead) {
        Map<String, Object> headerOptions = new HashMap<>();
        // Always put, even when not configured: a null value is left out by the envelope, and then
        // no common header is sent.
        headerOptions.put("Include_Reference_Descriptors_In_Response", config.getString("Include_Reference_Descriptors_In_Response"));
        String envelope;
        AuthenticationProvider authProvider;
        if ("OAuth2".equals(authType)) {
            envelope = SOAPXMLRequestUtility.createXMLSoapHeaderEnvelopeWithoutBasicCreds(headerOptions);
            // A copy, so the OAuth2 keys added below do not go into the config's own map.
            Map<String, Object> oauthConfig = new HashMap<>(config.getConfig());
            oauthConfig.put("grant_type", "REFRESH_TOKEN");
            oauthConfig.put("token_url", config.getString("tokenEndpoint"));
            oauthConfig.put("client_id", config.getString("clientId"));
            oauthConfig.put("client_secret", config.getString("clientSecret"));
            oauthConfig.put("refresh_token", config.getString("refreshToken"));
            authProvider = new OAuth2Authentication(oauthConfig, connectorStateToUpdate, new HashSet<>(),
                    new HashMap<>(), new HashMap<>(), false, false);
        } else {
            String user = config.getString("user");
            String password = config.getString("password");
            // The provisioning user is used only for writes (isOpRead false) and only when set.
            // Its password replaces the read password even when it is empty.
            if (!isOpRead && Util.isNotNullOrEmpty(config.getString("provisioningUser"))) {
                user = config.getString("provisioningUser");
                password = config.getString("provisioningPassword");
            }
            envelope = SOAPXMLRequestUtility.createXMLSoapHeaderEnvelope(user, password, headerOptions);
            // The credentials travel in the envelope, so the HTTP layer adds none.
            authProvider = new NoAuthentication();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/xml");
        // 60000 ms per minute, so the default 5 gives 300000. More than 35791 minutes is beyond
        // the range of an int.
        int timeoutInMs = getWorkdayTimeOut(config) * 60000;
        Map<String, Object> sslOptions = new HashMap<>();
        sslOptions.put("http.connection.timeout", timeoutInMs);
        sslOptions.put("http.socket.timeout", timeoutInMs);
        LOGGER.debug(() -> "Endpoint " + endpointIdentifier + " for " + operationType);
        return new EndpointConfigBuilder(endpointIdentifier, operationType)
                .url(getWorkdayUrl(config) + "/" + getWorkdayAPIVersion(config))
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .headers(headers)
                .body(SOAPXMLRequestUtility.createXMLSOAPRequest(envelope, request))
                .authenticationProvider(authProvider)
                .possibleHttpErrorCodes(Collections.singleton(401))
                .sslOptions(sslOptions)
                .build();
    }

    /** Strips the SOAP envelope, if it is still there, from a response. */
    public static String convertResponseFormat(String response) {
        if (response == null) {
            return null;
        }
        String body = response;
        // Matches a Body of any prefix. open is the first character after the Body start tag, and
        // close is the "</" of the last closing Body tag. Example:
        // "<s:Envelope><s:Body><x/></s:Body></s:Envelope>" gives "<x/>".
        int start = body.indexOf(":Body");
        if (start != -1) {
            int open = body.indexOf('>', start) + 1;
            int close = body.lastIndexOf("</", body.lastIndexOf(":Body"));
            // A self-closing or missing Body leaves the response whole, only trimmed.
            if (open > 0 && close > open) {
                body = body.substring(open, close);
            }
        }
        return body.trim();
    }

    /* ---------------------------------------------------------------- dates */

    /** Now, in the server's time zone. */
    public static Calendar intializeTransactionDate(String serverTimeZone) {
        // A new calendar at the current moment on every call; callers may change it freely.
        return Calendar.getInstance(TimeZone.getTimeZone(getServerTimeZone(serverTimeZone)));
    }

    public static Date getCurrentDate(String serverTimeZone) {
        return intializeTransactionDate(serverTimeZone).getTime();
    }

    /** The first moment of the day of date, in the calendar's time zone. */
    public static Date getStartOfDay(Calendar calendar, Date date) {
        // The clone keeps the time zone of the calendar passed in without changing that calendar.
        Calendar day = (Calendar) calendar.clone();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTime();
    }

    /** The last moment of the day of date, in the calendar's time zone. */
    public static Date getEndOfDay(Calendar calendar, Date date) {
        Calendar day = (Calendar) calendar.clone();
        day.setTime(date);
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        day.set(Calendar.SECOND, 59);
        day.set(Calendar.MILLISECOND, 999);
        return day.getTime();
    }

    /** The end of the day futureOffset days from today: the date up to which future records are seen. */
    public static Calendar getAsOfEffectiveCalenderDate(int futureOffset, String serverTimeZone) {
        Calendar calendar = intializeTransactionDate(serverTimeZone);
        // Example: at 09:00 on the 10th of a 31-day month, an offset of 30 gives 23:59:59.999 on
        // the 9th of the next month, in the server's time zone. A negative offset goes back.
        calendar.add(Calendar.DATE, futureOffset);
        calendar.setTime(getEndOfDay(calendar, calendar.getTime()));
        return calendar;
    }

    /** The moment the aggregation started, in the server's time zone: entries made later are not seen. */
    public static Calendar getAsOfEntryCalenderDate(Calendar aggregationStartTime, String serverTimeZone) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(getServerTimeZone(serverTimeZone)));
        // The same instant; only the time zone of the calendar differs.
        calendar.setTimeInMillis(aggregationStartTime.getTimeInMillis());
        return calendar;
    }

    /** The start of the last aggregation, as kept in the connector state, or null before the first one. */
    public static Date getLastAggregationDate(ConnectorConfig config) {
        // The state may hold a Date, a Calendar, or the xsd:dateTime text that
        // WorkDayIterator.finish writes.
        Object value = config.getAttribute(LAST_AGGREGATION_DATE);
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTime();
        }
        if (value != null && Util.isNotNullOrEmpty(value.toString())) {
            try {
                return DatatypeConverter.parseDateTime(value.toString()).getTime();
            } catch (IllegalArgumentException e) {
                // Unreadable text is treated like no date, as before the first aggregation.
                LOGGER.warn(() -> "Ignoring the unreadable last aggregation date " + value);
            }
        }
        return null;
    }

    /** The date that dateString gives in format, or null when it does not parse. */
    public static Date convertStringToDateUsingFormat(String dateString, String format) {
        if (Util.isNullOrEmpty(dateString)) {
            return null;
        }
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            // Strict parsing: a 30th of February is rejected rather than rolled into March.
            dateFormat.setLenient(false);
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            LOGGER.debug(() -> "Date " + dateString + " is not in the format " + format);
            return null;
        }
    }

    public static Transaction_Log_TypeObjectType getTransactionLogTypeObjectType(String transactionLogTypeId,
            Transaction_Log_TypeReferenceEnumeration localType) {
        Transaction_Log_TypeObjectType transactionType = new Transaction_Log_TypeObjectType();
        Transaction_Log_TypeObjectIDType localID = new Transaction_Log_TypeObjectIDType();
        localID.setString(transactionLogTypeId);
        localID.setType(localType);
        transactionType.addID(localID);
        return transactionType;
    }

    /* ---------------------------------------------------------------- XSLT and response parsing */

    public static XMLInputFactory getXMLInputFactoryInstance() {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // DTDs and external entities are off, so a DOCTYPE in a response is not processed.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
        return factory;
    }

    /** Applies the stylesheet to the response. */
    public static String createResultXML(StringBuilder response, String xslt) throws Exception {
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer = factory.newTransformer(new StreamSource(new StringReader(xslt)));
        StringWriter result = new StringWriter();
        transformer.transform(new StreamSource(new StringReader(response.toString())), new StreamResult(result));
        return result.toString();
    }

    /** The XSLT element giving one attribute the value of xpath. */
    public static String createCentreElement(String xpath, String attributeName) {
        // Only the XPath is escaped; attributeName goes into the stylesheet as it is, so it must
        // contain no markup.
        return "<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + attributeName + "</xsl:attribute>"
                + "<xsl:value-of select=\"" + selectValue(xpath) + "\"/></xsl:element>";
    }

    /** The XPath as the value of a select attribute: its double quotes and markup characters escaped. */
    private static String selectValue(String xpath) {
        // "&" is replaced first so the "&" of the entities added after it is not escaped again.
        // Single quotes are left, so XPath string literals must use them.
        return xpath.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** The XSLT element giving one attribute a value element for each node xpath selects. */
    public static String createCentreElementForMultivalueXPath(String xpath, String attributeName) {
        return "<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + attributeName + "</xsl:attribute>"
                + "<xsl:for-each select=\"" + selectValue(xpath) + "\"><xsl:element name=\"value\"><xsl:value-of select=\".\"/></xsl:element>"
                + "</xsl:for-each></xsl:element>";
    }

    /** One object per organization of a Get_Organizations_Response, its id the Organization_Reference_ID. */
    public static String createXSLTForOrganizations(ConnectorConfig config) {
        return "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"
                + "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:ns1=\"" + NS + "\">"
                + "<xsl:output method=\"xml\" /><xsl:template match=\"/\"><results>"
                + "<xsl:for-each select=\"//ns1:Get_Organizations_Response/ns1:Response_Data/ns1:Organization\">"
                + "<object><xsl:attribute name=\"id\"><xsl:value-of select=\"ns1:Organization_Data/ns1:Reference_ID\"/></xsl:attribute>"
                + createCentreElement("ns1:Organization_Data/ns1:Name", "name")
                + "</object></xsl:for-each></results></xsl:template></xsl:stylesheet>";
    }

    /** The ids of the objects of a transformed response, in document order. */
    public static List<String> getReferenceIDsFromXMLResponse(String formattedXmlResponse) throws Exception {
        List<String> ids = new ArrayList<>();
        XMLStreamReader reader = getXMLInputFactoryInstance().createXMLStreamReader(new StringReader(formattedXmlResponse));
        while (reader.hasNext()) {
            // Every element named "object", in any namespace and at any depth, counts.
            if (reader.next() == XMLStreamConstants.START_ELEMENT && "object".equals(reader.getLocalName())) {
                String id = reader.getAttributeValue("", "id");
                // An object without an id is skipped. Duplicate ids are kept, in order.
                if (Util.isNotNullOrEmpty(id)) {
                    ids.add(id);
                }
            }
        }
        reader.close();
        return ids;
    }

    /** XPaths of the rescind and correction flags of a worker's transaction log. */
    public static Map<String, String> getRescindOrCorrectedXpath(String prefix) {
        // With prefix "wd", this gives
        // "wd:Worker_Data/wd:Transaction_Log_Entry_Data/wd:Transaction_Log_Entry/wd:Transaction_Log_Data/".
        String log = prefix + ":Worker_Data/" + prefix + ":Transaction_Log_Entry_Data/" + prefix + ":Transaction_Log_Entry/"
                + prefix + ":Transaction_Log_Data/";
        Map<String, String> xpaths = new HashMap<>();
        xpaths.put("IS_RESCIND", log + prefix + ":Is_Rescind_Or_Rescinded");
        xpaths.put("IS_CORRECTED", log + prefix + ":Is_Correction_Or_Corrected");
        return xpaths;
    }

    /**
     * For each custom ID attribute (name ending in "__custid") whose XPath names its
     * Custom_ID_Type_ID, the XPath of the shared reference of that custom ID on the worker, under
     * the key getCustomIdentifierReferenceIdKey gives.
     */
    public static Map<String, String> getCustomIdXpathMap(Map<String, String> attributesMapWithXpath) {
        Map<String, String> xpaths = new HashMap<>();
        String marker = WorkdayXmlConstants.CUSTOM_ID_TYPE_ID + "']='";
        for (Map.Entry<String, String> entry : attributesMapWithXpath.entrySet()) {
            String xpath = entry.getValue();
            // The name's suffix is compared lowercased. An XPath without the marker adds no entry.
            if (entry.getKey().toLowerCase().endsWith(WorkdayXmlConstants.CUSTOM_ID_IDENTIFIER) && xpath != null && xpath.contains(marker)) {
                // The id type is the text after the first marker, up to the next single quote.
                String idType = xpath.split(marker, 2)[1].split("'")[0];
                xpaths.put(getCustomIdentifierReferenceIdKey(entry.getKey()),
                        WorkdayXmlConstants.CUSTOM_IDENTIFIER_REFERENCE_ID_XPATH_BUILDER_PREFIX + idType
                                + WorkdayXmlConstants.CUSTOM_IDENTIFIER_REFERENCE_ID_XPATH_BUILDER_SUFFIX);
            }
        }
        return xpaths;
    }

    /** "BADGE__custid" gives "Custom_Identifier_Reference_ID_BADGE". */
    public static String getCustomIdentifierReferenceIdKey(String customIdAttributeName) {
        String attr = customIdAttributeName.toLowerCase().endsWith(WorkdayXmlConstants.CUSTOM_ID_IDENTIFIER)
                ? customIdAttributeName.substring(0, customIdAttributeName.length() - WorkdayXmlConstants.CUSTOM_ID_IDENTIFIER.length())
                : customIdAttributeName;
        return WorkdayXmlConstants.CUSTOM_IDENTIFIER_REFERENCE_ID_SPACE + attr;
    }

    /** The XPath of the worker's organizations that are among orgRefIds. */
    public static String getSpecificOrganizationReferenceIDXpath(List<String> orgRefIds, String prefix) {
        StringBuilder predicate = new StringBuilder();
        for (String orgRefId : orgRefIds) {
            // Example: ["A", "B"] with prefix "wd" ends in "wd:Organization_Reference_ID[.='A' or
            // .='B']". The ids go in as they are.
            predicate.append(predicate.length() == 0 ? "" : " or ").append(".='").append(orgRefId).append("'");
        }
        return prefix + ":Worker_Data/" + prefix + ":Organization_Data/" + prefix + ":Worker_Organization_Data/" + prefix
                + ":Organization_Data/" + prefix + ":Organization_Reference_ID[" + predicate + "]";
    }

    /* ---------------------------------------------------------------- worker objects */

    /** The values of a "###"-joined attribute, e.g. "a###b###" gives [a, b]. */
    private static List<String> splitJoinedValues(Object value) {
        List<String> values = new ArrayList<>();
        // A collection has each element split, and any other value is taken as one. Null elements,
        // and so a null value, add nothing.
        Collection<?> parts = value instanceof Collection ? (Collection<?>) value : java.util.Collections.singletonList(value);
        for (Object part : parts) {
            if (part == null) {
                continue;
            }
            for (String v : part.toString().split(SEPARATOR)) {
                // Parts are trimmed and blank ones dropped; duplicates are kept.
                if (Util.isNotNullOrEmpty(v.trim())) {
                    values.add(v.trim());
                }
            }
        }
        return values;
    }

    private static String first(Object value) {
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            // An empty list gives null; only the first value of a list counts.
            return list.isEmpty() ? null : Util.otos(list.get(0));
        }
        return Util.otos(value);
    }

    private static boolean isTrue(Object value) {
        String v = first(value);
        // Only "true" in any case, or "1", counts as true; null is false.
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** "555 0100" with device "Mobile" gives "555 0100 (Mobile)"; a number naming its device stays. */
    private static String withDevice(String phone, String device) {
        // The device is compared ignoring case, so "555 0100 mobile" stays as it is.
        if (Util.isNullOrEmpty(phone) || Util.isNullOrEmpty(device) || phone.toLowerCase().contains(device.toLowerCase())) {
            return phone;
        }
        return phone + " (" + device + ")";
    }

    /** The descriptor of a Phone_Device_Type_ID, from the reference IDs fetched from the tenant. */
    @SuppressWarnings("unchecked")
    private static String getPhoneDeviceDescriptor(String deviceTypeId, ConnectorConfig config) {
        Map<String, Object> referenceIdMap = (Map<String, Object>) config.getAttribute("ReferenceIDMap");
        Map<String, Object> devices = referenceIdMap != null ? (Map<String, Object>) referenceIdMap.get("Phone_Device_Type_ID") : null;
        if (devices != null) {
            for (Map.Entry<String, Object> device : devices.entrySet()) {
                // The map is searched by value, and the matching key is taken as the descriptor.
                if (deviceTypeId.equals(Util.otos(device.getValue()))) {
                    return device.getKey();
                }
            }
        }
        // With no reference map or no match, the id itself is shown.
        return deviceTypeId;
    }

    /**
     * The primary phones, with their device in brackets, and the primary emails of a worker
     * as read, before processWorkerObject formats it.
     */
    public static Map<String, String> fetchPrimaryContactAttributes(Map<String, Object> account, ConnectorConfig config) {
        Map<String, String> primaryContacts = new HashMap<>();
        for (String phone : new String[] { "PHONE_HOME", "PHONE_WORK" }) {
            // Only the first value of each attribute counts.
            String number = first(account.get(phone));
            if (Util.isNotNullOrEmpty(number)) {
                primaryContacts.put(phone, withDevice(number, first(account.get(phone + "_DESCRIPTOR"))));
            }
        }
        for (String email : new String[] { "EMAIL_ADDRESS_HOME", "EMAIL_ADDRESS_WORK" }) {
            String address = first(account.get(email));
            if (Util.isNotNullOrEmpty(address)) {
                primaryContacts.put(email, address);
            }
        }
        return primaryContacts;
    }

    /**
     * Formats a worker as the stylesheet gave it: "###"-joined values become lists, phones get
     * their device in brackets, and WORKER_STATUS is worked out from the status flags. With
     * removeHelperAttributes the attributes that were read only for this are dropped; the delta
     * requests keep them for formatDeltROs.
     */
    public static void processWorkerObject(Map<String, Object> worker, ConnectorConfig config, boolean removeHelperAttributes) {
        if (worker == null) {
            return;
        }
        // Iterates a copy, so the values put back cannot disturb the iteration.
        for (Map.Entry<String, Object> entry : new ArrayList<>(worker.entrySet())) {
            Object value = entry.getValue();
            if (entry.getKey().endsWith("_WID") && !"WORKER_WID".equals(entry.getKey())) {
                // The phone and email references: "WID^device" or "WID###" each, a list even when empty.
                List<String> references = splitJoinedValues(value);
                // A reference that starts with "^" has no WID, only a device, and is dropped.
                // Example: "W1^Mobile###^Fax###" gives ["W1^Mobile"].
                references.removeIf(reference -> reference.startsWith("^"));
                worker.put(entry.getKey(), references);
            } else if (value instanceof String && ((String) value).contains(SEPARATOR)
                    || value instanceof List && value.toString().contains(SEPARATOR)) {
                // Other attributes are split only when their value holds the separator; a list is
                // tested by its toString.
                worker.put(entry.getKey(), splitJoinedValues(value));
            }
        }
        for (String phone : new String[] { "PHONE_HOME", "PHONE_WORK", "ADDITIONAL_PHONE_HOME", "ADDITIONAL_PHONE_WORK" }) {
            Object value = worker.get(phone);
            String descriptor = first(worker.get(phone + "_DESCRIPTOR"));
            if (value instanceof List) {
                List<String> phones = new ArrayList<>();
                for (Object number : (List<?>) value) {
                    // "555 0100^D1" looks up the descriptor of device id D1. A number without "^"
                    // takes the attribute's _DESCRIPTOR value. The limit of 2 keeps any later "^"
                    // in the device part.
                    String[] numberAndDevice = Util.otos(number).split("\\^", 2);
                    phones.add(numberAndDevice.length == 2
                            ? withDevice(numberAndDevice[0], getPhoneDeviceDescriptor(numberAndDevice[1], config))
                            : withDevice(numberAndDevice[0], descriptor));
                }
                worker.put(phone, phones);
            } else if (value instanceof String) {
                worker.put(phone, withDevice((String) value, descriptor));
            }
        }
        List<String> schemaAttributes = getSchemaAttributeNames(config, "account");
        if (schemaAttributes.contains("WORKER_STATUS")) {
            // Terminated wins over retired, and retired over active. Without any of the flags, the
            // status is "Inactive".
            String status = isTrue(worker.get("IS_TERMINATED")) ? "Terminated"
                    : isTrue(worker.get("IS_RETIRED")) ? "Retired" : isTrue(worker.get("IS_ACTIVE")) ? "Active" : "Inactive";
            worker.put("WORKER_STATUS", status);
        }
        if (removeHelperAttributes) {
            for (String helper : new String[] { "PHONE_HOME_DESCRIPTOR", "PHONE_WORK_DESCRIPTOR", "ADDITIONAL_PHONE_HOME_DESCRIPTOR",
                    "ADDITIONAL_PHONE_WORK_DESCRIPTOR", "CHECK_LATEST_WORKER_RECORD", "IS_RETIRED", "IS_TERMINATED" }) {
                // A helper the schema lists is kept as an account attribute.
                if (!schemaAttributes.contains(helper)) {
                    worker.remove(helper);
                }
            }
        }
    }

    /**
     * Replaces the Employee_Type_ID or Contingent_Worker_Type_ID in EMPLOYEE_TYPE and CLASS by its
     * descriptor, from the reference IDs fetched from the tenant.
     */
    @SuppressWarnings("unchecked")
    public static void formatEmployeeType(Map<String, Object> worker, ConnectorConfig config) {
        Map<String, Object> referenceIdMap = (Map<String, Object>) config.getAttribute("ReferenceIDMap");
        // Without tenant references, EMPLOYEE_TYPE and CLASS keep their ids.
        if (worker == null || Util.isEmpty(referenceIdMap)) {
            return;
        }
        Map<String, Object> types = new HashMap<>();
        for (String typeId : new String[] { "Employee_Type_ID", "Contingent_Worker_Type_ID" }) {
            // Contingent worker types are put after employee types, so they win when both use the
            // same id.
            if (referenceIdMap.get(typeId) instanceof Map) {
                types.putAll((Map<String, Object>) referenceIdMap.get(typeId));
            }
        }
        String employeeType = first(worker.get("EMPLOYEE_TYPE"));
        // Here the id is the key and the descriptor the value; an unknown id is left as it is.
        if (employeeType != null && types.containsKey(employeeType)) {
            worker.put("EMPLOYEE_TYPE", Util.otos(types.get(employeeType)));
        }
        String workerClass = first(worker.get("CLASS"));
        if (workerClass != null) {
            // CLASS parts are separated by two spaces, and only the last part is replaced.
            // Example: "Regular  ET1", with ET1 mapped to "Full time", gives "Regular  Full time".
            // A CLASS with one part is left as it is.
            String[] parts = workerClass.split("  ");
            String last = parts[parts.length - 1].trim();
            if (parts.length > 1 && types.containsKey(last)) {
                worker.put("CLASS", workerClass.substring(0, workerClass.lastIndexOf(last)) + Util.otos(types.get(last)));
            }
        }
    }

    /** Puts a single value of a multi-valued schema attribute, or a "###"-joined one, into a list. */
    public static Map<String, Object> formatAdditionalMultiValuedAttributes(Map<String, Object> object, Schema schema, ConnectorConfig config) {
        if (object == null) {
            return null;
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            // Only String values are split; a list is left as it is. A value without "###" becomes
            // a one-element list, and an empty one an empty list.
            if (entry.getValue() instanceof String && isMultiValueAttribute(entry.getKey(), schema)) {
                entry.setValue(splitJoinedValues(entry.getValue()));
            }
        }
        return object;
    }

    public static boolean checkIfNativeIdentityPresentInRO(Map<String, Object> object, Schema schema) {
        String identity = schema != null ? schema.getIdentityAttribute() : null;
        // When the schema names no identity attribute, every non-null object passes.
        return object != null && (Util.isNullOrEmpty(identity) || Util.isNotNullOrEmpty(first(object.get(identity))));
    }

    /** True when the worker's transaction was rescinded or corrected. */
    public static boolean checkIfWorkerIsRescindeOrCorrected(Map<String, Object> object, String serverTimeZone,
            int effectiveDateOffset, int pastTerminationOffset) {
        if (object == null) {
            return false;
        }
        for (String flag : new String[] { "IS_RESCIND", "IS_CORRECTED" }) {
            Object value = object.get(flag);
            // List values are split, and any true value among them counts.
            for (String v : value instanceof List ? splitJoinedValues(value) : java.util.Collections.singletonList(first(value))) {
                if ("true".equalsIgnoreCase(v) || "1".equals(v)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The worker, marked as rescinded, and remembered as a rescinded hire. */
    public static Map<String, Object> prepareRescindedWorkerMap(WorkDayVariablesUtility workDayVariables, String id, Map<String, Object> object) {
        workDayVariables.addRescindedHires(id);
        // The object passed in is changed in place; null gives a new map.
        Map<String, Object> rescinded = object != null ? object : new HashMap<>();
        rescinded.put("IS_RESCINDED", true);
        return rescinded;
    }

    /** The record of a worker whose termination was rescinded: the worker is active again. */
    public static Map<String, Object> prepareRescindedTerminatedRecord(String id) {
        Map<String, Object> record = new HashMap<>();
        record.put("FILENUMBER", id);
        record.put("IS_ACTIVE", "1");
        record.put("IS_RESCINDED", true);
        return record;
    }

    /** Drops a past terminated record of a worker who is active again (rehired or converted). */
    public static Map<String, Object> handlePastTerminatedConversionCases(Map<String, Object> object, WorkDayVariablesUtility workDayVariables) {
        String id = object != null ? first(object.get("FILENUMBER")) : null;
        // Depends on the active ids recorded while the first request of WorkDayIterator was read.
        // The converted id is recorded so formatFutureTerminatingWorkersRO drops that worker's
        // record.
        if (id != null && workDayVariables.getActiveWorkerIDs().contains(id)) {
            workDayVariables.getConvertedWorkerIDs().add(id);
            return null;
        }
        return object;
    }

    /** Null unless the worker belongs to one of the organizations. */
    public static Map<String, Object> checkIfWorkerBelongsToOrg(Map<String, Object> object, List<String> organizationIds) {
        if (object == null) {
            return null;
        }
        // A worker without Organization_Reference_ID is in none of the organizations and gives
        // null.
        for (String org : splitJoinedValues(object.get("Organization_Reference_ID"))) {
            if (organizationIds.contains(org)) {
                return object;
            }
        }
        return null;
    }

    private static boolean hasEvent(Map<String, Object> object, List<String> events) {
        for (String action : splitJoinedValues(object.get("FUTURE_ACTION"))) {
            if (events.contains(action)) {
                return true;
            }
        }
        return false;
    }

    /** A future hire who is not active yet is returned as inactive. */
    public static Map<String, Object> formatFutureHiringRO(Map<String, Object> object, List<String> futureHireEvents,
            Set<String> activeWorkerIDs, WorkDayVariablesUtility workDayVariables) {
        // The hire is judged by the first FILENUMBER value only.
        if (object != null && hasEvent(object, futureHireEvents) && !activeWorkerIDs.contains(first(object.get("FILENUMBER")))) {
            object.put("IS_ACTIVE", "0");
        }
        return object;
    }

    /**
     * A worker whose termination lies ahead stays active until then, so the termination
     * attributes are not returned yet; a converted worker's record is dropped.
     */
    public static Map<String, Object> formatFutureTerminatingWorkersRO(Map<String, Object> object, List<String> futureTerminationEvents,
            List<String> terminationAttributes, Set<String> convertedWorkerIDs) {
        if (object == null || convertedWorkerIDs.contains(first(object.get("FILENUMBER")))) {
            return null;
        }
        if (hasEvent(object, futureTerminationEvents)) {
            for (String attribute : terminationAttributes) {
                // IS_ACTIVE is kept even when it is listed as a termination attribute.
                if (!"IS_ACTIVE".equals(attribute)) {
                    object.remove(attribute);
                }
            }
        }
        return object;
    }

    /**
     * A changed worker of a delta aggregation: only schema and termination attributes are kept,
     * and a termination that is not effective yet leaves the worker active.
     */
    public static Map<String, Object> formatDeltROs(Map<String, Object> object, List<String> terminationAttributes,
            List<String> futureHiringEvents, List<String> futureTerminationEvents, List<String> futureDataBusinessProcesses,
            List<String> schemaAttributeNames, String serverTimeZone) {
        if (object == null) {
            return null;
        }
        Map<String, Object> delta = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            // Keys starting with "IS_" (the status, rescind and correction flags) are always kept,
            // in the object's own order.
            if (schemaAttributeNames.contains(entry.getKey()) || terminationAttributes.contains(entry.getKey())
                    || entry.getKey().startsWith("IS_") || "FUTURE_ACTION_DESCRIPTION".equals(entry.getKey())) {
                delta.put(entry.getKey(), entry.getValue());
            }
        }
        if (hasEvent(object, futureTerminationEvents)) {
            // Only the first future date counts; a value that is not xsd:dateTime text makes
            // parseDateTime throw IllegalArgumentException.
            String futureDate = first(splitJoinedValues(object.get("FUTURE_DATE")));
            // A termination dated today or earlier leaves IS_ACTIVE as read.
            if (Util.isNotNullOrEmpty(futureDate)
                    && DatatypeConverter.parseDateTime(futureDate).getTime().after(getCurrentDate(serverTimeZone))) {
                delta.put("IS_ACTIVE", "1");
            }
        }
        return delta;
    }

    /** A worker terminated in this delta and hired again is active. */
    public static Map<String, Object> checkIfWorkerTerminatingAndConvertedToday(Map<String, Object> worker, Set<String> terminatedWorkerIDsInDelta) {
        if (worker != null && terminatedWorkerIDsInDelta.contains(first(worker.get("FILENUMBER")))) {
            worker.put("IS_ACTIVE", "1");
        }
        return worker;
    }

    /** The termination attributes of the future termination record of the worker, if one was read. */
    public static Map<String, Object> checkIfFutureTerminatingWorkerHasFutureHiringRecord(String fileNumber,
            WorkDayVariablesUtility workDayVariables, List<String> terminationAttributes) {
        Map<String, Object> record = new HashMap<>();
        // Without such a record, the map is empty. Only the termination attributes that record
        // holds are copied.
        Map<String, Object> terminating = workDayVariables.getFutureTerminatingWorkers().get(fileNumber);
        if (terminating != null) {
            for (String attribute : terminationAttributes) {
                if (terminating.containsKey(attribute)) {
                    record.put(attribute, terminating.get(attribute));
                }
            }
        }
        return record;
    }

    /* ---------------------------------------------------------------- phones */

    /** "WID^Mobile" gives "WID": the phone reference without the device type the stylesheet adds. */
    public static List<String> trimPhoneTypeFromReferenceId(List<String> referenceIds) {
        List<String> trimmed = new ArrayList<>();
        if (referenceIds != null) {
            for (String referenceId : referenceIds) {
                // Cut at the first "^"; a reference without one is kept whole.
                trimmed.add(referenceId.contains("^") ? referenceId.substring(0, referenceId.indexOf('^')) : referenceId);
            }
        }
        return trimmed;
    }

    /** The tenant's phone device types, e.g. Telephone and Mobile. */
    @SuppressWarnings("unchecked")
    public static List<String> getPhoneListFromMap(ConnectorConfig config) {
        Map<String, Object> referenceIdMap = (Map<String, Object>) config.getAttribute("ReferenceIDMap");
        Object devices = referenceIdMap != null ? referenceIdMap.get("Phone_Device_Type_ID") : null;
        // A missing or empty map gives the four default types, in a new list on every call.
        if (devices instanceof Map && !((Map<String, Object>) devices).isEmpty()) {
            return new ArrayList<>(((Map<String, Object>) devices).keySet());
        }
        return new ArrayList<>(DEFAULT_PHONE_TYPES);
    }

    /** The ID a phone device type falls back to when the tenant's references do not name it. */
    public static String getdefaultphoneTypeID(String phoneType, String defaultDeviceTypeId) {
        // The lookup ignores case, so "MOBILE" gives "Mobile". A type that is not a default type
        // gives defaultDeviceTypeId.
        return defaultPhoneTypeIds().getOrDefault(phoneType.toLowerCase(), defaultDeviceTypeId);
    }

    private static Map<String, String> defaultPhoneTypeIds() {
        Map<String, String> ids = new HashMap<>();
        for (String type : DEFAULT_PHONE_TYPES) {
            ids.put(type.toLowerCase(), type);
        }
        return ids;
    }

    /** The reference ID of key among the tenant's references of referenceIdType, or defaultId. */
    @SuppressWarnings("unchecked")
    public static String getReferenceID(String referenceIdType, String key, String defaultId, ConnectorConfig config) {
        Map<String, Object> referenceIdMap = (Map<String, Object>) config.getAttribute("ReferenceIDMap");
        Object references = referenceIdMap != null ? referenceIdMap.get(referenceIdType) : null;
        if (references instanceof Map) {
            for (Map.Entry<String, Object> reference : ((Map<String, Object>) references).entrySet()) {
                // The key is compared ignoring case, and the first match in the map's order wins.
                // Null values are skipped.
                if (reference.getKey().equalsIgnoreCase(key) && reference.getValue() != null) {
                    return reference.getValue().toString();
                }
            }
        }
        return defaultId;
    }
}
