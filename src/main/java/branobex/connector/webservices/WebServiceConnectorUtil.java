package branobex.connector.webservices;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.LogContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import branobex.connector.AbstractConnector;
import branobex.object.Application;
import branobex.object.Attributes;
import branobex.object.ResourceObject;
import branobex.object.Schema;

/** Helpers of the web-services connector: operations, OAuth2 settings, masking of secrets, resource objects. */
public class WebServiceConnectorUtil {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WebServiceConnectorUtil.class);

    /**
     * A name starts with a letter or underscore, followed by word characters, dots or hyphens:
     * "$base_url$/users" fills base_url.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$([A-Za-z_][\\w.\\-]*)\\$");

    private static final String MASK = "*****";

    /** Whether the operation reads objects (an aggregation) rather than changing them. */
    public static boolean isAggregationOp(String operationType) {
        return operationType != null && operationType.contains("Aggregation");
    }

    /**
     * The application's settings as the OAuth2 token client reads them, each as text (the host stand-in keeps
     * encrypted settings as they stand). The SAML bearer grant reads the same settings.
     */
    public static Map<String, String> decryptAttributesForOauth2(WebServicesConnector connector, boolean isSamlBearerAssertionGrantType) {
        Map<String, String> config = new HashMap<>();
        // Only String values are kept. Lists, numbers and booleans are left out of the result.
        connector.getAttributes().forEach((name, value) -> {
            if (value instanceof String) {
                config.put(name, (String) value);
            }
        });
        return config;
    }

    /** The settings with each $name$ in a value replaced by the setting of that name, where there is one. */
    public static Map<String, String> replaceAttributesPlaceholders(Map<String, String> config) {
        Map<String, String> replaced = new HashMap<>();
        config.forEach((name, value) -> {
            StringBuffer text = new StringBuffer();
            // Values must not be null. Each value is replaced in one pass, so a filled-in value's
            // own $name$ is not expanded again. A name with no setting stays as "$name$", and
            // quoteReplacement keeps a "$" or "\" in the inserted value literal.
            Matcher m = PLACEHOLDER.matcher(value);
            while (m.find()) {
                String other = config.get(m.group(1));
                m.appendReplacement(text, Matcher.quoteReplacement(other != null ? other : m.group()));
            }
            m.appendTail(text);
            replaced.put(name, text.toString());
        });
        return replaced;
    }

    /** A copy of the map, nested maps copied too. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> copyMap(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        // Only nested maps are copied. Lists and other values are shared with the original.
        // LinkedHashMap keeps the key order.
        map.forEach((k, v) -> copy.put(k, v instanceof Map ? copyMap((Map<String, Object>) v) : v));
        return copy;
    }

    /** The map with the values of the encrypted attributes (and of password) masked. */
    public static Map<String, Object> maskEncryptedData(List<String> encryptedAttrs, Map<String, Object> map) {
        Map<String, Object> masked = new HashMap<>();
        // Null values stay null rather than masked. encryptedAttrs and every key must be non-null.
        // The result does not keep the key order.
        map.forEach((k, v) -> masked.put(k, v != null && (k.equals("password") || encryptedAttrs.contains(k)) ? MASK : v));
        return masked;
    }

    /** Masks, in an endpoint's body, the form fields of encrypted attributes; the masked body is logged. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> maskSecretAttributeInBody(Map<String, Object> body, List<String> encryptedAttrs) {
        if (body != null && body.get("bodyFormData") instanceof Map) {
            // This changes the given body itself. A body that is still to be sent must be a copy.
            body.put("bodyFormData", maskEncryptedData(encryptedAttrs, (Map<String, Object>) body.get("bodyFormData")));
        }
        LOGGER.debug(() -> "Endpoint body: " + body);
        return body;
    }

    /**
     * Keeps on the endpoint, and in the log context, the values of the encrypted attributes (and passwords)
     * of the operation's data and of the settings, so that they are masked wherever the request is logged.
     */
    public static void setValuesForMasking(EndPoint endPoint, Map<String, Object> dataMap, Attributes<String, Object> appAttributes,
            List<String> encryptedAttrs) {
        // Copied so that adding password does not change the caller's list.
        List<String> names = new ArrayList<>(encryptedAttrs);
        names.add("password");
        List<String> values = new ArrayList<>();
        for (String name : names) {
            // Both the operation's data and the settings are searched. One name can add two
            // values, and a null source is skipped.
            for (Map<String, Object> source : java.util.Arrays.asList(dataMap, appAttributes)) {
                Object value = source == null ? null : source.get(name);
                if (Util.isNotNullOrEmpty(value)) {
                    values.add(value.toString());
                    LogContext.addSensitiveValue(value.toString());
                }
            }
        }
        endPoint.setEncryptedAttrValues(values);
    }

    /** Puts the values of the settings named by "encrypted" in the log context, so that the log masks them. */
    public static void addSensitiveValuesToLogContext(Attributes<String, Object> appAttributes) {
        // The "encrypted" setting is a comma-separated list of setting names.
        for (String name : Util.csvToList(Util.otos(appAttributes.get("encrypted")))) {
            if (Util.isNotNullOrEmpty(appAttributes.get(name))) {
                LogContext.addSensitiveValue(appAttributes.get(name).toString());
            }
        }
    }

    /** The disabled and locked flags of an object read from the service (IIQDisabled, IIQLocked) as booleans. */
    public static void enableLockResourceObject(Application application, Map<String, Object> resourceObject) {
        for (String flag : new String[] {"IIQDisabled", "IIQLocked"}) {
            // Only String values are converted. Values of other types are left as they are.
            if (resourceObject.get(flag) instanceof String) {
                resourceObject.put(flag, Util.atob((String) resourceObject.get(flag)));
            }
        }
    }

    /** The created object read from the create operation's response, when no Get Object operation is configured. */
    @SuppressWarnings("unchecked")
    public static ResourceObject prepareRoAfterCreateOperationIfGetObjectNotDefined(Schema schema, String nativeIdentity,
            Map responseMap) {
        Attributes<String, Object> attributes = new Attributes<>();
        if (responseMap != null) {
            attributes.putAll(responseMap);
        }
        // A value for the identity attribute in the response wins over nativeIdentity.
        attributes.putIfAbsent(schema.getIdentityAttribute(), nativeIdentity);
        return AbstractConnector.defaultTransformObject(schema, attributes);
    }
}
