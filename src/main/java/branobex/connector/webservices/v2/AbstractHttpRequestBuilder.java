package branobex.connector.webservices.v2;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.sdk.webservices.RequestConfig;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the $name$ placeholders of a request of the web-services SDK (URL, headers, body) from the values
 * given, each value written by the builder's value converter; placeholders with no value are cleaned up.
 */
public abstract class AbstractHttpRequestBuilder {

    /**
     * A name starts with a letter or underscore, then word characters, dots or hyphens. "$a.b-c$"
     * matches; "$1x$" does not.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$([A-Za-z_][\\w.\\-]*)\\$");

    protected RequestConfig requestConfig;

    protected ValueConverter valueConverter;

    private Map<String, Object> values;

    /** The request with its placeholders filled from the values. */
    public RequestConfig build(RequestConfig requestConfig, Map<String, Object> values) {
        this.requestConfig = requestConfig;
        this.values = values;
        // String.valueOf turns a null URL into the text "null" before filling.
        requestConfig.setUrl(fill(String.valueOf(requestConfig.getUrl()), null, false));
        requestConfig.setHeaders(buildHeaders());
        requestConfig.setBody(buildBody());
        return requestConfig;
    }

    protected Map<String, String> buildHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        // Header order is kept, and a placeholder with no value leaves empty text in the header.
        requestConfig.getHeaders().forEach((name, value) -> headers.put(name, fill(value, null, false)));
        return headers;
    }

    /** Form data with each field filled, or a raw body with its placeholders filled. */
    @SuppressWarnings("unchecked")
    protected Object buildBody() {
        Object body = requestConfig.getBody();
        if (body instanceof Map) {
            Map<String, Object> form = new LinkedHashMap<>();
            ((Map<String, Object>) body).forEach((name, value) -> form.put(name, value instanceof String
                    ? fill((String) value, null, false) : value));
            return form;
        }
        return body == null ? null : prepareRawBody(body.toString());
    }

    protected String prepareRawBody(String body) {
        Set<String> missing = new HashSet<>();
        // Only the raw body converts values and keeps unfilled placeholders for cleanup. URL,
        // headers and form drop them as empty text.
        String filled = fill(body, missing, true);
        // The converter's cleanup runs only when a name had no value; a list or map result is
        // written as JSON.
        return missing.isEmpty() ? filled : objectToString(valueConverter.cleanupMissingPlaceholders(filled, missing));
    }

    /** A value as text: a list or map as JSON. */
    protected String objectToString(Object object) {
        return object == null ? null : object instanceof List || object instanceof Map ? JsonUtil.toJson(object) : object.toString();
    }

    private String fill(String text, Set<String> missing, boolean convert) {
        if (text == null) {
            return null;
        }
        StringBuffer filled = new StringBuffer();
        Matcher m = PLACEHOLDER.matcher(text);
        while (m.find()) {
            // A null value map leaves every placeholder without a value.
            Object value = values == null ? null : values.get(m.group(1));
            if (value == null && missing != null) {
                missing.add(m.group(1));
            }
            // With a missing set the placeholder text stays for cleanup; without one it is
            // replaced by empty text.
            String replacement = value == null ? (missing != null ? m.group() : "")
                    : objectToString(convert ? valueConverter.convert(value) : value);
            // quoteReplacement keeps $ and \ in values literal; otherwise a value such as "$5"
            // would be read as a group reference.
            m.appendReplacement(filled, Matcher.quoteReplacement(Util.otos(replacement)));
        }
        m.appendTail(filled);
        return filled.toString();
    }
}
