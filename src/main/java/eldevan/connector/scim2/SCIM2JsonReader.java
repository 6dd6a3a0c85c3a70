/*
 * Reads SCIM 2 JSON responses into SCIM objects and handles ServiceProviderConfig and ResourceType
 * targets itself. For those two, the stream is parsed into a JSONObject up front. The object is
 * then filled against a ResourceType looked up by the fixed type name, not the name passed in.
 * Every other target is handed unchanged to the JSONReader implementation.
 */
package eldevan.connector.scim2;

import connector.common.logging.ConnectorLogger;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.json.JSONObject;

import branobex.scim.common.JSONReader;
import branobex.scim.common.ResourceType;
import branobex.scim.common.SCIMContext;
import branobex.scim.common.SCIMException;
import branobex.scim.common.SCIMObject;
import branobex.scim.common.ServiceProviderConfig;

public class SCIM2JsonReader extends JSONReader {
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(SCIM2JsonReader.class);

    public SCIM2JsonReader(SCIMContext context) {
        super(context);
    }

    @Override
    protected <T extends SCIMObject> T innerFromInputStream(InputStream is, T scimObj, Type type, String resourceTypeName) throws SCIMException {
        T resultObj;
        // Only the two fixed types read the stream here; the others hand the unread stream to super.
        JSONObject objJSON = (scimObj instanceof ServiceProviderConfig || scimObj instanceof ResourceType) ? convertToJSON(is) : null;
        // ServiceProviderConfig and ResourceType documents are resolved by their fixed type names
        if (scimObj instanceof ServiceProviderConfig) {
            final String effResourceTypeName = "ServiceProviderConfig";
            LOGGER.debug(() -> {
                return "SCIM2 endpoint object is type of ServiceProviderConfig, Resource type name is-" + effResourceTypeName;
            });
            // The caller-supplied resourceTypeName is ignored on this branch; the schema comes
            // from getResourceType with the constant name.
            ResourceType resourceType = getResourceType(effResourceTypeName);
            resultObj = (T) innerFromInputStream(objJSON, scimObj, type, resourceType);
        } else if (scimObj instanceof ResourceType) {
            final String effResourceTypeName = "ResourceType";
            LOGGER.debug(() -> {
                return "SCIM2 endpoint object is type of ResourceType, Resource type name is-" + effResourceTypeName;
            });
            ResourceType resourceType = getResourceType(effResourceTypeName);
            resultObj = (T) innerFromInputStream(objJSON, scimObj, type, resourceType);
        } else {
            LOGGER.debug(() -> {
                return "Fetching resource type name from Metadata";
            });
            // The stream is still unread here, since objJSON was left null, so super can read it
            // with the original resourceTypeName.
            resultObj = (T) super.innerFromInputStream(is, scimObj, type, resourceTypeName);
        }
        return resultObj;
    }
}
