// Stand-in for the older SCIM helper library's JSON reader (branobex.scim.common): fills a SCIM resource from
// its JSON form, with the resource type its meta.resourceType names (or the one given).
package branobex.scim.common;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONReader {

    private final SCIMContext context;

    public JSONReader(SCIMContext context) {
        this.context = context;
    }

    protected <T extends SCIMObject> T innerFromInputStream(InputStream is, T scimObj, Type type,
            String resourceTypeName) throws SCIMException {
        JSONObject json = convertToJSON(is);
        JSONObject meta = json.optJSONObject("meta");
        String name = meta != null && meta.has("resourceType") ? meta.optString("resourceType") : resourceTypeName;
        return innerFromInputStream(json, scimObj, type, getResourceType(name));
    }

    protected <T extends SCIMObject> T innerFromInputStream(JSONObject json, T scimObj, Type type,
            ResourceType resourceType) throws SCIMException {
        scimObj.setResourceType(resourceType);
        for (Iterator<?> keys = json.keys(); keys.hasNext();) {
            String key = keys.next().toString();
            scimObj.getAttributes().put(key, json.opt(key));
        }
        return scimObj;
    }

    protected JSONObject convertToJSON(InputStream is) throws SCIMException {
        try {
            return new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new SCIMException("Cannot read the SCIM resource: " + e.getMessage(), e);
        }
    }

    protected ResourceType getResourceType(String name) {
        return context.getResourceType(name);
    }
}
