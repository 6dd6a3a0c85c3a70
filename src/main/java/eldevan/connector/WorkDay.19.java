package eldevan.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Result;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.rest.RestApi;
import eldevan.tools.Message;
import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Connector that builds Workday SOAP stylesheets, REST custom object updates, custom ID updates
 * and OAuth refresh token exchanges.
 */
public class WorkDay extends AbstractConnector {

    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDay.class);

    public String _responsePrefix;
    Map<String, String> _attributesMap;

    /**
     * Creates the XSLT for integrations.
     * @param referenceIDType type of referenceID to fetch.
     * @return the XSLT stylesheet
     */
    private String createXSLTForIntegration(final String referenceIDType) {
        // An empty or absent "responsePrefix" leaves _responsePrefix as it was. It is therefore
        // null until first set, and the "v24.1" branch would then splice the text "null" into the
        // namespace and XPath.
        String responsePrefix = config.getString("responsePrefix");
        if(Util.isNotNullOrEmpty(responsePrefix)) {
            _responsePrefix = responsePrefix;
            LOGGER.debug(() -> "Response prefix used " + _responsePrefix);
        }
        String stylesheetStart = null;
        // Only "v24.1" builds the stylesheet with the configured prefix, and the descriptor comes
        // from the Descriptor attribute of Reference_ID_Reference. Every other version hardcodes
        // the ns1 prefix and reads Reference_ID_Data/Referenced_Object_Descriptor instead.
        if ("v24.1".equals(WorkDayCommonHelperUtility.getWorkdayAPIVersion(config))) {
            stylesheetStart = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>" +
                    "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" +
                    "<xsl:output method=\"xml\" />" +
                    "<xsl:template match=\"/\" xmlns:" + _responsePrefix + "=\"urn:com.workday/bsvc\" " +
                    "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                    "<results>" +
                    "<xsl:for-each select=\"" + _responsePrefix + ":Get_References_Response/" + _responsePrefix + ":Response_Data/" + _responsePrefix + ":Reference_ID\">" +
                    "<object>" +
                    "<xsl:attribute name=\"id\">" +
                    "<xsl:value-of select=\"" + _responsePrefix + ":Reference_ID_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='" + referenceIDType + "']\" />" +
                    "</xsl:attribute>" +
                    "<xsl:element name=\"attribute\">" +
                    "<xsl:attribute name=\"name\">value</xsl:attribute>" +
                    "<xsl:value-of select=\"" + _responsePrefix + ":Reference_ID_Reference/@" + _responsePrefix + ":Descriptor\"/>" +
                    "</xsl:element>" ;
        }
        else {
            stylesheetStart = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>" +
                    "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" +
                    "    <xsl:output method=\"xml\" />" +
                    "    <xsl:template match=\"/\" xmlns:ns1=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                    "        <results>" +
                    "            <xsl:for-each select=\"ns1:Get_References_Response/ns1:Response_Data/ns1:Reference_ID\">" +
                    "                <object>" +
                    "                    <xsl:attribute name=\"id\">" +
                    "                        <xsl:value-of select=\"ns1:Reference_ID_Reference/ns1:ID[@ns1:type='" + referenceIDType + "']\" />" +
                    "                    </xsl:attribute>" +
                    "                    <xsl:element name=\"attribute\">" +
                    "                        <xsl:attribute name=\"name\">value</xsl:attribute>" +
                    "                        <xsl:value-of select=\"ns1:Reference_ID_Data/ns1:Referenced_Object_Descriptor\" />" +
                    "                    </xsl:element>";
        }

        // The start fragment leaves object, for-each, results, template and stylesheet open, and
        // this tail closes them in that order. Both branches must keep the same nesting for the
        // concatenation to be well-formed.
        String stylesheetEnd =
                "</object>" +
                "</xsl:for-each>" +
                "</results>" +
                "</xsl:template>" +
                "</xsl:stylesheet>";

        String result = stylesheetStart + stylesheetEnd;
        LOGGER.debug(() -> "XSLT created for integrations is: " + result);
        return result;
    }

    /**
     * Prepares the custom objects for update API.
     * @param workerWid worker id
     * @param items list of items to set
     * @param customObjAliasToItemMap mapping of custom object alias to item map (will be updated)
     * @param customObjectsForUpdate mapping of the items, alias and value to be used for update (will be updated)
     */
    private void prepareCustomObjectsForUpdate(String workerWid, List<Item> items,
                                               Map<String, List<Item>> customObjAliasToItemMap,
                                               Map<String, Map<String, Object>> customObjectsForUpdate) {
        Map<String, String> restCustomObjectAliasMap = (Map<String, String>) getConfig().getAttribute("restCustomObjectAliasMap");
        LOGGER.debug(() -> "Rest custom object alias map: " + restCustomObjectAliasMap);

        if (!Util.isEmpty(restCustomObjectAliasMap)) {
            Iterator<Item> itemItr = items.iterator();
            // One shared map is placed under "worker" in every custom object body, so all objects
            // built in this call point at the same worker id.
            Map<String, Object> workerInfo = new HashMap<>(1);
            workerInfo.put("id", workerWid);
            while (itemItr.hasNext()) {
                Item item = itemItr.next();
                String itemName = item.getName();

                //We'll only handle custom attributes.
                if (!itemName.toLowerCase().endsWith("__c")) {
                    //Skip over non custom attributes.
                    continue;
                }
                LOGGER.debug(() -> "Custom attribute found: " + itemName);

                String restAlias = restCustomObjectAliasMap.get(itemName);
                // A custom attribute with no REST alias gets a Failed result of its own and is
                // skipped, so the remaining items still get processed.
                if (Util.isNullOrEmpty(restAlias)) {
                    Result result = new Result(Result.Status.Failed);
                    log.error(new Message("err_workday_missing_rest_alias_mapping").toString() + itemName);
                    List<String> msg = new ArrayList<String>();
                    msg.add(new Message("err_workday_missing_rest_alias_mapping").toString() + itemName);
                    result.setMessages(msg);
                    item.setResult(result);
                    continue;
                }

                LOGGER.debug(() -> "Custom object: " + itemName + ", REST Alias: " + restAlias);

                // The alias has the form <custom object>.<field>
                String[] restAliasSplit = restAlias.split("\\.");
                // Aliases without exactly one dot are skipped silently with no result set. For
                // example, "obj.field" keys on "obj" and sets "field", while "obj.sub.field" is
                // ignored.
                if (null != restAliasSplit && restAliasSplit.length == 2) {
                    List<Item> itemList = customObjAliasToItemMap.get(restAliasSplit[0]);
                    // Both output maps are created per custom object on first use. Later items
                    // with the same object prefix append to the same list and body, and a repeated
                    // field name overwrites the earlier value.
                    if (Util.isEmpty(itemList)) {
                        itemList = new ArrayList<>();
                        customObjAliasToItemMap.put(restAliasSplit[0], itemList);
                    }
                    itemList.add(item);
                    Map<String, Object> customObjectValueMap = customObjectsForUpdate.get(restAliasSplit[0]);
                    if (null == customObjectValueMap) {
                        customObjectValueMap = new HashMap<>();
                        customObjectValueMap.put("worker", workerInfo);
                        customObjectsForUpdate.put(restAliasSplit[0], customObjectValueMap);
                    }
                    customObjectValueMap.put(restAliasSplit[1], item.getValue());
                }
            }
            LOGGER.debug(() -> "Rest custom objects for update: " + customObjectsForUpdate);
        }
    }

    /**
     * Generates a new access token from the configured refresh token and saves it in the connector state.
     *
     * @return access token
     */
    private String generateNewAccessToken() throws ConnectorException {
        // Execute the request (POST an URL encoded form with the refresh token)
        String accessTokenVal = null;
        List<Header> headers = new ArrayList<>(2);
        headers.add(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));

        //add Basic Authentication header with clientId and clientSecret.
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(getRequiredString("clientId"),
        getRequiredString("clientSecret"));
        try {
            BasicScheme authenticationScheme = new BasicScheme();
            // BasicScheme only needs the credentials to produce the Authorization header, so an
            // empty HttpGet serves as a placeholder request.
            Header authHeader = authenticationScheme.authenticate(creds, new HttpGet(), null);
            headers.add(authHeader);
            LOGGER.debug(() -> "Attempting to generate access token...");
            try (RestApi restApi = new RestApi(null, null, null, null, null, headers)) {
                // The refresh token is appended without URL encoding, so characters reserved in
                // form encoding must not appear in it.
                String payload = "grant_type=refresh_token&refresh_token=" + getRequiredString("refreshToken");
                InputStream is = restApi.doRawPost(getRequiredString("tokenEndpoint"), payload);
                if (null != is) {
                    JSONObject accessTokenResponse = new JSONObject(new JSONTokener(new InputStreamReader(is, Charset.forName("UTF-8"))));
                    // getString throws if "access_token" is missing. That exception is handed to
                    // the exception handler below like any request failure.
                    accessTokenVal = accessTokenResponse.getString("access_token");
                    // The token is stored and persisted in connector state only when non-empty.
                    // When the stream is null, nothing is stored and null is returned.
                    if (Util.isNotNullOrEmpty(accessTokenVal)) {
                        LOGGER.debug(() -> "Access token response recieved. Access token generated.");
                        setConnectorState("access_token", accessTokenVal);
                        saveConnectorState();
                    }
                }
            }
        } catch (Exception ex) {
            // Whether this throws depends on the handler; if it returns, the method returns null
            // or whatever token was parsed before the failure.
            WorkDayExceptionHandler.exceptionBucketing(ex, null);
        }
        return accessTokenVal;
    }

    /**
     * Method to update the Custom IDs.
     */
    private void updateCustomId(String id, List<Item> items, String workerType, Map<String, Object> existingAccount,boolean autoComplete) throws ConnectorException {

        try{

            String updateCustomidbody = prepareChangeOtherIdRequest(id, workerType, _attributesMap, items, existingAccount,autoComplete);
            LOGGER.info(() -> "update custom id request body : " + updateCustomidbody);
            // An empty body means there is nothing to change, so no request is sent.
            if(!updateCustomidbody.isEmpty()){
                executeRestRequest(updateCustomidbody, "Update Custom ID", "Update Account", false);
            }
        }catch (Exception e){
            // Any failure is recorded on the items rather than thrown, so the calling update can
            // continue with its other steps.
            setItemResult(items, e);
        }
    }

    /**
     * Method to set person reference for workday custom ID update.
     */
    private eldevan.connector.workday.xml.humanResource.RoleObjectType setPersonRefForCustomIDUpdate(String id, String workerType){

        eldevan.connector.workday.xml.humanResource.RoleObjectType workerObj = new eldevan.connector.workday.xml.humanResource.RoleObjectType();

        eldevan.connector.workday.xml.humanResource.RoleObjectIDType idRef = new eldevan.connector.workday.xml.humanResource.RoleObjectIDType();
        eldevan.connector.workday.xml.humanResource.RoleReferenceEnumeration  roleRefEnum = new eldevan.connector.workday.xml.humanResource.RoleReferenceEnumeration();
        // workerType is used as the role reference enumeration, so it must be a value Workday
        // accepts for that type, with id as the matching identifier.
        roleRefEnum.setRoleReferenceEnumeration(workerType);
        idRef.setType(roleRefEnum);
        idRef.setString(id);
        workerObj.addID(idRef);
        return workerObj;
    }
}
