package eldevan.connector.aws;
import connector.common.Util;
import connector.common.logging.Untraced;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorSDK extends AbstractConnector {

    private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
    private AWSConnectorHelper _helper;

    private static Log log = LogFactory.getLog(AWSConnectorSDK.class);

    private List<String> removeGroupEntitlementList(List<String> entitlementList, String nativeIdentityName,
            String nativeIdentity, String entitlementAttrName) throws Exception {
        List<String> entitlementListTobeRmoved = null;
        // Object type checks are case sensitive: "group" is lower case and "Role" is capitalised,
        // and these must match the configured type names exactly.
        if ("group".equals(objectType)) {
            switch (entitlementAttrName) {
            case "InlinePolicies":
                List<String> inlinePoliciesList = _helper.getAllGroupInlinePolicy(nativeIdentityName,
                        nativeIdentity);
                // An empty requested list means every inline policy currently on the object is to
                // be removed.
                if (Util.isEmpty(entitlementList)) {
                    entitlementListTobeRmoved = inlinePoliciesList;
                } else if (!Util.isEmpty(inlinePoliciesList)
                        && CollectionUtils.isProperSubCollection(entitlementList,
                                inlinePoliciesList)) {
                    // Only a proper subset leaves something to remove: with existing policies [a,
                    // b, c] and requested [a, b], this yields [c]. Requested lists that are equal,
                    // or that hold names not present, give null and nothing is removed.
                    entitlementListTobeRmoved = (List<String>) CollectionUtils
                            .subtract(inlinePoliciesList, entitlementList);
                }
                break;
            }
        } else if ("Role".equals(objectType)) {
            switch (entitlementAttrName) {
            case "InlinePolicies":
                List<String> inlinePoliciesList = _helper.getAllRoleInlinePolicy(nativeIdentityName,
                        nativeIdentity);
                if (Util.isEmpty(entitlementList)) {
                    entitlementListTobeRmoved = inlinePoliciesList;
                } else if (!Util.isEmpty(inlinePoliciesList)
                        && CollectionUtils.isProperSubCollection(entitlementList,
                                inlinePoliciesList)) {
                    entitlementListTobeRmoved = (List<String>) CollectionUtils
                            .subtract(inlinePoliciesList, entitlementList);
                }
                break;
            }
        }
        // Null when the object type or attribute name is not handled, or when nothing is to be
        // removed; callers must check for null.
        return entitlementListTobeRmoved;
    }

    /**
     * Routes one entitlement to the add or remove call for the object type. Types other than
     * "group" and "Role" fall through silently, while unknown attribute names throw.
     */
    private void switchToIndividualGroupAddRemoveMethods(String entitlementARN, String nativeIdentityName,
            String entitlementAttrName, Item.Operation op) throws ConnectorException, Exception {
        if ("group".equals(objectType)) {
            switch (entitlementAttrName) {
            case "InlinePolicies":
                addRemoveInlinePolicyFromGroup(entitlementARN, nativeIdentityName, op);
                break;
            default:
                throw new ConnectorException("Provisioning not supported for entitlement type : "
                        + entitlementAttrName);
            }
        } else if ("Role".equals(objectType)) {
            switch (entitlementAttrName) {
            case "InlinePolicies":
                addRemoveInlinePolicyFromRole(entitlementARN, nativeIdentityName, op);
                break;
            default:
                throw new ConnectorException("Provisioning not supported for entitlement type : "
                        + entitlementAttrName);
            }
        }
    }

    public Result enable(String nativeIdentifier, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException {
        // The operation type is set before setup so that error handling during this call is
        // attributed to enable.
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ENABLE;
        initialSetUp();
        Result result = new Result(Result.Status.Committed);
        try {
            this.setUpForOrgProvisioning(nativeIdentifier, null);
            executeEnableRequest(nativeIdentifier, options);
        } catch (ConnectorException e) {
            // The failure message is put on the result, but the exception is then thrown, so
            // callers see the exception rather than this result.
            setProvisioningResult(result, e.getMessage());
            log.error("Enable operation failed.", e);
            // Rethrown unchanged so that a ConnectorException keeps its original type and message;
            // other exceptions are wrapped below.
            throw e;
        } catch (Exception e) {
            setProvisioningResult(result, e.getMessage());
            log.error("Enable operation failed.", e);
            throw new ConnectorException("Enable operation failed.", e);
        }
        return result;
    }

    public Result disable(String nativeIdentifier, Map<String, Object> options)
            throws ConnectorException, ObjectNotFoundException {
        // The operation type is set before setup so that error handling during this call is
        // attributed to disable.
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.DISABLE;
        initialSetUp();
        Result result = new Result(Result.Status.Committed);
        try {
            this.setUpForOrgProvisioning(nativeIdentifier, null);
            executeDisableRequest(nativeIdentifier, options);
        } catch (ConnectorException e) {
            setProvisioningResult(result, e.getMessage());
            log.error("Disable operation failed. Exception : ", e);
            throw e;
        } catch (Exception e) {
            setProvisioningResult(result, e.getMessage());
            log.error("Disable operation failed.", e);
            throw new ConnectorException("Disable operation failed.", e);
        }
        return result;
    }

    /**
     * This method involves all actions related to enable IAM user operation
     * @param nativeIdentity
     * @param enableOptions
     * @throws Exception
     */
    @Untraced
    private void executeEnableRequest(String nativeIdentity, Map<String, Object> enableOptions) throws Exception {
        List<String> schemaAttributes = null;
        Schema accountSchema = config.getSchema("account");
        if(null != accountSchema) {
            schemaAttributes = accountSchema.getAttributeNames();
        }
        // Without an account schema, no credential type can be enabled; each requested option then
        // only logs.
        boolean schemaAttributeListEmpty = Util.isEmpty(schemaAttributes);

        // User name is read from the current state of the object, so the credential lists below
        // are fetched by name and not taken from the native identity.
        Map<String, Object> resourceObject = read(nativeIdentity);
        String userName = Util.otos(resourceObject.get("UserName"));
        if(log.isInfoEnabled()) {
            log.info("Enabling IAM user : " + nativeIdentity);
        }
        // Each credential type is enabled only when its option is true and its attribute is part
        // of the account schema; signing certificates have no enable option here.
        if (Util.otob(enableOptions.get("EnableAccessKeys"))) {
            if(!schemaAttributeListEmpty && schemaAttributes.contains("Access Keys")) {
                enableSecurityCredentialsForIAMUser(userName, _helper.listAccessKeysForIAMUser(userName), "CreateDate","AccessKeyId", "Access Keys");
            } else if (log.isInfoEnabled()) {
                log.info("To enable Access Keys , it should be a part of the schema of IAM user");
            }

        }
        if (Util.otob(enableOptions.get("EnableSSHKeys"))) {
            if(!schemaAttributeListEmpty && schemaAttributes.contains("AWS CodeCommit SSH Keys")) {
                enableSecurityCredentialsForIAMUser(userName, _helper.listSSHPublicKeysForIAMUser(userName), "UploadDate","SSHKeyId", "AWS CodeCommit SSH Keys");
            } else if (log.isInfoEnabled()) {
                log.info("To enable AWS CodeCommit SSH Keys , it should be a part of the schema of IAM user");
            }

        }
        if (Util.otob(enableOptions.get("EnableHTTPSCredentials"))) {
            if(!schemaAttributeListEmpty && schemaAttributes.contains("AWS CodeCommit HTTPS Credentials")) {
                enableSecurityCredentialsForIAMUser(userName, _helper.listServiceSpecificCredentialsForIAMUser(userName), "CreateDate","CredentialId", "AWS CodeCommit HTTPS Credentials");
            } else if (log.isInfoEnabled()) {
                log.info("To enable AWS CodeCommit HTTPS Credentials , it should be a part of the schema of IAM user");
            }
        }
    }

    /*
     * This method takes list of security credentials filters out the last created/uploaded one and makes its status active.
     */
    private boolean enableSecurityCredentialsForIAMUser(String userName,
            List<Map<String,Object>> securityCredList, String dateAttributeName,String securityCredentialId, String typeOfSecurityCredential) throws Exception {
        boolean enableSuccessful = true;
        // An empty list, or a missing date or id attribute name, skips all work and still returns
        // true.
        if(!Util.isEmpty(securityCredList) && !Util.isNothing(dateAttributeName) && !Util.isNothing(securityCredentialId)) {
            if(log.isDebugEnabled()) {
                log.debug("Enabling IAM user's: " + typeOfSecurityCredential);
            }
            String latestSecurityCredId = null;
            Date latestSecurityCredDate = null;
            String latestSecurityCredStatus = null;

            // Picks the credential with the latest date; on equal dates the later entry in the
            // list wins, because the comparison accepts equals. A null date on the first entry
            // leaves the latest date unset, so the next entry replaces it. A null date on a later
            // entry makes after() throw.
            for (Map<String, Object> securityCredMap : Util.iterate(securityCredList)) {
                if(!Util.isEmpty(securityCredMap)) {
                    String status = Util.otos(securityCredMap.get("Status"));
                    Date securityCredCreateDate = (Date)securityCredMap.get(dateAttributeName);
                    if(null == latestSecurityCredDate) {
                        latestSecurityCredDate = securityCredCreateDate;
                        latestSecurityCredId = Util.otos(securityCredMap.get(securityCredentialId));
                        latestSecurityCredStatus = status;
                    } else if (securityCredCreateDate.equals(latestSecurityCredDate) || securityCredCreateDate.after(latestSecurityCredDate)){
                        latestSecurityCredDate = securityCredCreateDate;
                        latestSecurityCredId = Util.otos(securityCredMap.get(securityCredentialId));
                        latestSecurityCredStatus = status;
                    }
                }
            }
            try {
                // Only the latest credential is touched, and only when its status is exactly
                // "Inactive"; an already active latest credential needs no call, and older
                // inactive credentials stay inactive.
                if (!Util.isNothing(latestSecurityCredStatus) && !Util.isNothing(typeOfSecurityCredential)
                        && latestSecurityCredStatus.equals("Inactive")) {
                    if (typeOfSecurityCredential.equals("Access Keys")) {
                        _helper.updateAccessKeyForIAMUser(userName, latestSecurityCredId, "Active");
                    } else if (typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                        _helper.updateSSHKeysForIAMUser(userName, latestSecurityCredId, "Active");
                    } else if (typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                        _helper.updateServiceCredentialForIAMUser(userName, latestSecurityCredId, "Active");
                    } else if (typeOfSecurityCredential.equals("Signing Certificates")) {
                        _helper.updateSigningCertificateForIAMUser(userName, latestSecurityCredId, "Active");
                    }
                }
            } catch (ConnectorException e) {
                if(log.isErrorEnabled()) {
                    log.error("Exception while enabling " + typeOfSecurityCredential + " with id " + latestSecurityCredId + " for IAM user: " + userName, e);
                }
                enableSuccessful = false;
            }
        }
        return enableSuccessful;
    }

    /**
     * This method involves all actions related to disable IAM user operation
     * @param nativeIdentity
     * @param disableOptions
     * @throws Exception
     */
    private void executeDisableRequest(String nativeIdentity, Map<String, Object> disableOptions) throws Exception {
        // Collects the credential types that had at least one failure, so that every type is still
        // attempted before a single error is raised.
        Set<String> entitiesNotDisabled = new HashSet<>();
        List<Map<String, Object>> securityCredentialList = null;

        Map<String, Object> resourceObject = read(nativeIdentity);
        String userName = Util.otos(resourceObject.get("UserName"));
        if (log.isInfoEnabled()) {
            log.info("Disabling IAM user: " + nativeIdentity);
        }
        /*
         * If IAM user is having password, delete the login profile for it.
         */
        if (null != resourceObject.get("ConsoleAccess")) {
            deleteLoginProfileForIAMUser(userName, resourceObject, entitiesNotDisabled);
        }
        /*
         * Get all the Signing Certificates for the IAM user and make them inactive.
         */
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("Signing Certificates");
        if (null != securityCredentialList) {
            disableSecurityCredentialsForIAMUser(userName, securityCredentialList, entitiesNotDisabled,
                    "Signing Certificates");
        }

        /*
         * Get all the Access Keys for the IAM user and make them inactive.
         */
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("Access Keys");
        if (null != securityCredentialList) {
            disableSecurityCredentialsForIAMUser(userName, securityCredentialList, entitiesNotDisabled,
                    "Access Keys");
        }

        /*
         * Get all the SSH Public Keys for the IAM user and make them inactive.
         */
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("AWS CodeCommit SSH Keys");
        if (null != securityCredentialList) {
            disableSecurityCredentialsForIAMUser(userName, securityCredentialList, entitiesNotDisabled,
                    "AWS CodeCommit SSH Keys");
        }

        /*
         * Get all the HTTPS Credentials (Service Specific Credentials) for the IAM user and make them inactive.
         */
        securityCredentialList = (List<Map<String, Object>>) resourceObject.get("AWS CodeCommit HTTPS Credentials");
        if (null != securityCredentialList) {
            disableSecurityCredentialsForIAMUser(userName, securityCredentialList, entitiesNotDisabled,
                    "AWS CodeCommit HTTPS Credentials");
        }

        /*
         * Throw connector exception if there were some error occurred while disabling IAM user's security credentials.
         */
        if (entitiesNotDisabled.size() > 0) {
            String exceptionMessage = "Following security credential(s): " + Util.setToCsv(entitiesNotDisabled)
                    + " were not successfully disabled while disabling the IAM user: " + nativeIdentity;
            throw new ConnectorException(exceptionMessage);
        }
    }

    /**
     * This method takes list of security credentials and makes their status inactive.
     */
    private void disableSecurityCredentialsForIAMUser(String userName, List<Map<String, Object>> securityCredList,
            Set<String> entitiesNotDisabled, String typeOfSecurityCredential) throws Exception {
        if(!Util.isEmpty(securityCredList)) {
            if(log.isDebugEnabled()) {
                log.debug("Disabling IAM user's: " + typeOfSecurityCredential);
            }
            // Every active credential of the type is made inactive; entries with an empty or
            // non-"Active" status are skipped.
            for(Map<String, Object> securityCredMap : Util.iterate(securityCredList)) {
                try {
                    if(!Util.isEmpty(securityCredMap)) {
                        String status = Util.otos(securityCredMap.get("Status"));
                        if (!Util.isNothing(status)) {
                            if (!Util.isNothing(typeOfSecurityCredential) && status.equals("Active")) {
                                if(typeOfSecurityCredential.equals("Access Keys")) {
                                    _helper.updateAccessKeyForIAMUser(userName, Util.otos(securityCredMap.get("AccessKeyId")), "Inactive");
                                } else if(typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                                    _helper.updateSSHKeysForIAMUser(userName, Util.otos(securityCredMap.get("SSHKeyId")), "Inactive");
                                } else if(typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                                    _helper.updateServiceCredentialForIAMUser(userName, Util.otos(securityCredMap.get("CredentialId")), "Inactive");
                                } else if(typeOfSecurityCredential.equals("Signing Certificates")) {
                                    _helper.updateSigningCertificateForIAMUser(userName, Util.otos(securityCredMap.get("CertificateId")), "Inactive");
                                }
                            }
                        }
                    }
                } catch (ConnectorException e) {
                    if(log.isErrorEnabled()) {
                        // The id key is looked up again only for the log message and uses the same
                        // mapping as the update calls above.
                        String credentialId = null;
                        if(typeOfSecurityCredential.equals("Access Keys")) {
                            credentialId = Util.otos(securityCredMap.get("AccessKeyId"));
                        } else if(typeOfSecurityCredential.equals("AWS CodeCommit SSH Keys")) {
                            credentialId = Util.otos(securityCredMap.get("SSHKeyId"));
                        } else if(typeOfSecurityCredential.equals("AWS CodeCommit HTTPS Credentials")) {
                            credentialId = Util.otos(securityCredMap.get("CredentialId"));
                        } else if(typeOfSecurityCredential.equals("Signing Certificates")) {
                            credentialId = Util.otos(securityCredMap.get("CertificateId"));
                        }
                        log.error("Exception while disabling " + typeOfSecurityCredential + " with id " + credentialId + " for IAM user: " + userName, e);
                    }
                    entitiesNotDisabled.add(typeOfSecurityCredential);
                }
            }
        }
    }
}
