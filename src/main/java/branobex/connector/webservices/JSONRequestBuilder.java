/*
 * Builds the HTTP request body for JSON endpoints, taking one of two paths. If the endpoint body
 * is marked as form data, it resolves the placeholders in each form field and writes the map back.
 * Otherwise it unescapes the JSON body text, resolves its placeholders and stores the result. The
 * converter installed in the constructor renders JSON values as text. After replacement, it strips
 * every pair still holding an unresolved placeholder, using the recursive cleanup helpers, which
 * edit the parsed tree in place.
 */
package branobex.connector.webservices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import connector.common.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.LogFactory;

import branobex.connector.ConnectorException;

/**
 * Request builder for JSON requests.
 * 
 */
public class JSONRequestBuilder extends AbstractHttpRequestBuilder {

	private static final org.apache.commons.logging.Log LOG = LogFactory.getLog(JSONRequestBuilder.class);

	/**
	 * Constructor
	 */
	public JSONRequestBuilder() {
		super();
		// This converter replaces the inherited one, so placeholder handling for this builder uses
		// JSON-aware value rendering and cleanup.
		valueConverter = new ValueConverter() {
			@Override
			Object convert(final Object value) {
				JsonElement result = null;
				if (null != value && value instanceof JsonElement) {
					result = (JsonElement) value;
					// A primitive yields its bare text, so the string "abc" becomes abc without
					// quotes. Objects and arrays yield their JSON text.
					return (result.isJsonPrimitive()) ? result.getAsString() : result.toString();
				}
				return AbstractHttpRequestBuilder.objectConversionToString(value);
			}

			/**
			 * Removes the JSON pairs whose values are still unresolved placeholders
			 * (also the quoted form when quotes are enabled)
			 * 
			 * @param replacedHeader
			 * @param tokenMap
			 * @return replacedHeader
			 */
			@Override
			Object cleanupMissingPlaceholders(String replacedHeader,
					Map<String, Object> tokenMap) {		
				// The text after replacement must parse as JSON, or the Gson parser throws before
				// any cleanup runs.
				JsonElement body = new JsonParser().parse(replacedHeader);
				Set<String> keySet = tokenMap.keySet();
				for(String key : keySet){                      
                                    LOG.debug("Replace Value not found for "+ key +". Please check operation configuration "+ endPoint);
                                    // Each key of tokenMap is treated as unresolved. For key id,
                                    // any value exactly equal to "$id$" is dropped, together with
                                    // blank and null values met on the way.
                                    body = removePairFromJSon("$"+key+"$", body);
                                    if(appAttributes.getBoolean("isQuotesEnabled")){
                                        String quoteToken = "\"$"+key+"$"+"\"";
                                        body = removePairFromJSon(quoteToken, body);
                                    }
                                }
				// When the top-level element was an array that ended up empty, body is JsonNull,
				// so the returned text is "null".
				replacedHeader = body.toString();
				return replacedHeader;
			}
		};
	}

	/**
	 * A null or JSON-null input yields JsonNull. An array that becomes empty also yields JsonNull.
	 * Any other input must be a JSON object.
	 */
	protected static JsonElement removePairFromJSon(final String keyToRemove, final JsonElement body) {
		JsonElement result = null;
		if (null == body || body.isJsonNull()) {
			result = JsonNull.INSTANCE;
		} else {
			if (body.isJsonArray()) {
				JsonArray finalBody = cleanUpJsonArray(keyToRemove, body);
				result = (finalBody.isJsonNull() || finalBody.getAsJsonArray().size() == 0) ? JsonNull.INSTANCE : finalBody;
			} else {
				JsonElement finalBody = cleanupJsonObject(keyToRemove, body);
				result = (finalBody.isJsonNull()) ? JsonNull.INSTANCE : finalBody;
			}
		}
		return result;
	}

	/**
	 * Removes matching, null or blank pairs in place and returns the same object. For
	 * {"a":"$id$","b":{"c":" "}} with "$id$", a goes, c goes, then the now-empty b goes, leaving
	 * {}.
	 */
	private static JsonElement cleanupJsonObject(final String keyToRemove, final JsonElement body) {
		Iterator<Map.Entry<String, JsonElement>> itr = body.getAsJsonObject().entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, JsonElement> entry = itr.next();
			String key = entry.getKey();
			JsonElement value = entry.getValue();
			// Nested arrays are cleaned in place. The key is dropped only when the array ends up
			// with no elements.
			if (value.isJsonArray()) {
				JsonArray finalVal = cleanUpJsonArray(keyToRemove, value);
				if (finalVal.isJsonNull() || finalVal.size() == 0) {
					LOG.debug("Removing JSON element: " + "Key = " + key + ", Value=" + finalVal);
					itr.remove();
				}

			} else if (value.isJsonObject()) {
				JsonElement finalVal = removePairFromJSon(keyToRemove, value.getAsJsonObject());
				// An object that is emptied by the recursive cleanup is removed from its parent as
				// well, so empty containers do not remain.
				if (finalVal.isJsonNull() || finalVal.getAsJsonObject().entrySet().isEmpty()) {
					LOG.debug("Removing JSON element: " + "Key = " + key + ", Value=" + finalVal);
					itr.remove();
				}

			} else if (value.isJsonNull() || value.getAsString().equals(keyToRemove)
					|| value.getAsString().trim().isEmpty()) {
				LOG.debug("Removing JSON element: " + "Key = " + key + ", Value="
						+ (value.isJsonNull() ? value : value.getAsString()));
				itr.remove();
			}
		}
		return body;
	}

	protected static JsonArray cleanUpJsonArray(final String keyToRemove, final JsonElement value) {
		// Gson returns the same array instance, so removals through the iterator change the
		// caller's tree directly.
		JsonArray finalValue = value.getAsJsonArray();
		Iterator<JsonElement> arrItr = finalValue.iterator();
		while (arrItr.hasNext()) {
			JsonElement arrElement = arrItr.next();
			// Nested objects and arrays inside an array are cleaned recursively; only primitives
			// are compared as strings.
			if (arrElement.isJsonObject()) {
				arrElement = removePairFromJSon(keyToRemove, arrElement);
				if (arrElement.isJsonNull() || arrElement.getAsJsonObject().entrySet().isEmpty()) {
					LOG.debug("Removing JSON element: " + arrElement);
					arrItr.remove();
				}
			} else if (arrElement.isJsonArray()) {
				// The recursive call prunes the nested array in place. A nested array that still
				// has elements after pruning stays.
				if (cleanUpJsonArray(keyToRemove, arrElement).size() == 0) {
					LOG.debug("Removing JSON element: " + arrElement);
					arrItr.remove();
				}
			} else if (arrElement.isJsonNull() || arrElement.getAsString().equals(keyToRemove)
					|| arrElement.getAsString().trim().isEmpty()) {
				LOG.debug("Removing JSON element: "
						+ ((arrElement.isJsonNull()) ? arrElement : arrElement.getAsString()));
				arrItr.remove();
			}
		}
		return finalValue;
	}

	/**
	 * Build the request.
	 * @throws ConnectorException
	 */
	@Override
	protected void buildRequestInternal() throws ConnectorException {
		Map<String, Object> attribueMap = new HashMap<String, Object>();
		Map<String, Object> bodyMap = endPoint.getBody();
		String jsonbody;
		String tokenValue;
                
		// Only an explicit bodyFormat of "formData" takes the form path. Every other value falls
		// through to the jsonBody path.
		if (!Util.isEmpty(bodyMap) 
			&& null != bodyMap.get("bodyFormat") 
			&& bodyMap.get("bodyFormat").equals("formData")) {
			Map<String, Object> bodyFormMap = (Map<String, Object>) bodyMap.get("bodyFormData");

			if (!Util.isEmpty(bodyFormMap)) {
				attribueMap = prepareJSONFormData(bodyFormMap);
				// The returned map holds only the fields that contained "$". putAll therefore
				// overwrites just those fields with their resolved values.
				bodyFormMap.putAll(attribueMap);
                    bodyFormMap = removeNullOrEmptyFormData(bodyFormMap);
				bodyMap.put("bodyFormData", bodyFormMap);
				endPoint.setBody(bodyMap);
				attribueMap.clear();
			}
		} else {
			jsonbody = (String) bodyMap.get("jsonBody");
			// XML entities in the stored body, such as &quot;, are turned back into plain
			// characters before the placeholders are matched.
			jsonbody = StringEscapeUtils.unescapeXml(jsonbody);
			if (Util.isNotNullOrEmpty(jsonbody)) {
				tokenValue = replacePlaceholder(jsonbody);
				bodyMap.put("jsonBody", tokenValue);
				endPoint.setBody(bodyMap);
				attribueMap.clear();
			}
		}
	}

	/**
	 * Method to prepare Form data map for replacing placeholders with token values
	 * 
	 * @param bodyFormMap
	 * @return attribueMap of Form Data type
	 * @throws ConnectorException
	 */
	private Map<String, Object> prepareJSONFormData(Map<String, Object> bodyFormMap) throws ConnectorException {
		String key;
		Set<Map.Entry<String, Object>> entryBodySet = bodyFormMap.entrySet();
		Iterator<Map.Entry<String, Object>> itrbody = entryBodySet.iterator();
		Map<String, Object> attribueMap = new HashMap<String, Object>();
		Object tokenValue;
		while (itrbody.hasNext()) {
			Map.Entry<String, Object> entry = itrbody.next();
			// Only values containing "$" are taken to hold placeholders. The other fields are left
			// out of the returned map.
			if (entry.getValue() != null && entry.getValue().toString().contains("$")) {
				key = entry.getValue().toString();
				tokenValue = replacePlaceholderFromFormData(StringEscapeUtils.unescapeXml(key));
				if (key.contains("application.accesstoken") && !Util.isEmpty((String) tokenValue)) {
					// A resolved access token such as "Bearer abc" splits into two parts, so only
					// abc is kept. A value without exactly one space is kept whole.
					String[] split = ((String) tokenValue).split(" ");
					if (split.length == 2) {
						tokenValue = split[1];
					}
				}
				attribueMap.put(entry.getKey(), tokenValue);
			}
		}
		return attribueMap;
	}

}
