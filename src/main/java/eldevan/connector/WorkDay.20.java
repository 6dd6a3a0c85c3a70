package eldevan.connector;
import connector.common.Util;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.ConnectorLoggerFactory;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.namespace.QName;

import eldevan.AbstractConnector;
import eldevan.Item;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.xml.humanResource.Change_Other_IDs_Business_Process_DataType;
import eldevan.connector.workday.xml.humanResource.Change_Other_IDs_Request;
import eldevan.connector.workday.xml.humanResource.Change_Other_IDs_RequestType;
import eldevan.connector.workday.xml.humanResource.Custom_IDType;
import eldevan.connector.workday.xml.humanResource.Custom_ID_DataType;
import eldevan.connector.workday.xml.humanResource.Custom_ID_TypeObjectIDType;
import eldevan.connector.workday.xml.humanResource.Custom_ID_TypeObjectType;
import eldevan.connector.workday.xml.humanResource.Custom_ID_TypeReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType;
import eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType;
import eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectType;
import eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceReferenceEnumeration;
import org.apache.axis2.databinding.ADBBean;

/**
 * @Description : This class represents the Workday Direct Connector.
 *
 */
@SuppressWarnings("unchecked")
public class WorkDay extends AbstractConnector {

    private static final ConnectorLogger LOGGER = ConnectorLoggerFactory.getLogger(WorkDay.class);

    private String authType;

    Map<String, String> _attributesMap;

    private Map<String, Object> _oauthAttributes;

    /**
     * This map is filled during endpoint preparation and read back in executeRestRequest's finally
     * block. It is shared across calls on this instance and is never cleared here.
     */
    private final Map<String, Object> connectorStateToUpdate = new HashMap<String, Object>();

    @SuppressWarnings("all")
    public String prepareChangeOtherIdRequest(String correlationAttributeValue, String idType,
            Map<String, String> attributesMapWithoutCustomID, List<Item> items, Map<String, Object> account, boolean autocompleteFlag) {
        Change_Other_IDs_Request change_other_ids_Request = new Change_Other_IDs_Request();

        List<Custom_IDType> customIDTypeList = new ArrayList<>();

        for (Item item : items) {
            String customIDName = item.getName();
            String customIDValue = (String) item.getValue();
            // The account map is looked up under a key derived from the item name. A value found
            // there marks an identifier that already exists on the account, and it decides between
            // add, update and delete below.
            String customIdReferenceId = (String) account.get(WorkDayCommonHelperUtility.getCustomIdentifierReferenceIdKey(customIDName));
            // If customIdReferenceId is null then most probably home screen custom ID is
            // being added to the target account and hence use Custom_ID_Data section to pass
            // the data
            if (Util.isNullOrEmpty(customIdReferenceId)) {
                LOGGER.info(() -> "Adding Custom ID : " + customIDName);
                Custom_IDType customIDType = new Custom_IDType();

                // IDType object
                customIDType.setDelete(false);
                List<Custom_ID_TypeObjectIDType> CustomIdTypeObjectIDTypeList = new ArrayList<>();
                // ID Type Object
                Custom_ID_TypeObjectIDType custom_ID_TypeObjectIDType = new Custom_ID_TypeObjectIDType();
                // The custom ID type id is taken from the mapped attribute value
                String[] d = null;
                String custom_ID_TypeID = attributesMapWithoutCustomID.get(item.getName());
                if (eldevan.Util.isNotNullOrEmpty(custom_ID_TypeID)) {
                    // The mapped value must contain the marker Custom_ID_Type_ID']=' followed by
                    // the type id in single quotes. For a value ending in
                    // [@wd:type='Custom_ID_Type_ID']='BADGE'] the split leaves BADGE'] in arr[1],
                    // and the next split yields BADGE. A value without the marker leaves arr with
                    // one element, so arr[1] throws.
                    String[] arr = custom_ID_TypeID.split("Custom_ID_Type_ID']='", 2);
                    d = arr[1].split("'");
                }
                // d is set only when the attribute map holds a non-empty value for this item name.
                // With no mapping, d stays null and this dereference throws.
                custom_ID_TypeObjectIDType.setString(d[0]);

                // ID Type Object Reference
                Custom_ID_TypeReferenceEnumeration custom_ID_TypeReferenceEnumeration = new Custom_ID_TypeReferenceEnumeration();
                custom_ID_TypeReferenceEnumeration.setCustom_ID_TypeReferenceEnumeration("Custom_ID_Type_ID");
                custom_ID_TypeObjectIDType.setType(custom_ID_TypeReferenceEnumeration);

                CustomIdTypeObjectIDTypeList.add(custom_ID_TypeObjectIDType);

                // Id Type Object Type
                Custom_ID_TypeObjectType customIdTypeObjectType = new Custom_ID_TypeObjectType();
                customIdTypeObjectType.setID(CustomIdTypeObjectIDTypeList);

                // Custom ID Data
                Custom_ID_DataType custom_iD_DataType = new Custom_ID_DataType();
                custom_iD_DataType.setID((String) item.getValue());
                custom_iD_DataType.setID_Type_Reference(customIdTypeObjectType);
                customIDType.setCustom_ID_Data(custom_iD_DataType);

                customIDTypeList.add(customIDType);
            } else {
                // this else takes care of using the customIdReferenceId for existing custom IDs
                // in target account, if customIdReferenceId is not null for the given custom ID,
                // means the custom home screen field already exists and we have to use the
                // Custom_ID_Shared_Reference section to update it
                if (Util.isNotNullOrEmpty(customIDValue)) {
                    LOGGER.info(() -> "Updating Custom ID : " + customIDName);
                    
                    // Custom ID Reference
                    // this one takes care of the custom Id existing on the user's account at target
                    Custom_Identifier_ReferenceReferenceEnumeration custom_Identifier_ReferenceReferenceEnumeration = new Custom_Identifier_ReferenceReferenceEnumeration();
                    custom_Identifier_ReferenceReferenceEnumeration
                            .setCustom_Identifier_ReferenceReferenceEnumeration("Custom_Identifier_Reference_ID");

                    Custom_Identifier_ReferenceObjectIDType custom_Identifier_ReferenceObjectIDType = new Custom_Identifier_ReferenceObjectIDType();
                    custom_Identifier_ReferenceObjectIDType.setType(custom_Identifier_ReferenceReferenceEnumeration);
                    custom_Identifier_ReferenceObjectIDType.setString(customIdReferenceId);

                    List<Custom_Identifier_ReferenceObjectIDType> custom_Identifier_ReferenceObjectIDTypeList = new ArrayList<>();
                    custom_Identifier_ReferenceObjectIDTypeList.add(custom_Identifier_ReferenceObjectIDType);

                    Custom_Identifier_ReferenceObjectType custom_Identifier_ReferenceObjectType = new Custom_Identifier_ReferenceObjectType();
                    custom_Identifier_ReferenceObjectType.setID(custom_Identifier_ReferenceObjectIDTypeList);

                    // IDType object
                    Custom_IDType custom_idType = new Custom_IDType();
                    custom_idType.setDelete(false);
                    custom_idType.setCustom_ID_Shared_Reference(custom_Identifier_ReferenceObjectType);

                    List<Custom_ID_TypeObjectIDType> custom_ID_TypeObjectIDTypeList = new ArrayList<>();

                    // ID Type Object
                    Custom_ID_TypeObjectIDType custom_ID_TypeObjectIDType = new Custom_ID_TypeObjectIDType();
                    
                    String[] d = null;
                    String id_type = attributesMapWithoutCustomID.get(item.getName());
                    if (eldevan.Util.isNotNullOrEmpty(id_type)) {
                        // This is the same marker extraction as the add branch, so the mapped
                        // value here follows the same Custom_ID_Type_ID']='...' form. A missing
                        // mapping again leaves d null for the next line.
                        String[] arr = id_type.split("Custom_ID_Type_ID']='", 2);
                        d = arr[1].split("'");
                    }
                    custom_ID_TypeObjectIDType.setString(d[0]);

                    Custom_ID_TypeReferenceEnumeration custom_ID_TypeReferenceEnumeration = new Custom_ID_TypeReferenceEnumeration();
                    custom_ID_TypeReferenceEnumeration.setCustom_ID_TypeReferenceEnumeration("Custom_ID_Type_ID");
                    custom_ID_TypeObjectIDType.setType(custom_ID_TypeReferenceEnumeration);

                    custom_ID_TypeObjectIDTypeList.add(custom_ID_TypeObjectIDType);

                    // Id Type Object Type
                    Custom_ID_TypeObjectType customIdTypeObjectType = new Custom_ID_TypeObjectType();
                    customIdTypeObjectType.setID(custom_ID_TypeObjectIDTypeList);

                    // Custom ID Data
                    Custom_ID_DataType custom_iD_DataType = new Custom_ID_DataType();
                    custom_iD_DataType.setID((String) item.getValue());
                    custom_iD_DataType.setID_Type_Reference(customIdTypeObjectType);
                    custom_idType.setCustom_ID_Data(custom_iD_DataType);

                    customIDTypeList.add(custom_idType);
                } else {
                    // this deletes the existing custom id on target account as an empty or null
                    // value was sent here
                    LOGGER.info(() -> "Deleting Custom ID : " + customIDName + "because empty/null value was sent");
                    // Custom ID Reference
                    // this one selects the custom Id existing on the user's account at target
                    Custom_Identifier_ReferenceReferenceEnumeration custom_Identifier_ReferenceReferenceEnumeration = new Custom_Identifier_ReferenceReferenceEnumeration();
                    custom_Identifier_ReferenceReferenceEnumeration
                            .setCustom_Identifier_ReferenceReferenceEnumeration("Custom_Identifier_Reference_ID");

                    Custom_Identifier_ReferenceObjectIDType custom_Identifier_ReferenceObjectIDType = new Custom_Identifier_ReferenceObjectIDType();
                    custom_Identifier_ReferenceObjectIDType.setType(custom_Identifier_ReferenceReferenceEnumeration);
                    custom_Identifier_ReferenceObjectIDType.setString(customIdReferenceId);

                    List<Custom_Identifier_ReferenceObjectIDType> custom_Identifier_ReferenceObjectIDTypeList = new ArrayList<>();
                    custom_Identifier_ReferenceObjectIDTypeList.add(custom_Identifier_ReferenceObjectIDType);

                    Custom_Identifier_ReferenceObjectType custom_Identifier_ReferenceObjectType = new Custom_Identifier_ReferenceObjectType();
                    custom_Identifier_ReferenceObjectType.setID(custom_Identifier_ReferenceObjectIDTypeList);

                    // IDType object
                    Custom_IDType custom_idType = new Custom_IDType();
                    // A delete carries no Custom_ID_Data and no type reference, only the shared
                    // reference to the existing identifier.
                    custom_idType.setDelete(true);
                    custom_idType.setCustom_ID_Shared_Reference(custom_Identifier_ReferenceObjectType);
                    
                    customIDTypeList.add(custom_idType);
                }

            }

        }


        // When no item produced an entry, the request wrapper is serialized with nothing set
        // inside it. Otherwise every entry goes into one Change_Other_IDs request for the person.
        if (!customIDTypeList.isEmpty()) {
            Custom_Identification_DataType customIDData2 = new Custom_Identification_DataType();
            // Replace_All is false, so identifiers on the account that are not named in this list
            // are left in place.
            customIDData2.setReplace_All(false);
            customIDData2.setCustom_ID(customIDTypeList);

            Change_Other_IDs_Business_Process_DataType changeOtherIdsBusinessProcessData = new Change_Other_IDs_Business_Process_DataType();
            changeOtherIdsBusinessProcessData.setPerson_Reference(setPersonRefForCustomIDUpdate(correlationAttributeValue, idType));
            changeOtherIdsBusinessProcessData.setCustom_Identification_Data(customIDData2);

            Change_Other_IDs_RequestType Change_other_ids_req = new Change_Other_IDs_RequestType();
            // The configured "version" is normalized by the helper and then prefixed with "v" in
            // the request's version attribute.
            String apiVersion = WorkDayCommonHelperUtility.getAPIversion(config.getString("version"));
            Change_other_ids_req.setVersion("v" + apiVersion);
            // The autocomplete flag drives both business process parameters, Auto_Complete and
            // Run_Now.
            Change_other_ids_req.setBusiness_Process_Parameters(getBusinessProcessParametersTypeXml(autocompleteFlag));
            Change_other_ids_req.setChange_Other_IDs_Data(changeOtherIdsBusinessProcessData);

            change_other_ids_Request.setChange_Other_IDs_Request(Change_other_ids_req);
        }

        return change_other_ids_Request.toXML();
    }

    /**
     * This method is responsible for executing Rest http requests against the
     * registered workday Service Endpoint on the
     * integration system
     *
     * @param request
     *            the request message as a string
     * @param endpointIdentifier
     *            the endpoint identifier registered on the integration system
     * @return the response
     */
    public String executeRestRequest(String request, String endpointIdentifier, String operationType, boolean isOpRead) {
        String response = null;
        try {
            LOGGER.info(() -> "Endpoint Name : " + endpointIdentifier);
            EndpointConfig updateEndpointConfig = WorkDayCommonHelperUtility.prepareRestEndpoint(request, endpointIdentifier, operationType,
                    config, connectorStateToUpdate, authType, isOpRead);

            // The mediator is closed by try-with-resources even when processing throws. The
            // response is read from the endpoint config after processEndpoint, not from a return
            // value.
            try (
                ExecutionMediator executionMediator = new ExecutionMediator(_oauthAttributes)){
                Date startDate = new Date();
                LOGGER.info(() -> {
                    return "Started rest endpoint execution, time : " + startDate;
                });
                executionMediator.processEndpoint(updateEndpointConfig, null, null);
                HttpResponseWrapper wrapper = updateEndpointConfig.getRawResponse();
                response = wrapper.getResponse();
                Date endDate = new Date();
                // Minutes come from truncating integer conversion, so any run under 60000 ms logs
                // a total of 0, and 119999 ms logs 1.
                long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
                long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);
                LOGGER.info(() -> "Ended rest endpoint execution, time : " + endDate + " , Total Time taken : " + diff);
                // Excluding SOAP envelope head from SOAP response
                if (response.indexOf("<env:Body>") != -1 && response.indexOf("</env:Body>") != -1) {
                    // 10 is the length of "<env:Body>", so the substring starts just after the
                    // opening tag and ends just before the closing one. The result is the body's
                    // inner XML without the envelope. When either tag is absent the full response
                    // is returned unchanged.
                    response = response.substring(response.indexOf("<env:Body>") + 10, response.indexOf("</env:Body>"));                    
                }
            } catch (WebServicesSdkException | CloneNotSupportedException e) {
                throw WorkDayExceptionHandler.exceptionBucketing(e);
            }
        } catch (Exception e) {
            throw WorkDayExceptionHandler.exceptionBucketing(e);
        } finally {
            // This runs after both success and failure, so state gathered while preparing the
            // endpoint is kept even when the call throws. The refresh_token entry is skipped, so
            // it is never written to connector state or config. Connector state is saved only when
            // something was collected.
            if (!Util.isEmpty(connectorStateToUpdate)) {
                for (Map.Entry<String, Object> entry : connectorStateToUpdate.entrySet()) {
                    // Not updating refresh_token in connectorState or config
                    if (!"refresh_token".equals(entry.getKey())) {
                        setConnectorState(entry.getKey(), entry.getValue());
                        config.setAttribute(entry.getKey(),entry.getValue());
                    }
                }
                saveConnectorState();
            }
        }

        return response;
    }

    /**
     * The payload is wrapped by the aggregation request builder and sent as a write with the fixed
     * operation type "Update Account". The operation and action arguments are not used.
     */
    private String executeRequest(QName qname, ADBBean payload, String endpointIdentifier, String operation, String action)
            throws Exception {
        String response = null;
        String request = WorkDayFullAggregationRequest.getWorkdayRequest(qname, payload).toString();
        response = executeRestRequest(request, endpointIdentifier, "Update Account", false);
        return response;
    }

    /*
     * This method returns business process parameters for every workday SOAP
     * request
     */
    @SuppressWarnings("all")
    public eldevan.connector.workday.xml.humanResource.Business_Process_ParametersType getBusinessProcessParametersTypeXml(
            boolean autocompleteFlag) {
        eldevan.connector.workday.xml.humanResource.Business_Process_ParametersType businessProcessParametersType = new eldevan.connector.workday.xml.humanResource.Business_Process_ParametersType();
        LOGGER.debug(() -> "Auto complete flag value while update : " + autocompleteFlag);
        // Both flags take the same value, so a request either completes and runs immediately or
        // does neither.
        businessProcessParametersType.setAuto_Complete(autocompleteFlag);
        businessProcessParametersType.setRun_Now(autocompleteFlag);
        return businessProcessParametersType;
    }

}
