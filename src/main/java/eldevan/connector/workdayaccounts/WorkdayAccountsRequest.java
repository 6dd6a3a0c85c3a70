package eldevan.connector.workdayaccounts;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import eldevan.ConnectorConfig;
import eldevan.Item;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_DataType;
import eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Request_ReferencesType;
import eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Response_GroupType;
import eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_Request;
import eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Groups_RequestType;
import eldevan.connector.workday.xml.humanResource.Put_Assign_UserBased_Security_Groups_Request;
import eldevan.connector.workday.xml.humanResource.Put_Assign_UserBased_Security_Groups_RequestType;
import eldevan.connector.workday.xml.humanResource.System_UserObjectIDType;
import eldevan.connector.workday.xml.humanResource.System_UserObjectType;
import eldevan.connector.workday.xml.humanResource.System_UserReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.UserBased_Security_GroupObjectIDType;
import eldevan.connector.workday.xml.humanResource.UserBased_Security_GroupObjectType;
import eldevan.connector.workday.xml.humanResource.UserBased_Security_GroupReferenceEnumeration;
import eldevan.connector.workdayaccounts.xml.Grace_Period_Logins_Remaining_type1;
import eldevan.connector.workdayaccounts.xml.OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1;
import eldevan.connector.workdayaccounts.xml.RoleObjectIDType;
import eldevan.connector.workdayaccounts.xml.RoleObjectType;
import eldevan.connector.workdayaccounts.xml.RoleReferenceEnumeration;
import eldevan.connector.workdayaccounts.xml.Session_Timeout_Minutes_type3;
import eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_Add;
import eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_AddType;

import org.apache.axis2.databinding.ADBException;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import branobex.connector.ConnectorException;

import workday.com.Contingent_Worker_Reference_DataType;
import workday.com.Count_type1;
import workday.com.Employee_ReferenceType;
import workday.com.External_Integration_ID_Reference_DataType;
import workday.com.Get_Learning_Enrollments_Request;
import workday.com.Get_Learning_Enrollments_RequestType;
import workday.com.Get_Learning_Enrollments_RequestTypeChoice_type0;
import workday.com.Get_Organizations_Request;
import workday.com.Get_Organizations_RequestType;
import workday.com.Get_Workday_Account_Request;
import workday.com.Get_Workday_Account_RequestType;
import workday.com.Get_Workday_Account_Request_ReferencesType;
import workday.com.IDType;
import workday.com.Learning_Enrollment_Request_CriteriaType;
import workday.com.Organization_Request_CriteriaType;
import workday.com.Organization_Response_GroupType;
import workday.com.Organization_TypeObjectIDType;
import workday.com.Organization_TypeObjectType;
import workday.com.Organization_TypeReferenceEnumeration;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Workday_Account_Response_GroupType;
import workday.com.Workday_Account_for_Worker_DataType;
import workday.com.Workday_Account_for_Worker_Update;
import workday.com.Workday_Account_for_Worker_UpdateType;
import workday.com.WorkerObjectIDType;
import workday.com.WorkerObjectType;
import workday.com.WorkerReferenceEnumeration;
import workday.com.Worker_ReferenceType;
import workday.com.Worker_ReferenceTypeChoice_type0;
import workday.com.Worker_Request_ReferencesType;

/**
 * Holds only static builders, so no instance state is shared between calls; the one shared value
 * is the logger.
 */
public class WorkdayAccountsRequest {

    /**
     * Log messages are passed as lambdas, so the text, including serialized XML, is built only
     * when the logger calls them.
     */
    private static final ConnectorLogger logger = ConnectorLogger.getLogger(WorkdayAccountsRequest.class);

    /**
     * Private so the class is used only through its static methods.
     */
    private WorkdayAccountsRequest() {

    }

    /**
     * This method is for creating worker request. This request is used with Change/Enable
     * /Disable accounts.
     *
     * If worker is Employee or Contingent_Worker then worker request is created
     * If worker is Service Center Representative then Non-Worker request is created
     *
     * @param workerType - String
     * @param workerID - String
     * @return updateRequestType - Workday_Account_for_Worker_UpdateType
     */
    public static Workday_Account_for_Worker_UpdateType setWorkerRequestType(String workerType, String workerID) {

        // The returned type carries either a Non_Worker_Reference or a Worker_Reference, never
        // both, depending on the branch below.
        Workday_Account_for_Worker_UpdateType updateRequestType = new Workday_Account_for_Worker_UpdateType();
        Worker_ReferenceType updateWorkerReference = new Worker_ReferenceType();
        Worker_ReferenceTypeChoice_type0 updateWorkerReference0 = new Worker_ReferenceTypeChoice_type0();

        // The constant is on the left, so a null workerType passes this test and reaches the else
        // branch, where workerType.equalsIgnoreCase needs a non-null value. The match is on the
        // spaced form "Service Center Representative", while addWorkdayAccountRequest matches
        // "Service_Center_Representative".
        if ("Service Center Representative".equalsIgnoreCase(workerType)) {
            // workerType is Service Center Representative
            updateRequestType.setNon_Worker_Reference(WorkdayAccountsRequest.getNonWorkerRequestTypeUsingStub(workerType, workerID));
        } else {
            // workerType is Employee or Contingent_Worker
            if (workerType.equalsIgnoreCase("Employee")) {
                // An Employee is referenced through an External_Integration_ID_Reference whose
                // system ID is WD-EMPLID and whose value is workerID. For example, ("Employee",
                // "1001") gives an employee reference with ID "1001" under WD-EMPLID.
                Employee_ReferenceType empReference = new Employee_ReferenceType();
                External_Integration_ID_Reference_DataType integrationSystemReference = new External_Integration_ID_Reference_DataType();
                IDType idType = new IDType();
                idType.setSystem_ID("WD-EMPLID");
                idType.setString(workerID);
                integrationSystemReference.setID(idType);
                empReference.setIntegration_ID_Reference(integrationSystemReference);
                updateWorkerReference0.setEmployee_Reference(empReference);
            } else if (workerType.equalsIgnoreCase("Contingent_Worker")) {
                // Same ID layout as the employee branch, but it is placed in the contingent worker
                // slot of the choice, so the type decides which element the ID appears under.
                Contingent_Worker_Reference_DataType contingentReference = new Contingent_Worker_Reference_DataType();
                External_Integration_ID_Reference_DataType integrationSystemReference = new External_Integration_ID_Reference_DataType();
                IDType idType = new IDType();
                idType.setSystem_ID("WD-EMPLID");
                idType.setString(workerID);
                integrationSystemReference.setID(idType);
                contingentReference.setIntegration_ID_Reference(integrationSystemReference);
                updateWorkerReference0.setContingent_Worker_Reference(contingentReference);
            }
            // The choice is attached even when workerType matched neither branch. An unrecognised
            // type such as "Intern" therefore yields a Worker_Reference whose choice holds no
            // employee or contingent reference.
            updateWorkerReference.setWorker_ReferenceTypeChoice_type0(updateWorkerReference0);
            updateRequestType.setWorker_Reference(updateWorkerReference);
        }
        return updateRequestType;

    }

    /**
     * This method is for creating worker reference. This reference is used with Add and Update accounts.
     *
     * If worker is Employee or Contingent_Worker then the matching worker reference is set.
     *
     * @param workerType - String
     * @param workerID - String
     * @return addWorkerReference - Worker_ReferenceType
     */
    public static eldevan.connector.workdayaccounts.xml.Worker_ReferenceType getWorkerRequestType(String workerType, String workerID) {

        // Mirrors the worker part of setWorkerRequestType on the workdayaccounts.xml types used by
        // the add and XML update requests. It has no non-worker branch, so callers test for a
        // Service Center Representative themselves before calling.
        eldevan.connector.workdayaccounts.xml.Worker_ReferenceType addWorkerReference =
                new eldevan.connector.workdayaccounts.xml.Worker_ReferenceType();
        eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0 addWorkerReference0 =
                new eldevan.connector.workdayaccounts.xml.Worker_ReferenceTypeChoice_type0();

        // workerType must be non-null here. A value other than Employee or Contingent_Worker, in
        // any letter case, leaves the choice empty, as in the stub-based builder.
        if (workerType.equalsIgnoreCase("Employee")) {

            eldevan.connector.workdayaccounts.xml.Employee_ReferenceType empReference =
                    new eldevan.connector.workdayaccounts.xml.Employee_ReferenceType();
            eldevan.connector.workdayaccounts.xml.External_Integration_ID_Reference_DataType integrationSystemReference =
                    new eldevan.connector.workdayaccounts.xml.External_Integration_ID_Reference_DataType();
            eldevan.connector.workdayaccounts.xml.IDType idType = new eldevan.connector.workdayaccounts.xml.IDType();
            // Both worker kinds are keyed by WD-EMPLID, so workerID is expected to be the employee
            // ID value for contingent workers as well.
            idType.setSystem_ID("WD-EMPLID");
            idType.setString(workerID);
            integrationSystemReference.setID(idType);
            empReference.setIntegration_ID_Reference(integrationSystemReference);
            addWorkerReference0.setEmployee_Reference(empReference);

        } else if (workerType.equalsIgnoreCase("Contingent_Worker")) {

            eldevan.connector.workdayaccounts.xml.Contingent_Worker_Reference_DataType contingentReference =
                    new eldevan.connector.workdayaccounts.xml.Contingent_Worker_Reference_DataType();
            eldevan.connector.workdayaccounts.xml.External_Integration_ID_Reference_DataType integrationSystemReference =
                    new eldevan.connector.workdayaccounts.xml.External_Integration_ID_Reference_DataType();
            eldevan.connector.workdayaccounts.xml.IDType idType = new eldevan.connector.workdayaccounts.xml.IDType();
            idType.setSystem_ID("WD-EMPLID");
            idType.setString(workerID);
            integrationSystemReference.setID(idType);
            contingentReference.setIntegration_ID_Reference(integrationSystemReference);
            addWorkerReference0.setContingent_Worker_Reference(contingentReference);
        }
        // Set after the branches, so the choice object is attached whether or not either reference
        // was filled.
        addWorkerReference.setWorker_ReferenceTypeChoice_type0(addWorkerReference0);

        return addWorkerReference;

    }

    /**
     * This method is to create non-worker request type for service center representative,
     * referenced by its Service_Center_Representative_ID.
     *
     * @param nonWorkerType - String
     * @param workerID - String
     * @return nonWorkerReference - RoleObjectType
     */
    public static RoleObjectType getNonWorkerRequestType(String nonWorkerType, String workerID) {

        // The reference holds a single role ID, typed Service_Center_Representative_ID, whose
        // value is workerID. The ID type is fixed here, so the first argument does not change the
        // result.
        final RoleObjectType nonWorkerReference = new RoleObjectType();
        RoleObjectIDType roleObjectIdType = new RoleObjectIDType();
        RoleReferenceEnumeration idType = new RoleReferenceEnumeration();
        idType.setRoleReferenceEnumeration("Service_Center_Representative_ID");
        roleObjectIdType.setString(workerID);
        roleObjectIdType.setType(idType);
        nonWorkerReference.addID(roleObjectIdType);

        return nonWorkerReference;
    }

    /**
     * Builds the same single Service_Center_Representative_ID role reference on the workday.com
     * stub types, for the stub-based update built by setWorkerRequestType.
     */
    public static workday.com.RoleObjectType getNonWorkerRequestTypeUsingStub(String nonWorkerType, String workerID) {

        final workday.com.RoleObjectType nonWorkerReference = new workday.com.RoleObjectType();
        workday.com.RoleObjectIDType roleObjectIdType = new workday.com.RoleObjectIDType();
        workday.com.RoleReferenceEnumeration idType = new workday.com.RoleReferenceEnumeration();
        // The enumeration string is fixed, so every reference built here is looked up by the
        // representative ID regardless of the type string passed in.
        idType.setRoleReferenceEnumeration("Service_Center_Representative_ID");
        roleObjectIdType.setString(workerID);
        roleObjectIdType.setType(idType);
        nonWorkerReference.addID(roleObjectIdType);

        return nonWorkerReference;
    }

    /**
     * This method is used to create request for (Enable/Disable/Change accounts).
     *
     * Update request type and data is set and added in WorkdayAccountforWorkerUpdate request and then
     * returned.
     *
     * 1. If password is available then set new password in sign-in portion.
     * 2. If password is not available then do not set new password in sign-in portion.
     * 3. If worker is Service Center Representative then accountReference is set to nonWorkerReference.
     * 4. Else accountReference worker reference using Worker ID.
     *
     * 1. USERID The user name used to authenticate a user when signing onto the Workday environment.
     * 2. PASSWORD The password used to authenticate a user when signing onto the Workday environment.
     * 3. ACCOUNT_DISABLED sets an account to be disabled. When set true, prevents the account from logging in.
     *
     * @param userName - String
     * @param isDisabled - Boolean
     * @param workerType - String
     * @param workerID - String
     * @param password - String
     * @param setNewPasswordAtNextSignIn - Boolean
     *
     * @return updateRequest - Workday_Account_for_Worker_Update
     */
    public static Workday_Account_for_Worker_Update updateWorkdayAccountRequest(String userName, Boolean isDisabled, String workerType, String workerID, String password,
                                                                                Boolean setNewPasswordAtNextSignIn) {

        // Logs the worker ID and type before anything is built, so a failure inside
        // setWorkerRequestType still leaves this line in the debug log.
        logger.debug(() -> {
            return "creating request to Update/Enable/Disable workers Account: " + workerID + " with worker Type: " + workerType;
        });

        Workday_Account_for_Worker_Update updateRequest = new Workday_Account_for_Worker_Update();
        // The reference part is built first and the account data is attached to the same object
        // below, so the returned update combines both.
        Workday_Account_for_Worker_UpdateType updateRequestType = WorkdayAccountsRequest.setWorkerRequestType(workerType, workerID);
        // Uses the workday.com data type, not the workdayaccounts.xml one that
        // createWorkdayAccountUpdateData fills.
        Workday_Account_for_Worker_DataType updateAccountWorker = new Workday_Account_for_Worker_DataType();

        // The user name and disabled flag are copied as given, including null, with no emptiness
        // check, unlike the password below.
        updateAccountWorker.setUser_Name(userName);
        updateAccountWorker.setAccount_Disabled(isDisabled);

        // The require-new-password flag is sent only together with a password. With password null
        // or empty and setNewPasswordAtNextSignIn true, neither field is set, so the flag alone
        // cannot be changed through this method.
        if (!Util.isEmpty(password)) {
            updateAccountWorker.setPassword(password);
            updateAccountWorker.setRequire_New_Password_at_Next_Sign_In(setNewPasswordAtNextSignIn);
        }

        // set data type in update request type object and then add in update object
        updateRequestType.setWorkday_Account_for_Worker_Data(updateAccountWorker);
        // The update type is wrapped in the top-level update element that callers send.
        updateRequest.setWorkday_Account_for_Worker_Update(updateRequestType);
        return updateRequest;

    }

    /**
     * XML-type update path. It merges the requested item changes into the worker's existing
     * attributes and builds the account data from the merged map, so attributes not named in items
     * are still taken from existingWorker.
     */
    public static eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_Update updateWorkdayAccountXmlRequest(String workerID, String workerType, List<Item> items,
            Map<String, Object> existingWorker, String apiVersion) throws ParseException  {
        // putAll changes the caller's map in place: an entry from the items replaces an existing
        // entry with the same key, and the caller sees the merged map after return. For example,
        // existing USERID "jdoe" with an item setting USERID "jdoe2" leaves "jdoe2" in the map.
        existingWorker.putAll(eldevan.Util.getMapFromItemsList(items));
        // The default version is set before it is written both on the request type and into the
        // account data, so both carry the same value and the data picks the one-time passcode
        // fields.
        if(Util.isNullOrEmpty(apiVersion)) {
            apiVersion = "v32.1";
        }
        logger.debug(() -> {
            return "creating request to Update workers Account: " + workerID + " with worker Type: " + workerType;
        });

        eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_Update updateRequest = new eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_Update();
        eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType updateRequestType =
                new eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_UpdateType();
        updateRequestType.setVersion(apiVersion);
        // Matches the spaced form "Service Center Representative". Any other type, including null,
        // goes to getWorkerRequestType, which needs a non-null type.
        if (!"Service Center Representative".equalsIgnoreCase(workerType)) {
            updateRequestType.setWorker_Reference(getWorkerRequestType(workerType, workerID));
        } else {
            updateRequestType.setNon_Worker_Reference(getNonWorkerRequestType(workerType, workerID));
        }
        // Account data is built from the merged map, so every key present there, old or new, can
        // end up in the request; see createWorkdayAccountUpdateData for which keys are sent.
        updateRequestType.setWorkday_Account_for_Worker_Data(createWorkdayAccountUpdateData(existingWorker, apiVersion));
        updateRequest.setWorkday_Account_for_Worker_Update(updateRequestType);
        return updateRequest;

    }

    /**
     * This method is for preparing map from Workday Add Account request.
     *
     * @param policyMap - Map<String, Object>, Write request time configurations
     * @param apiVersion - String
     * @return createConfigMap - Map with write request time configurations
     *
     * 1.USERID - user name
     * 2.PASSWORD - password
     * 3.FILENUMBER - worker id of account
     * 4.WORKER_TYPE - worker type of account
     * 5.GENERATE_RANDOM_PASSWORD - generate random password
     * 6.REQUIRE_NEW_PASSWORD_AT_NEXT_SIGN_IN - reset password at next sign in
     * 7.MULTI_FACTOR_AUTHENTICATION_EXEMPT - allow multi-factor authentication into the Workday tenant
     * 8.MULTI_FACTOR_AUTHENTICATION_GRACE_PERIOD_ENABLED - allow multi-factor authentication grace period login
     * 9.GRACE_PERIOD_LOGINS_REMAINING - grace period logins remaining
     * 10.ONE_TIME_PASSCODE_EXEMPT - allow one time passcode authentication into the Workday tenant
     * 11.ONE_TIME_PASSCODE_GRACE_PERIOD_ENABLED - allow one time passcode grace period login
     * 12.ONE_TIME_PASSCODE_GRACE_PERIOD_LOGIN_REMAINING_COUNT - One time passcode grace period logins remaining count
     * 13.ACCOUNT_DISABLED - account disable value
     * 14.ACCOUNT_EXPIRATION_DATE - date when account is expired
     * 15.OPENID_IDENTIFIER - openID identifier
     * 16.OPENID_INTERNAL_IDENTIFIER - openid internal identifier
     * 17.OPENID_CONNECT_INTERNAL_IDENTIFIER - openid connect internal identifier
     * 18.SESSION_TIMEOUT_MINUTES - timeout minutes which is set for account when logged in
     * 19.ENABLE_WORKBOX - enable manage workboxes
     * 20.EXEMPT_FROM_DELEGATED_AUTHENTICATION - delegated authentication mapping for account
     *
     * Items 7-9 are used for API versions other than v32.1, items 10-12 for v32.1.
     */
    private static Map<String, Object> prepareWorkdayAccountCreate(Map<String, Object> policyMap, String apiVersion) {
        // The resulting map always holds every key of the chosen version branch. Missing boolean
        // flags become false and missing strings or dates become null, so
        // getWorkdayAccountUpdateData can unbox the flags without null checks. For example, a
        // policyMap without ACCOUNT_DISABLED gives ACCOUNT_DISABLED=false.
        Map<String, Object> createConfigMap = new HashMap<>();
        // String-valued keys are cast, so a non-String value under USERID, PASSWORD, FILENUMBER or
        // WORKER_TYPE throws ClassCastException here rather than later.
        createConfigMap.put("USERID", policyMap.get("USERID") != null ? (String) policyMap.get("USERID") : null);
        createConfigMap.put("PASSWORD", policyMap.get("PASSWORD") != null ? (String) policyMap.get("PASSWORD") : null);
        createConfigMap.put("FILENUMBER", policyMap.get("FILENUMBER") != null ? (String) policyMap.get("FILENUMBER") : null);
        createConfigMap.put("WORKER_TYPE", policyMap.get("WORKER_TYPE") != null ? (String) policyMap.get("WORKER_TYPE") : null);
        // Util.otob turns the stored value into a Boolean; only a missing or null entry skips it
        // and gives false.
        createConfigMap.put("GENERATE_RANDOM_PASSWORD",
                policyMap.get("GENERATE_RANDOM_PASSWORD") != null ? Util.otob(policyMap.get("GENERATE_RANDOM_PASSWORD")) : false);
        createConfigMap.put("REQUIRE_NEW_PASSWORD_AT_NEXT_SIGN_IN",
                policyMap.get("REQUIRE_NEW_PASSWORD_AT_NEXT_SIGN_IN") != null ? Util.otob(policyMap.get("REQUIRE_NEW_PASSWORD_AT_NEXT_SIGN_IN")) : false);
        // An empty or null version, or "v32.1", takes the else branch. addWorkdayAccountRequest
        // defaults the version before calling, so in practice only "v32.1" reaches the else branch
        // from there.
        if (Util.isNotNullOrEmpty(apiVersion) && !apiVersion.equals("v32.1")) {
            createConfigMap.put("MULTI_FACTOR_AUTHENTICATION_EXEMPT",
                    policyMap.get("MULTI_FACTOR_AUTHENTICATION_EXEMPT") != null ? Util.otob(policyMap.get("MULTI_FACTOR_AUTHENTICATION_EXEMPT")) : false);
            createConfigMap.put("MULTI_FACTOR_AUTHENTICATION_GRACE_PERIOD_ENABLED",
                    policyMap.get("MULTI_FACTOR_AUTHENTICATION_GRACE_PERIOD_ENABLED") != null ? Util.otob(policyMap.get("MULTI_FACTOR_AUTHENTICATION_GRACE_PERIOD_ENABLED"))
                            : false);
            // The grace-period count stays a String here and is turned into a BigDecimal in
            // getWorkdayAccountUpdateData.
            createConfigMap.put("GRACE_PERIOD_LOGINS_REMAINING",
                    policyMap.get("GRACE_PERIOD_LOGINS_REMAINING") != null ? (String) policyMap.get("GRACE_PERIOD_LOGINS_REMAINING") : null);
        } else {
            createConfigMap.put("ONE_TIME_PASSCODE_EXEMPT",
                    policyMap.get("ONE_TIME_PASSCODE_EXEMPT") != null ? Util.otob(policyMap.get("ONE_TIME_PASSCODE_EXEMPT")) : false);
            createConfigMap.put("ONE_TIME_PASSCODE_GRACE_PERIOD_ENABLED",
                    policyMap.get("ONE_TIME_PASSCODE_GRACE_PERIOD_ENABLED") != null ? Util.otob(policyMap.get("ONE_TIME_PASSCODE_GRACE_PERIOD_ENABLED"))
                            : false);
            // Same String handling as the multi-factor count, for the v32.1 one-time passcode
            // count.
            createConfigMap.put("ONE_TIME_PASSCODE_GRACE_PERIOD_LOGIN_REMAINING_COUNT",
                    policyMap.get("ONE_TIME_PASSCODE_GRACE_PERIOD_LOGIN_REMAINING_COUNT") != null
                            ? (String) policyMap.get("ONE_TIME_PASSCODE_GRACE_PERIOD_LOGIN_REMAINING_COUNT")
                                    : null);
        }
        createConfigMap.put("ACCOUNT_DISABLED",
                policyMap.get("ACCOUNT_DISABLED") != null ? Util.otob(policyMap.get("ACCOUNT_DISABLED")) : false);
        // On the add path the expiration date must already be a java.util.Date. The update path in
        // createWorkdayAccountUpdateData expects a MM/dd/yyyy String under the same key.
        createConfigMap.put("ACCOUNT_EXPIRATION_DATE",
                policyMap.get("ACCOUNT_EXPIRATION_DATE") != null ? (Date) policyMap.get("ACCOUNT_EXPIRATION_DATE") : null);
        createConfigMap.put("OPENID_IDENTIFIER",
                policyMap.get("OPENID_IDENTIFIER") != null ? (String) policyMap.get("OPENID_IDENTIFIER") : null);
        createConfigMap.put("OPENID_INTERNAL_IDENTIFIER",
                policyMap.get("OPENID_INTERNAL_IDENTIFIER") != null ? (String) policyMap.get("OPENID_INTERNAL_IDENTIFIER") : null);
        createConfigMap.put("OPENID_CONNECT_INTERNAL_IDENTIFIER",
                policyMap.get("OPENID_CONNECT_INTERNAL_IDENTIFIER") != null ? (String) policyMap.get("OPENID_CONNECT_INTERNAL_IDENTIFIER") : null);
        // Kept as a String and parsed into a BigDecimal later, so a non-numeric value fails there,
        // not here.
        createConfigMap.put("SESSION_TIMEOUT_MINUTES",
                policyMap.get("SESSION_TIMEOUT_MINUTES") != null ? (String) policyMap.get("SESSION_TIMEOUT_MINUTES") : null);
        createConfigMap.put("ENABLE_WORKBOX",
                policyMap.get("ENABLE_WORKBOX") != null ? Util.otob(policyMap.get("ENABLE_WORKBOX")) : false);
        // Like the other flags, absent means false, so the add request always states this
        // exemption explicitly.
        createConfigMap.put("EXEMPT_FROM_DELEGATED_AUTHENTICATION",
                policyMap.get("EXEMPT_FROM_DELEGATED_AUTHENTICATION") != null ? Util.otob(policyMap.get("EXEMPT_FROM_DELEGATED_AUTHENTICATION")) : false);
        return createConfigMap;
    }

    /**
     * This method is for creating Workday Add Account request
     *
     * 1. Worker reference is set in to addRequestType
     * 2. Worker Account creation data is set in addRequestType
     * 3. addRequestType is set to WorkdayAccountforWorkerAdd
     *
     * @param policyMap - Map<String, Object>, Write request time configurations
     * @param apiVersion - String
     * @return addRequest - Workday_Account_for_Worker_Add
     */
    public static Workday_Account_for_Worker_Add addWorkdayAccountRequest(Map<String, Object> policyMap, String apiVersion)
            throws ConnectorException {

        // Defaulting happens before prepareWorkdayAccountCreate, so an empty version picks the
        // one-time passcode keys and the request is stamped "v32.1".
        if (Util.isNullOrEmpty(apiVersion)) {
            apiVersion = "v32.1";
        }
        // From here on only the normalised map is read; keys in policyMap that
        // prepareWorkdayAccountCreate does not copy are ignored.
        Map<String, Object> createConfigMap = prepareWorkdayAccountCreate(policyMap, apiVersion);
        Workday_Account_for_Worker_Add addRequest = null;

        logger.debug(() -> {
            return "creating request to Add workers Account: ";
        });

        // FILENUMBER is the worker ID placed in the worker or non-worker reference.
        String fileNumber = (String) createConfigMap.get("FILENUMBER");
        String workerType = (String) createConfigMap.get("WORKER_TYPE");
        // WORKER_TYPE is stored as null when absent, so a missing type fails on this call instead
        // of with the error key below. Matching ignores case and rewrites the value to one
        // canonical spelling; for example, "employee" becomes "Employee".
        if (workerType.equalsIgnoreCase("Employee")) {
            workerType = "Employee";
        } else if (workerType.equalsIgnoreCase("Contingent_Worker")) {
            workerType = "Contingent_Worker";
        } else if (workerType.equalsIgnoreCase("Service_Center_Representative")) {
            workerType = "Service_Center_Representative";
        } else {
            // Any other type, including the spaced "Service Center Representative" form that the
            // update paths accept, is rejected with this message key.
            throw new ConnectorException("err_workday_un_identified_workertype");
        }

        // Checked before any request object is created, so an empty user name yields an exception
        // and no partial request. getWorkdayAccountUpdateData repeats the check.
        if (Util.isNullOrEmpty((String) createConfigMap.get("USERID"))) {
            throw new ConnectorException("err_workday_empty_username");
        } else {

            addRequest = new Workday_Account_for_Worker_Add();
            Workday_Account_for_Worker_AddType addRequestType = new Workday_Account_for_Worker_AddType();

            // After the canonicalisation above, workerType is exactly one of the three spellings,
            // so this test only selects the representative case.
            if (!"Service_Center_Representative".equalsIgnoreCase(workerType)) {
                addRequestType.setWorker_Reference(WorkdayAccountsRequest.getWorkerRequestType(workerType, fileNumber));
            } else {
                addRequestType.setNon_Worker_Reference(getNonWorkerRequestType(workerType, fileNumber));
            }
            // The version is written on the add type here and passed into the data builder below,
            // keeping both in step.
            addRequestType.setVersion(apiVersion);
            // Throws the empty-username error if USERID is empty, though the check above has
            // already ruled that out on this path.
            addRequestType.setWorkday_Account_for_Worker_Data(getWorkdayAccountUpdateData(createConfigMap, apiVersion));
            addRequest.setWorkday_Account_for_Worker_Add(addRequestType);

        }
        return addRequest;

    }

    /**
     * Fills account data for the add path from a map built by prepareWorkdayAccountCreate. It
     * relies on every flag key being present and non-null, because the casts to Boolean are passed
     * straight to the setters.
     */
    public static eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_DataType getWorkdayAccountUpdateData (Map<String, Object> createConfigMap,
            String apiVersion)
            throws ConnectorException {

        eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_DataType accountWorker =
                new eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_DataType();
        // The version is stored on the data object as well as on the request type.
        accountWorker.setApiVersion(apiVersion);

        // The whole body runs only with a non-empty USERID; otherwise the empty-username error is
        // thrown and no data object is returned.
        if (Util.isNotNullOrEmpty((String) createConfigMap.get("USERID"))) {

            // The user name and password are passed through as given, as on the update path in
            // createWorkdayAccountUpdateData; the data type escapes them for the payload.
            accountWorker.setUser_Name((String) createConfigMap.get("USERID"));

            // An empty password is simply not sent; nothing here turns that into a random
            // password, unlike createWorkdayAccountUpdateData.
            if (Util.isNotNullOrEmpty((String) createConfigMap.get("PASSWORD"))) {
                accountWorker.setPassword((String) createConfigMap.get("PASSWORD"));
            }

            // Order matters: the flag is taken from the map first and then cleared when a password
            // is given. For example, GENERATE_RANDOM_PASSWORD=true with PASSWORD="Secret1" sends
            // false.
            accountWorker.setGenerate_Random_Password((Boolean) createConfigMap.get("GENERATE_RANDOM_PASSWORD"));
            if (Util.isNotNullOrEmpty((String) createConfigMap.get("PASSWORD"))) {
                accountWorker.setGenerate_Random_Password(false);
            }
            // Runs after the random-password flag is final. When a random password will be
            // generated, the user is always made to set a new one: GENERATE_RANDOM_PASSWORD=true
            // and REQUIRE_NEW_PASSWORD_AT_NEXT_SIGN_IN=false sends true.
            accountWorker.setRequire_New_Password_at_Next_Sign_In((Boolean) createConfigMap.get("REQUIRE_NEW_PASSWORD_AT_NEXT_SIGN_IN"));
            if (accountWorker.getGenerate_Random_Password()) {
                accountWorker.setRequire_New_Password_at_Next_Sign_In(true);
            }
            // Uses the same version test as prepareWorkdayAccountCreate, so the branch read here
            // always finds the keys that method stored.
            if (Util.isNotNullOrEmpty(apiVersion) && !apiVersion.equals("v32.1")) {
                accountWorker.setMultiFactor_Authentication_Exempt((Boolean) createConfigMap.get("MULTI_FACTOR_AUTHENTICATION_EXEMPT"));
                accountWorker.setMultiFactor_Authentication_Grace_Period_Enabled((Boolean) createConfigMap.get("MULTI_FACTOR_AUTHENTICATION_GRACE_PERIOD_ENABLED"));
                // The count is parsed with new BigDecimal, so "3" becomes 3 and a non-numeric
                // string throws NumberFormatException. A null or empty count leaves the element
                // unset.
                if (Util.isNotNullOrEmpty((String) createConfigMap.get("GRACE_PERIOD_LOGINS_REMAINING"))) {
                    Grace_Period_Logins_Remaining_type1 login_Remaining_Count = new Grace_Period_Logins_Remaining_type1();
                    BigDecimal login_Remaining_CountBigDecimal = new BigDecimal((String) createConfigMap.get("GRACE_PERIOD_LOGINS_REMAINING"));
                    login_Remaining_Count.setGrace_Period_Logins_Remaining_type0(login_Remaining_CountBigDecimal);
                    accountWorker.setGrace_Period_Logins_Remaining(login_Remaining_Count);
                }
            } else {
                // The one-time passcode flags are read as Booleans, which
                // prepareWorkdayAccountCreate guarantees for this branch.
                accountWorker.setOneTime_Passcode_Exempt((Boolean) createConfigMap.get("ONE_TIME_PASSCODE_EXEMPT"));
                accountWorker.setOneTime_Passcode_Grace_Period_Enabled((Boolean) createConfigMap.get("ONE_TIME_PASSCODE_GRACE_PERIOD_ENABLED"));
                // Same parsing as the multi-factor count: "5" becomes 5, an empty value is skipped
                // and non-numeric text throws NumberFormatException.
                if (Util.isNotNullOrEmpty((String) createConfigMap.get("ONE_TIME_PASSCODE_GRACE_PERIOD_LOGIN_REMAINING_COUNT"))) {
                    OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1 login_Remaining_Count = new OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1();
                    BigDecimal login_Remaining_CountBigDecimal = new BigDecimal((String) createConfigMap.get("ONE_TIME_PASSCODE_GRACE_PERIOD_LOGIN_REMAINING_COUNT"));
                    login_Remaining_Count.setOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0(login_Remaining_CountBigDecimal);
                    accountWorker.setOneTime_Passcode_Grace_Period_Login_Remaining_Count(login_Remaining_Count);
                }
            }
            // Always set, so a new account is sent as enabled unless ACCOUNT_DISABLED was true.
            accountWorker.setAccount_Disabled((Boolean) createConfigMap.get("ACCOUNT_DISABLED"));
            // The stored value is a Date on this path, so it is passed on without parsing.
            if ((Date) createConfigMap.get("ACCOUNT_EXPIRATION_DATE") != null) {
                accountWorker.setAccount_Expiration_Date((Date) createConfigMap.get("ACCOUNT_EXPIRATION_DATE"));
            }
            // Each OpenID identifier is sent only when non-empty; an empty string is treated the
            // same as absent.
            if (Util.isNotNullOrEmpty((String) createConfigMap.get("OPENID_IDENTIFIER"))) {
                accountWorker.setOpenID_Identifier((String) createConfigMap.get("OPENID_IDENTIFIER"));
            }
            if (Util.isNotNullOrEmpty((String) createConfigMap.get("OPENID_INTERNAL_IDENTIFIER"))) {
                accountWorker.setOpenID_Internal_Identifier((String) createConfigMap.get("OPENID_INTERNAL_IDENTIFIER"));
            }
            if (Util.isNotNullOrEmpty((String) createConfigMap.get("OPENID_CONNECT_INTERNAL_IDENTIFIER"))) {
                accountWorker.setOpenID_Connect_Internal_Identifier((String) createConfigMap.get("OPENID_CONNECT_INTERNAL_IDENTIFIER"));
            }
            // For example, "30" becomes a BigDecimal of 30 minutes. A non-numeric value throws
            // NumberFormatException and aborts building the add request.
            if (Util.isNotNullOrEmpty((String) createConfigMap.get("SESSION_TIMEOUT_MINUTES"))) {
                Session_Timeout_Minutes_type3 sessionTimeout = new Session_Timeout_Minutes_type3();
                BigDecimal sessionTimeoutBigDecimal = new BigDecimal((String) createConfigMap.get("SESSION_TIMEOUT_MINUTES"));
                sessionTimeout.setSession_Timeout_Minutes_type2(sessionTimeoutBigDecimal);
                accountWorker.setSession_Timeout_Minutes(sessionTimeout);
            }
            // Always set, false by default, like ACCOUNT_DISABLED.
            accountWorker.setExempt_from_Delegated_Authentication((Boolean) createConfigMap.get("EXEMPT_FROM_DELEGATED_AUTHENTICATION"));
        } else {
            throw new ConnectorException("err_workday_empty_username");
        }
        return accountWorker;
    }

    /**
     * This method is for creating update request. It provides Data to be set in update request
     * and modify the accounts.
     *
     * It sets the values present in configMap in accountWorker using setters and returns it.
     *
     * 1. If Username is set then set the user name
     * 2. If password is set then set it and do not generate a random password.
     * 3. If password key is present but empty then a random password is generated.
     * 4. If Account disable value is present then set it
     * 5. If Expiration Date is set (MM/dd/yyyy) then set the new date
     * 6. If OpenID Identifier is set then set the new openid id
     * 7. If Openid Internal Identifier is set then we set New Internal id
     * 8. If Openid Connect Identifier is set then we set New Connect id
     *
     * @param configMap - Map<String, Object>
     * @param apiVersion - String
     * @return accountWorker - Workday_Account_for_Worker_DataType
     * @throws ParseException -
     */
    public static eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_DataType createWorkdayAccountUpdateData(Map<String, Object> configMap,
            String apiVersion) throws ParseException {

        // Unlike the add path, most fields are set only when their key is present in the map, so
        // attributes absent from the map are not set on the data object and are not part of the
        // update.
        eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_DataType accountWorker =
                new eldevan.connector.workdayaccounts.xml.Workday_Account_for_Worker_DataType();
        // The same version value decides below which family of authentication fields is read.
        accountWorker.setApiVersion(apiVersion);
        // An empty user name is skipped here rather than rejected, so an update can leave the user
        // name unchanged.
        if (Util.isNotNullOrEmpty((String) configMap.get("USERID"))) {
            accountWorker.setUser_Name((String) configMap.get("USERID"));
        }
        if (Util.isNotNullOrEmpty((String) configMap.get("PASSWORD"))) {
            accountWorker.setPassword((String) configMap.get("PASSWORD"));
        }
        // GENERATE_RANDOM_PASSWORD is applied first and may be overridden by the PASSWORD rule
        // that follows.
        if (configMap.containsKey("GENERATE_RANDOM_PASSWORD")) {
            accountWorker.setGenerate_Random_Password(Util.otob(configMap.get("GENERATE_RANDOM_PASSWORD")));
        }
        // A present PASSWORD key wins over GENERATE_RANDOM_PASSWORD. A non-empty value turns
        // random generation off, and an empty or null value turns it on. For example, {"PASSWORD":
        // ""} sends no password and Generate_Random_Password=true.
        if (configMap.containsKey("PASSWORD")) {
            if (Util.isNotNullOrEmpty((String) configMap.get("PASSWORD"))) {
                accountWorker.setGenerate_Random_Password(false);
            } else {
                accountWorker.setGenerate_Random_Password(true);
            }

        }
        // Only a present key sends the flag, and it is forced to true while a random password is
        // requested. If PASSWORD was empty but this key is absent, random generation is on and no
        // require-new-password value is set.
        if (configMap.containsKey("REQUIRE_NEW_PASSWORD_AT_NEXT_SIGN_IN")) {
            accountWorker.setRequire_New_Password_at_Next_Sign_In(
                    Util.otob(configMap.get("REQUIRE_NEW_PASSWORD_AT_NEXT_SIGN_IN")));
            if (accountWorker.getGenerate_Random_Password()) {
                accountWorker.setRequire_New_Password_at_Next_Sign_In(true);
            }
        }
        // An empty or null version takes the one-time passcode branch, as on the add path;
        // updateWorkdayAccountXmlRequest defaults the version to "v32.1" before calling.
        if (Util.isNotNullOrEmpty(apiVersion) && !apiVersion.equals("v32.1")) {
            if (configMap.containsKey("MULTI_FACTOR_AUTHENTICATION_EXEMPT")) {
                accountWorker.setMultiFactor_Authentication_Exempt(Util.otob(configMap.get("MULTI_FACTOR_AUTHENTICATION_EXEMPT")));
            }
            if (configMap.containsKey("MULTI_FACTOR_AUTHENTICATION_GRACE_PERIOD_ENABLED")) {
                accountWorker.setMultiFactor_Authentication_Grace_Period_Enabled(Util.otob(configMap.get("MULTI_FACTOR_AUTHENTICATION_GRACE_PERIOD_ENABLED")));
            }
            // No containsKey test is needed: an absent key reads as null and fails
            // isNotNullOrEmpty. The value must be a String, or the cast throws ClassCastException.
            if (Util.isNotNullOrEmpty((String) configMap.get("GRACE_PERIOD_LOGINS_REMAINING"))) {
                Grace_Period_Logins_Remaining_type1 login_Remaining_Count = new Grace_Period_Logins_Remaining_type1();
                BigDecimal login_Remaining_CountBigDecimal = new BigDecimal((String) configMap.get("GRACE_PERIOD_LOGINS_REMAINING"));
                login_Remaining_Count.setGrace_Period_Logins_Remaining_type0(login_Remaining_CountBigDecimal);
                accountWorker.setGrace_Period_Logins_Remaining(login_Remaining_Count);
            }

        } else {
            if (configMap.containsKey("ONE_TIME_PASSCODE_EXEMPT")) {
                accountWorker.setOneTime_Passcode_Exempt(Util.otob(configMap.get("ONE_TIME_PASSCODE_EXEMPT")));
            }
            if (configMap.containsKey("ONE_TIME_PASSCODE_GRACE_PERIOD_ENABLED")) {
                accountWorker.setOneTime_Passcode_Grace_Period_Enabled(Util.otob(configMap.get("ONE_TIME_PASSCODE_GRACE_PERIOD_ENABLED")));
            }
            // "2" becomes a BigDecimal of 2; non-numeric text throws NumberFormatException.
            if (Util.isNotNullOrEmpty((String) configMap.get("ONE_TIME_PASSCODE_GRACE_PERIOD_LOGIN_REMAINING_COUNT"))) {
                OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1 login_Remaining_Count = new OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1();
                BigDecimal login_Remaining_CountBigDecimal = new BigDecimal((String) configMap.get("ONE_TIME_PASSCODE_GRACE_PERIOD_LOGIN_REMAINING_COUNT"));
                login_Remaining_Count.setOneTime_Passcode_Grace_Period_Login_Remaining_Count_type0(login_Remaining_CountBigDecimal);
                accountWorker.setOneTime_Passcode_Grace_Period_Login_Remaining_Count(login_Remaining_Count);
            }
        }
        // Present means sent, so an explicit false re-enables the account.
        if (configMap.containsKey("ACCOUNT_DISABLED")) {
            accountWorker.setAccount_Disabled(Util.otob(configMap.get("ACCOUNT_DISABLED")));
        }
        // On the update path the date is a String in MM/dd/yyyy form, parsed with Joda-Time at
        // midnight in the JVM default time zone. For example, "12/31/2030" becomes that day at
        // 00:00. A value in another format makes parseDateTime throw IllegalArgumentException, and
        // a Date object fails the String cast.
        if (configMap.containsKey("ACCOUNT_EXPIRATION_DATE") && Util.isNotNullOrEmpty((String) configMap.get("ACCOUNT_EXPIRATION_DATE"))) {
            DateTimeFormatter formatter = DateTimeFormat.forPattern("MM/dd/yyyy");
            DateTime expirationDate = formatter.parseDateTime((String) configMap.get("ACCOUNT_EXPIRATION_DATE"));
            accountWorker.setAccount_Expiration_Date(expirationDate.toDate());
        }
        if (configMap.containsKey("OPENID_IDENTIFIER") && Util.isNotNullOrEmpty((String) configMap.get("OPENID_IDENTIFIER"))) {
            accountWorker.setOpenID_Identifier((String) configMap.get("OPENID_IDENTIFIER"));
        }
        // Without a containsKey test this still behaves like the neighbouring checks, because an
        // absent key reads as null.
        if (Util.isNotNullOrEmpty((String) configMap.get("OPENID_INTERNAL_IDENTIFIER"))) {
            accountWorker.setOpenID_Internal_Identifier((String) configMap.get("OPENID_INTERNAL_IDENTIFIER"));

        }
        if (configMap.containsKey("OPENID_CONNECT_INTERNAL_IDENTIFIER")
                && Util.isNotNullOrEmpty((String) configMap.get("OPENID_CONNECT_INTERNAL_IDENTIFIER"))) {
            accountWorker.setOpenID_Connect_Internal_Identifier((String) configMap.get("OPENID_CONNECT_INTERNAL_IDENTIFIER"));
        }
        // For example, "45" becomes a BigDecimal of 45; an empty value leaves the timeout
        // unchanged and non-numeric text throws NumberFormatException.
        if (configMap.containsKey("SESSION_TIMEOUT_MINUTES") && Util.isNotNullOrEmpty((String) configMap.get("SESSION_TIMEOUT_MINUTES"))) {
            Session_Timeout_Minutes_type3 sessionTimeout = new Session_Timeout_Minutes_type3();
            BigDecimal sessionTimeoutBigDecimal = new BigDecimal((String) configMap.get("SESSION_TIMEOUT_MINUTES"));
            sessionTimeout.setSession_Timeout_Minutes_type2(sessionTimeoutBigDecimal);
            accountWorker.setSession_Timeout_Minutes(sessionTimeout);
        }
        // Converted with Util.otob and sent whenever the key is present.
        if (configMap.containsKey("EXEMPT_FROM_DELEGATED_AUTHENTICATION")) {
            accountWorker.setExempt_from_Delegated_Authentication(
                    Util.otob(configMap.get("EXEMPT_FROM_DELEGATED_AUTHENTICATION")));
        }
        return accountWorker;
    }

    /**
     * This method is for preparing getWorkdayAccountRequest where totalcount, page number and worker details are filled.
     *
     * It creates getWorkdayAccountRequestType object and then create request Reference type.
     * It loops through the employee, contingent worker and service center representative id lists and adds them
     * to request reference as List of workday account references.
     *
     * @param employeeIds - List<String>
     * @param contingentWorkers - List<String>
     * @param serviceCenterRepIDs - List<String>
     * @param pageNumber - int
     * @param pageSize - int
     * @param asOfEntryDateTime - Calendar
     * @param asOfEffectiveDate - Date
     * @param isOptimizedAggregation - boolean
     * @return getWorkdayAccountRequest - Get_Workday_Account_Request
     * @throws ADBException -
     */
    public static Get_Workday_Account_Request createGetWorkdayAccountsRequest(List<String> employeeIds, List<String> contingentWorkers, List<String> serviceCenterRepIDs,
            int pageNumber, int pageSize, Calendar asOfEntryDateTime, Date asOfEffectiveDate, boolean isOptimizedAggregation) throws ADBException {

        // Accounts are requested by the IDs of their owners, grouped by kind, and the result is
        // paged with the filters built below.
        logger.debug(() -> {
            return "Started creating get workday account request";
        });

        Get_Workday_Account_Request getWorkdayAccountRequest = new Get_Workday_Account_Request();
        Get_Workday_Account_RequestType getWorkdayAccountRequestType = new Get_Workday_Account_RequestType();
        // All three ID lists feed this one references object, in the order employees, contingent
        // workers, then service center representatives.
        Get_Workday_Account_Request_ReferencesType getWorkdayAccountRequestReferenceType = new Get_Workday_Account_Request_ReferencesType();

        // Each employee ID becomes its own Workday_Account_Reference whose single role ID is typed
        // Employee_ID. Duplicate IDs in the list are added twice.
        if (!(Util.isEmpty(employeeIds))) {
            for (String empId : employeeIds) {

                workday.com.RoleObjectType workerRoleObject = new workday.com.RoleObjectType();
                workday.com.RoleObjectIDType workerRoleObjectIDType = new workday.com.RoleObjectIDType();
                workday.com.RoleReferenceEnumeration workerRoleEnumeration = new workday.com.RoleReferenceEnumeration();
                workerRoleEnumeration.setRoleReferenceEnumeration("Employee_ID");
                workerRoleObjectIDType.setType(workerRoleEnumeration);
                workerRoleObjectIDType.setString(empId);
                workerRoleObject.addID(workerRoleObjectIDType);
                getWorkdayAccountRequestReferenceType.addWorkday_Account_Reference(workerRoleObject);

            }
        }

        // Same per-ID reference as for employees, but typed Contingent_Worker_ID, so the same
        // value can appear in two lists with different types.
        if (!(Util.isEmpty(contingentWorkers))) {

            for (String empId : contingentWorkers) {

                workday.com.RoleObjectType workerRoleObject = new workday.com.RoleObjectType();
                workday.com.RoleObjectIDType workerRoleObjectIDType = new workday.com.RoleObjectIDType();
                workday.com.RoleReferenceEnumeration workerRoleEnumeration = new workday.com.RoleReferenceEnumeration();
                workerRoleEnumeration.setRoleReferenceEnumeration("Contingent_Worker_ID");
                workerRoleObjectIDType.setType(workerRoleEnumeration);
                workerRoleObjectIDType.setString(empId);
                workerRoleObject.addID(workerRoleObjectIDType);
                getWorkdayAccountRequestReferenceType.addWorkday_Account_Reference(workerRoleObject);

            }
        }

        // Representatives are referenced by Service_Center_Representative_ID, matching the
        // non-worker references used for writes.
        if (!(Util.isEmpty(serviceCenterRepIDs))) {

            for (String scrId : serviceCenterRepIDs) {

                workday.com.RoleObjectType workerRoleObject = new workday.com.RoleObjectType();
                workday.com.RoleObjectIDType workerRoleObjectIDType = new workday.com.RoleObjectIDType();
                workday.com.RoleReferenceEnumeration workerRoleEnumeration = new workday.com.RoleReferenceEnumeration();
                workerRoleEnumeration.setRoleReferenceEnumeration("Service_Center_Representative_ID");
                workerRoleObjectIDType.setType(workerRoleEnumeration);
                workerRoleObjectIDType.setString(scrId);
                workerRoleObject.addID(workerRoleObjectIDType);
                getWorkdayAccountRequestReferenceType.addWorkday_Account_Reference(workerRoleObject);

            }
        }

        // The references object is attached even when all three lists were empty, in which case it
        // holds no account references.
        getWorkdayAccountRequestType.setRequest_References(getWorkdayAccountRequestReferenceType);
        // Sets Include_Reference on the response group.
        WorkdayAccountsRequest.setResponseGroup(getWorkdayAccountRequestType);
        // The page and page size always go into the filter; the as-of dates go in only when
        // isOptimizedAggregation is true.
        getWorkdayAccountRequestType.setResponse_Filter(WorkdayAccountsRequest.setResponseFilters(pageNumber, pageSize, asOfEntryDateTime, asOfEffectiveDate, isOptimizedAggregation));
        getWorkdayAccountRequest.setGet_Workday_Account_Request(getWorkdayAccountRequestType);

        return getWorkdayAccountRequest;
    }

    /**
     * This method sets the response group so that references are included in the response.
     * @param getWorkdayAccountRequestType
     */
    public static void setResponseGroup(Get_Workday_Account_RequestType getWorkdayAccountRequestType) {

        // Only Include_Reference is turned on; no other response group option is set here.
        Workday_Account_Response_GroupType responseGroup = new Workday_Account_Response_GroupType();
        responseGroup.setInclude_Reference(true);
        getWorkdayAccountRequestType.setResponse_Group(responseGroup);
    }

    /**
     * This method is used for setting response filters such as count, page, as_of_effective_date, as_of_entry_datetime.
     *
     * @param pageNumber - int
     * @param pageSize - int
     * @param asOfEntryDateTime - Calendar
     * @param asOfEffectiveDate - Date
     * @param isOptimizedAggregation - boolean
     * @return responseFilters - Response_FilterType
     */
    public static Response_FilterType setResponseFilters(int pageNumber, int pageSize, Calendar asOfEntryDateTime, Date asOfEffectiveDate, boolean isOptimizedAggregation) {

        // pageSize becomes Count and pageNumber becomes Page, each as a BigDecimal built from the
        // int. For example, pageNumber 2 and pageSize 100 ask for the second page of 100 results.
        Response_FilterType responseFilters = new Response_FilterType();
        Count_type1 count = new Count_type1();
        BigDecimal countSize = new BigDecimal(pageSize);
        count.setCount_type0(countSize);
        responseFilters.setCount(count);
        Page_type1 pageCount = new Page_type1();
        BigDecimal pageCountNumber = new BigDecimal(pageNumber);
        pageCount.setPage_type0(pageCountNumber);
        responseFilters.setPage(pageCount);
        // Without optimized aggregation both as-of values are left unset, even when the caller
        // passed non-null dates.
        if (isOptimizedAggregation) {
            responseFilters.setAs_Of_Effective_Date(asOfEffectiveDate);
            responseFilters.setAs_Of_Entry_DateTime(asOfEntryDateTime);
        }

        return responseFilters;
    }

    /**
     * This method is used for creating get_assign_UserBased_Security_Groups_Request to get information about account details
     * and its security groups.
     *
     * @param workerUserIDs - Set<String>
     * @param version- String
     * @return xmlRequest- String
     */
    public static String createGetUserBasedSecurityGroupsForAccountsRequest(Set<String> workerUserIDs,
            String version) {

        // Returns the request as XML text rather than as a binding object, unlike the account read
        // builder.
        Get_Assign_UserBased_Security_Groups_Request request = new Get_Assign_UserBased_Security_Groups_Request();
        Get_Assign_UserBased_Security_Groups_RequestType requestType = new Get_Assign_UserBased_Security_Groups_RequestType();
        Assign_UserBased_Security_Groups_Request_ReferencesType requestReferenceType =
                new Assign_UserBased_Security_Groups_Request_ReferencesType();

        // One System_User_ID reference per user ID, in the set's iteration order. Being a Set, the
        // input holds no duplicate IDs.
        for (String workerID : workerUserIDs) {
            requestReferenceType.addWorkday_Account_Reference(getWorkdayAccountReference(workerID));
        }

        requestType.setRequest_References(requestReferenceType);

        eldevan.connector.workday.xml.humanResource.Response_FilterType responseFilters =
                new eldevan.connector.workday.xml.humanResource.Response_FilterType();
        // Count equals the number of IDs and Page is 1, so every requested account is asked for in
        // a single page. For example, 25 IDs give Count 25 and Page 1.
        responseFilters.setCount(workerUserIDs.size());
        responseFilters.setPage(1);
        requestType.setResponse_Filter(responseFilters);

        // Both the references and the group assignment data are requested, so the response lists
        // each account's current user-based groups.
        Assign_UserBased_Security_Groups_Response_GroupType responseGroup = new Assign_UserBased_Security_Groups_Response_GroupType();
        responseGroup.setInclude_Reference(true);
        responseGroup.setInclude_UserBased_Security_Group_Assignment_Data(true);
        requestType.setResponse_Group(responseGroup);

        // The caller's version string is set as given, with no default applied here.
        requestType.setVersion(version);

        request.setGet_Assign_UserBased_Security_Groups_Request(requestType);
        logger.debug(() -> {
            return "Get Assigned User Based Security Group request xml : " + request.toXML();
        });

        return request.toXML();
    }

    /**
     * Builds the account reference shared by the get and put security group requests.
     */
    public static System_UserObjectType getWorkdayAccountReference(String workerID) {
        System_UserObjectType sysUserObjType = new System_UserObjectType();
        System_UserObjectIDType sysUserObjIDType = new System_UserObjectIDType();
        System_UserReferenceEnumeration sysUserReference = new System_UserReferenceEnumeration();
        sysUserReference.setSystem_UserReferenceEnumeration("System_User_ID");
        // The user ID is escaped with Commons Lang escapeXml11 before it is stored. For example,
        // "a&b" is stored as "a&amp;b".
        sysUserObjIDType.setString(org.apache.commons.lang3.StringEscapeUtils.escapeXml11(workerID));
        sysUserObjIDType.setType(sysUserReference);
        sysUserObjType.addID(sysUserObjIDType);
        return sysUserObjType;
    }

    /**
     * This method is used for creating Put_Assign_UserBased_Security_Groups_Request to assign user based security
     * groups to account.
     *
     * @param workerId - String
     * @param securityGroupsItem - List<Item>
     * @param workerMap - Map<String,Object>
     * @param version - String
     * @return requestXml - String
     */
    public static String createPutAssignUserBasedSecurityGroupsRequest(final String workerId,
            List<Item> securityGroupsItem, Map<String, Object> workerMap, final String version) {

        // The account reference is built from the map's USERID. workerId is used only in the debug
        // messages written by getGroupsToUpdateList.
        String userID = (String) workerMap.get("USERID");
        // The result is the full group list the account should end with, not a list of changes; it
        // is what the request below sends.
        List<String> groupsToUpdate = getGroupsToUpdateList(securityGroupsItem, workerMap, workerId);

        Put_Assign_UserBased_Security_Groups_Request putRequest =
                new Put_Assign_UserBased_Security_Groups_Request();
        Put_Assign_UserBased_Security_Groups_RequestType putRequestType =
                new Put_Assign_UserBased_Security_Groups_RequestType();

        // The version is set on the request type before its data is filled; the order of these
        // setters does not affect the result.
        putRequestType.setVersion(version);
        Assign_UserBased_Security_Groups_DataType assignUserBasedSecurityGroupsData =
                new Assign_UserBased_Security_Groups_DataType();
        // Each group in the final list becomes one reference, in list order.
        for (String secGrp: groupsToUpdate) {
            // Group IDs are sent as Tenant_Security_Group_ID references, which escape them.
            assignUserBasedSecurityGroupsData.addUserBased_Security_Group_Reference(createUserBasedSecGrpObject(secGrp));
        }
        // Set after the group references; USERID goes through getWorkdayAccountReference, so it is
        // escaped like the get request's IDs.
        assignUserBasedSecurityGroupsData.setWorkday_Account_Reference(getWorkdayAccountReference(userID));
        putRequestType.setAssign_UserBased_Security_Groups_Data(assignUserBasedSecurityGroupsData);
        putRequest.setPut_Assign_UserBased_Security_Groups_Request(putRequestType);

        // Serialized once so the same string is logged and returned.
        String requestXml = putRequest.toXML();
        logger.debug(() -> {
            return "Put Assign User Based Security groups request xml " + requestXml;
        });
        return requestXml;
    }

    /**
     * Wraps one group ID in a reference whose single ID is typed Tenant_Security_Group_ID, with
     * the string set as given.
     */
    public static UserBased_Security_GroupObjectType createUserBasedSecGrpObject(String secGrp) {
        UserBased_Security_GroupObjectType userBasedSecGrpObjType =
                new UserBased_Security_GroupObjectType();
        UserBased_Security_GroupObjectIDType userBasedSecGrpObjTypeID =
                new UserBased_Security_GroupObjectIDType();
        UserBased_Security_GroupReferenceEnumeration userBasedSecGrpRef =
                new UserBased_Security_GroupReferenceEnumeration();
        userBasedSecGrpRef.setUserBased_Security_GroupReferenceEnumeration("Tenant_Security_Group_ID");
        userBasedSecGrpObjTypeID.setType(userBasedSecGrpRef);
        userBasedSecGrpObjTypeID.setString(secGrp);
        userBasedSecGrpObjType.addID(userBasedSecGrpObjTypeID);
        return userBasedSecGrpObjType;
    }

    /**
     * This method is used for preparing list of security group to update with updated values as per
     * provision request and worker's existing data.
     *
     * @param securityGroupsItem - List<Item>
     * @param workerMap- Map<String, Object>
     * @param workerId - String
     * @return groupsToUpdate - List<String>
     */
    private static List<String> getGroupsToUpdateList(List<Item> securityGroupsItem,
            Map<String, Object> workerMap, String workerId) {

        // Groups to Add.
        List<String> addSecurityGroups = securityGroupsItem.stream()
                .filter(r -> r.getOperation().equals(Item.Operation.Add) || r.getOperation().equals(Item.Operation.Set))
                .collect(ArrayList::new, (l, item) -> {

                    // Add and Set items both feed this list. An item value is either a List of
                    // group IDs, all taken, or a single String; any other value type throws
                    // ClassCastException.
                    if (item.getValue() instanceof List) {
                        l.addAll((List<String>) item.getValue());
                    } else {
                        l.add((String) item.getValue());
                    }
                }, ArrayList::addAll);

        // Groups to Remove.
        List<String> removeSecurityGroups = securityGroupsItem.stream()
                .filter(r -> r.getOperation().equals(Item.Operation.Remove))
                .collect(ArrayList::new, (l, r) -> {

                // Remove items are flattened the same way, a List contributing all its entries and
                // a String one entry.
                if (r.getValue() instanceof List) {
                    l.addAll((List<String>) r.getValue());
                } else {
                    l.add((String) r.getValue());
                }
                }, ArrayList::addAll);

        // Existing groups assigned to user.
        List<String> groupsToUpdate = new ArrayList<>();

        // The existing value can be a single String or a List. Any other type, or null, is ignored
        // and the result starts empty. A Set item names the whole list, so with one the existing
        // groups are left out too.
        Object existingSecGroups = workerMap.get("USER_BASED_SECURITY_GROUPS");
        // For example, existing ["A","B"] with a Set of ["C"] starts from an empty list and ends
        // as ["C"], while an Add of ["C"] gives ["A","B","C"].
        if (null != existingSecGroups
                && securityGroupsItem.stream().noneMatch(r -> r.getOperation().equals(Item.Operation.Set))) {
            if (existingSecGroups instanceof String) {
                // A single existing group arrives as a plain String and is kept as the only
                // starting entry.
                groupsToUpdate.add((String) existingSecGroups);
                logger.debug(() -> {
                    return "Found Security group for worker : " + workerId + " group : " + existingSecGroups;
                });
            } else if (existingSecGroups instanceof List) {
                logger.debug(() -> {
                    return "Found Security groups for worker : " + workerId + " groups : " + existingSecGroups;
                });
                // A List is copied in order, including any duplicates it already holds.
                groupsToUpdate.addAll((List<String>) existingSecGroups);
            }
        }

        // Additions are appended in item order and skipped when already present. For example,
        // existing ["A","B"] with Add ["B","C"] gives ["A","B","C"].
        for (String addSecGrp: addSecurityGroups) {
            if (!groupsToUpdate.contains(addSecGrp)) {
                logger.debug(() -> {
                    return "Adding security group : " +  addSecGrp + " : worker : " + workerId;
                });
                groupsToUpdate.add(addSecGrp);
            }
        }

        // Removals run after additions, so a group that is both added and removed in the same
        // request ends up absent. List.remove drops only the first match, so a duplicate from the
        // existing list stays. For example, ["A","B","C"] with Remove ["B"] gives ["A","C"].
        for (String removeSecGrp: removeSecurityGroups) {
            if (groupsToUpdate.contains(removeSecGrp)) {
                logger.debug(() -> {
                    return "Removing security group : " + removeSecGrp + " : worker :" + workerId;
                });
                groupsToUpdate.remove(removeSecGrp);
            }
        }

        // A new list is returned; workerMap's existing value is not modified.
        return groupsToUpdate;
    }

    /**
     * Builds one page of a request for organizations of a single type, using the workday.com stub
     * types.
     */
    public static Get_Organizations_Request createFetchOrganizationListRequest(int orgPageSize, String organizationTypeId, int pageNumber) {

        Get_Organizations_Request get_Organizations_Request = new Get_Organizations_Request();
        Response_FilterType response_FilterType = new Response_FilterType();
        Organization_Request_CriteriaType organization_Request_CriteriaType = new Organization_Request_CriteriaType();
        Organization_Response_GroupType organization_Response_GroupType = new Organization_Response_GroupType();
        Get_Organizations_RequestType get_Organizations_RequestType = new Get_Organizations_RequestType();
        // The one-element arrays limit the criteria to exactly one organization type, referenced
        // by Organization_Type_ID.
        Organization_TypeObjectType[] organization_TypeObjectTypeArr = new Organization_TypeObjectType[1];
        Organization_TypeObjectType organization_TypeObjectType = new Organization_TypeObjectType();
        Organization_TypeObjectIDType[] Organization_TypeObjectIDTypeArr = new Organization_TypeObjectIDType[1];
        Organization_TypeObjectIDType organization_TypeObjectIDType = new Organization_TypeObjectIDType();
        Organization_TypeReferenceEnumeration organization_TypeReferenceEnumeration = new Organization_TypeReferenceEnumeration();
        organization_TypeReferenceEnumeration.setOrganization_TypeReferenceEnumeration("Organization_Type_ID");
        organization_TypeObjectIDType.setType(organization_TypeReferenceEnumeration);
        organization_TypeObjectIDType.setString(organizationTypeId);
        Organization_TypeObjectIDTypeArr[0] = organization_TypeObjectIDType;
        organization_TypeObjectType.setID(Organization_TypeObjectIDTypeArr);
        organization_TypeObjectTypeArr[0] = organization_TypeObjectType;
        organization_Request_CriteriaType.setOrganization_Type_Reference(organization_TypeObjectTypeArr);

        // Count is the page size, as in setResponseFilters.
        Count_type1 Count_type11 = new Count_type1();
        BigDecimal count_per_page = new BigDecimal(orgPageSize);
        // A BigDecimal built from an int already has scale 0, so setScale(0, ...) never rounds.
        // For example, 100 stays 100.
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        Count_type11.setCount_type0(count_per_page);
        response_FilterType.setCount(Count_type11);
        Page_type1 page_type1 = new Page_type1();
        BigDecimal bigDecimalPageNumber = new BigDecimal(pageNumber);
        // Same scale handling for the page number: page 3 is sent as 3.
        bigDecimalPageNumber = bigDecimalPageNumber.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        page_type1.setPage_type0(bigDecimalPageNumber);
        response_FilterType.setPage(page_type1);
        // Hierarchy, roles, staffing restriction and supervisory data are all turned off.
        organization_Response_GroupType.setInclude_Hierarchy_Data(false);
        organization_Response_GroupType.setInclude_Roles_Data(false);
        organization_Response_GroupType.setInclude_Staffing_Restrictions_Data(false);
        organization_Response_GroupType.setInclude_Supervisory_Data(false);
        get_Organizations_RequestType.setResponse_Filter(response_FilterType);
        get_Organizations_RequestType.setResponse_Group(organization_Response_GroupType);
        get_Organizations_RequestType.setRequest_Criteria(organization_Request_CriteriaType);
        get_Organizations_Request.setGet_Organizations_Request(get_Organizations_RequestType);

        // Logged after the request is built, with the page number and type ID used.
        logger.debug(() -> {
            return "fetchOrganization page number :" + pageNumber + " organizationTypeId : " + organizationTypeId;
        });
        return get_Organizations_Request;
    }

    /**
     * Reads one organization page response: it updates the paging counters in workDayVariables and
     * adds the page's organization reference IDs to its collection.
     */
    public static void prepareOrganizationListFromResponse(String response, WorkdayAccountsVariableUtility workDayVariables,ConnectorConfig config) throws Exception {
        // The first group of TOTAL_PAGES_REGEX holds the total page count. The result of find() is
        // not checked, so a response without a match makes group(1) throw IllegalStateException.
        Matcher totalPagesMatcher = WorkDayConstants.TOTAL_PAGES_REGEX.matcher(response);
        totalPagesMatcher.find();
        workDayVariables.totalOrgPage = Util.otoi(totalPagesMatcher.group(1));
        logger.debug(() -> {
            return "fetchOrganization will make "+workDayVariables.totalOrgPage+" calls to fetch organization using "+workDayVariables.orgPageSize+" page size";
        });
        // currentPage advances while it is below the total; once it reaches the total, or the
        // total is 0, continueFetchOrganization is cleared. For example, with 3 pages, current 1
        // becomes 2, and with current 3 fetching stops.
        if(workDayVariables.totalOrgPage > 0 && workDayVariables.currentPage < workDayVariables.totalOrgPage) {
            workDayVariables.currentPage++;
        }else {
            workDayVariables.continueFetchOrganization =false;
        }
        //parse the response to get the list of organization IDs
        String formatedXml = WorkDayCommonHelperUtility.createResultXML(new StringBuilder(response), WorkDayCommonHelperUtility.createXSLTForOrganizations(config));
        workDayVariables.addAllOrganizationInSet(WorkDayCommonHelperUtility.getReferenceIDsFromXMLResponse(formatedXml));

    }

    /**
     * workerType is written as the ID type of a single worker reference, not compared with
     * Employee or Contingent_Worker as the account builders do. The reference goes into a
     * one-element array.
     */
    public static Worker_Request_ReferencesType setIndiviualWorkerRequest(String workerType, String workerId) {
        Worker_Request_ReferencesType workerRequestRefType = new Worker_Request_ReferencesType();
        WorkerObjectType workerObjType = new WorkerObjectType();
        WorkerObjectIDType workerObjectIdType = new WorkerObjectIDType();
        WorkerReferenceEnumeration refenumeration = new WorkerReferenceEnumeration();
        refenumeration.setWorkerReferenceEnumeration(workerType);
        workerObjectIdType.setType(refenumeration);
        workerObjectIdType.setString(workerId);
        workerObjType.addID(workerObjectIdType);
        // The request references take an array, so the one reference is wrapped in an array of
        // length 1.
        WorkerObjectType WorkerObjectTypeArray[] = new WorkerObjectType[1];
        WorkerObjectTypeArray[0] = workerObjType;
        workerRequestRefType.setWorker_Reference(WorkerObjectTypeArray);
        return workerRequestRefType;
    }

    /**
     * Builds a learning enrollment read for a set of account IDs and returns it as a string from
     * WorkDayFullAggregationRequest.getWorkdayRequest.
     */
    public static String createLearningEnrolmentRequest(Map<String, Map<String, Object>> workerRoMap, Set<String> accountID, String version, Calendar asOfEntryDateTime,
            Date asOfEffectiveDate, boolean isOptimizedAggregation) {

        Get_Learning_Enrollments_Request get_learning_enrollments_request = new Get_Learning_Enrollments_Request();
        Get_Learning_Enrollments_RequestType getLearningEnrollmentsRequestType =
                new Get_Learning_Enrollments_RequestType();
        // The caller's version is set as given, with no default.
        getLearningEnrollmentsRequestType.setVersion(version);
        Get_Learning_Enrollments_RequestTypeChoice_type0 getLearningEnrollmentsRequestTypeChoiceType0 =
                new Get_Learning_Enrollments_RequestTypeChoice_type0();
        Learning_Enrollment_Request_CriteriaType learningEnrollmentRequestCriteriaTyp =
                new Learning_Enrollment_Request_CriteriaType();

        // Each account ID must have an entry in workerRoMap with a WORKER_TYPE value, or the
        // lookup or toString throws NullPointerException. That value becomes the learner
        // reference's ID type and the account ID its value. Learners are added in the set's
        // iteration order.
        for (String actId : accountID) {
            Map<String,Object> accountmap=workerRoMap.get(actId);
            Object workerType=accountmap.get("WORKER_TYPE");
            workday.com.RoleObjectType roleObjectType = new workday.com.RoleObjectType();
            workday.com.RoleObjectIDType roleObjectIDType = new workday.com.RoleObjectIDType();
            workday.com.RoleReferenceEnumeration roleReferenceEnumeration = new workday.com.RoleReferenceEnumeration();
            roleReferenceEnumeration.setRoleReferenceEnumeration(workerType.toString());
            roleObjectIDType.setType(roleReferenceEnumeration);
            roleObjectIDType.setString(actId);
            roleObjectType.addID(roleObjectIDType);
            learningEnrollmentRequestCriteriaTyp.addLearner_Reference(roleObjectType);
        }

        // This filter never sets Count or Page; it carries the as-of dates only when optimized
        // aggregation is on and is otherwise attached empty.
        Response_FilterType responseFilters = new Response_FilterType();
        if (isOptimizedAggregation) {
            responseFilters.setAs_Of_Effective_Date(asOfEffectiveDate);
            responseFilters.setAs_Of_Entry_DateTime(asOfEntryDateTime);
        }
        getLearningEnrollmentsRequestType.setResponse_Filter(responseFilters);
        // The criteria go in through the request type's choice element, which is then set on the
        // request type.
        getLearningEnrollmentsRequestTypeChoiceType0.setRequest_Criteria(learningEnrollmentRequestCriteriaTyp);
        getLearningEnrollmentsRequestType
                .setGet_Learning_Enrollments_RequestTypeChoice_type0(getLearningEnrollmentsRequestTypeChoiceType0);
        get_learning_enrollments_request.setGet_Learning_Enrollments_Request(getLearningEnrollmentsRequestType);

        // The request and its MY_QNAME are passed to getWorkdayRequest, and the toString of the
        // result is both logged and returned.
        String getLearningEnrolmentRequest = WorkDayFullAggregationRequest.getWorkdayRequest(
                Get_Learning_Enrollments_Request.MY_QNAME, get_learning_enrollments_request)
                .toString();
        logger.debug(() -> {
            return "Get Learning Enrolment request " + getLearningEnrolmentRequest;
        });

        return getLearningEnrolmentRequest;
    }

}
