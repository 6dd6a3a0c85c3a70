package branobex.connector.webservices;

import connector.common.JsonUtil;
import connector.common.Util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import branobex.connector.ConnectorException;
import branobex.connector.webservices.paging.PaginationInfo;
import branobex.object.Attributes;

/**
 * The request of an endpoint: a copy of it whose full URL is the application's genericWebServiceBaseUrl
 * followed by the context URL, with the $name$ placeholders of the URL, the header and (in
 * buildRequestInternal) the body filled: $application.name$ from the settings, $plan.name$ from the
 * operation's data, $response.name$ from the previous endpoint's response, any other name from the paging
 * variables.
 */
public abstract class AbstractHttpRequestBuilder implements HttpRequestBuilder {

    /**
     * A name starts with a letter or underscore and may hold dots and hyphens: $plan.email$
     * matches, $5$ does not.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$([A-Za-z_][\\w.\\-]*)\\$");

    protected EndPoint endPoint;

    protected Attributes<String, Object> appAttributes;

    protected ValueConverter valueConverter;

    private Map<String, Object> dataMap;

    private Map<String, Object> preResponseMap;

    private PaginationInfo paginationInfo;

    @SuppressWarnings("unchecked")
    public Object buildRequest(Map<String, Object> requestOptions) throws ConnectorException {
        // A copy, so filling placeholders never changes the shared endpoint.
        endPoint = ((EndPoint) requestOptions.get("request_endPoint")).copy();
        appAttributes = (Attributes<String, Object>) requestOptions.get("request_appAttributes");
        dataMap = (Map<String, Object>) requestOptions.get("request_dataMap");
        preResponseMap = (Map<String, Object>) requestOptions.get("request_preResponseMap");
        paginationInfo = (PaginationInfo) requestOptions.get("paginationInfo");
        String baseUrl = Util.otos(appAttributes.get("genericWebServiceBaseUrl"));
        String url = Util.otos(requestOptions.get("request_contextURL"));
        // Placeholders of the URL and headers that have no value become empty text.
        endPoint.setFullUrl(fill((baseUrl == null ? "" : baseUrl) + (url == null ? "" : url), null));
        if (endPoint.getHeader() != null) {
            Map<String, String> header = new LinkedHashMap<>();
            endPoint.getHeader().forEach((name, value) -> header.put(name, fill(value, null)));
            endPoint.setHeader(header);
        }
        if (endPoint.getBody() != null) {
            // Only a body that exists is filled.
            buildRequestInternal();
        }
        return endPoint;
    }

    /** Fills the placeholders of the endpoint's body. */
    protected abstract void buildRequestInternal() throws ConnectorException;

    /** The text with its placeholders filled; those without a value are cleaned up by the value converter. */
    protected String replacePlaceholder(String text) {
        Map<String, Object> missing = new HashMap<>();
        String filled = fill(text, missing);
        // Unfilled placeholders are left in the text so the converter can clean them up.
        return missing.isEmpty() ? filled : Util.otos(valueConverter.cleanupMissingPlaceholders(filled, missing));
    }

    /** A form field's value: a lone placeholder's value as it is, else the text with its placeholders filled. */
    protected Object replacePlaceholderFromFormData(String text) {
        Matcher m = PLACEHOLDER.matcher(text.trim());
        // A lone placeholder keeps its value's type, so a list stays a list rather than JSON text;
        // it may be null.
        return m.matches() ? value(m.group(1)) : fill(text, null);
    }

    /** The form fields that have a value. */
    protected Map<String, Object> removeNullOrEmptyFormData(Map<String, Object> formData) {
        Map<String, Object> result = new LinkedHashMap<>();
        formData.forEach((name, value) -> {
            // Values that are null or only whitespace are dropped; the order is kept.
            if (value != null && !value.toString().trim().isEmpty()) {
                result.put(name, value);
            }
        });
        return result;
    }

    /** A value as text: a list or map as JSON. */
    protected static String objectConversionToString(Object value) {
        return value == null ? null : value instanceof List || value instanceof Map ? JsonUtil.toJson(value) : value.toString();
    }

    private String fill(String text, Map<String, Object> missing) {
        if (text == null) {
            return null;
        }
        StringBuffer filled = new StringBuffer();
        Matcher m = PLACEHOLDER.matcher(text);
        while (m.find()) {
            Object value = value(m.group(1));
            if (value == null && missing != null) {
                missing.put(m.group(1), null);
            }
            // Without a value the placeholder stays when missing ones are collected, else it
            // becomes empty.
            String replacement = value == null ? (missing != null ? m.group() : "")
                    : Util.otos(valueConverter == null ? objectConversionToString(value) : valueConverter.convert(value));
            // quoteReplacement keeps $ and \ in values literal.
            m.appendReplacement(filled, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(filled);
        return filled.toString();
    }

    private Object value(String name) {
        int dot = name.indexOf('.');
        // With no dot the scope is empty and the whole name is the key, so "offset" is looked up
        // as a paging variable.
        String scope = dot < 0 ? "" : name.substring(0, dot);
        // Only the first dot splits: "application.a.b" looks up "a.b".
        String key = name.substring(dot + 1);
        switch (scope) {
            case "application":
                return appAttributes == null ? null : appAttributes.get(key);
            case "plan":
                return dataMap == null ? null : dataMap.get(key);
            case "response":
                return preResponseMap == null ? null : preResponseMap.get(key);
            default:
                // Unknown scopes are also paging variables, looked up by the full name, dot
                // included.
                return paginationInfo == null ? null : paginationInfo.getVariableMap().get(name);
        }
    }
}
