package branobex.connector.webservices.v2;

import connector.common.Util;
import connector.common.logging.LogContext;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * This class is responsible to build the XML based requests.
 *
 */
class XmlRequestBuilder extends AbstractHttpRequestBuilder {

    /**
     * XML numeric character reference used in place of a literal dollar sign.
     */
    private static final String XML_CHARACTER_DOLLAR = "&#36;";

    /**
     * Prepares a {@link XmlRequestBuilder} instance.
     */
    public XmlRequestBuilder() {
        super();
        this.valueConverter = new ValueConverter() {
            @Override
            Object convert(Object value) {
                if (value instanceof String) {
                    // Converted into xml escaped string.
                    String escapedValue = StringEscapeUtils.escapeXml11(value.toString());
                    // Ensure that dollar has been encoded as well else configuration replacement functionality will
                    // remain impacted.
                    if (escapedValue.contains("$")) {
                        // Dollar signs in values are encoded so they cannot be read as the start
                        // of a "$key$" placeholder during later substitution.
                        escapedValue = escapedValue.replace("$", XML_CHARACTER_DOLLAR);
                    }
                    // Adding escaped value as well to the sensitive values in order to ensure it won't be logged.
                    LogContext logContext = LogContext.get();
                    // When a sensitive value changes under escaping, its escaped form is
                    // registered as well, so log masking still matches it.
                    if (!value.equals(escapedValue) && logContext.sensitive().contains(value)) {
                        logContext.sensitive().add(escapedValue);
                    }
                    value = escapedValue;
                }
                return value;
            }

            @Override
            Object cleanupMissingPlaceholders(String value, Set<String> placeholdersToCleanup) {
                for (String key : placeholdersToCleanup) {
                    // A plain text removal: each leftover "$key$" becomes an empty string and the
                    // surrounding elements stay.
                    value = value.replace("$" + key + "$", "");
                }
                return value;
            }
        };
    }

    @Override
    protected Object buildBody() {
        // Unlike the JSON builder, this bypasses the parent body building and treats the body as
        // raw text only.
        Object bodyObject = requestConfig.getBody();
        if (bodyObject instanceof Map) {
            // Form data has no XML form, so a map body is rejected outright.
            throw new WebServicesSdkException("Request body of type 'Form Data' not supported for XML " +
                    "based request.");
        }

        return prepareRawBody((String) bodyObject);
    }

    @Override
    protected Map<String, String> buildHeaders() {
        // A configured Content-Type is kept; the XML type is only a default.
        if (Util.isEmpty(requestConfig.getHeaders().get("Content-Type"))) {
            requestConfig.getHeaders().put("Content-Type",
                    "application/xml");
        }
        return super.buildHeaders();
    }
}
