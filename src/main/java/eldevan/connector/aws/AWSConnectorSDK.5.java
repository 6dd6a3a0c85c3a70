package eldevan.connector.aws;
import connector.common.Util;
import connector.services.aws.IAMUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.Item;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorSDK extends AbstractConnector {

    private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;

    private AWSConnectorHelper _helper;

    private List<String> _awsAccountIds;

    List<String> _iamObjectTypes;

    private List<String> _addOpEntitlemetsList;
    private List<String> _removeOpEntitlemetsList;
    private boolean _isNativeIdentityARN;

    private String _assumeRoleName;

    private static Log log = LogFactory.getLog(AWSConnectorSDK.class);

    // Resolves the target AWS account from the ARN or the AccountId item and builds the IAM client for it
    private void doAWSAccountBasedProvisioning(List<Item> items, String nativeIdentifier) throws Exception {

        String awsAccId = null;

        // An ARN native identity takes priority over items. With no identity, the last AccountId
        // item wins, since the loop does not stop at the first match.
        if (Util.isNotNullOrEmpty(nativeIdentifier)) {
            awsAccId = IAMUtil.getAccountIdfromARN(nativeIdentifier);
        } else {
            if (!Util.isEmpty(items)) {
                for (Item item : items) {
                    if (item.getName().equalsIgnoreCase("AccountId")) {
                        awsAccId = _helper.getAWSAccountId(Util.otos(item.getValue()));
                    }
                }
            }
        }

        // The account id is appended to the shared list before the client is built, so the client
        // targets every id gathered so far. A missing id always fails rather than falling back to
        // the default account.
        if (Util.isNotNullOrEmpty(awsAccId)) {
            _awsAccountIds.add(awsAccId);
            buildIAMClientForAWSAccount();
        } else {
            throw new InvalidConfigurationException("AWS Account ARN is mandatory for management of an AWS organisation.");
        }
    }

    
//    Create user account/IAM group/ IAM policy
    public Result create(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectAlreadyExistsException {
        this._currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.CREATE;
        initialSetUp();
        Result result = new Result(Result.Status.Committed);
        Map resourceObject = null;
        try {
        	// Roles cannot be created through this connector. This check runs before any account
        	// setup.
        	if("Role".equals(objectType)) {
        		throwInvalidRequestException("Create", objectType);
        	}
            
            // This must run before the type-specific work, because it may point the IAM client at
            // a different AWS account.
            setUpForOrgProvisioning(nativeIdentifier, items);
            
            if ("account".equals(objectType)) {
                this._isNativeIdentityARN = isNativeIdentityARN(objectType);

                resourceObject = createIAMUserAndAddRemoveEntitlements(nativeIdentifier, items);
                
            } else if ("group".equals(objectType)) {

                this._isNativeIdentityARN = isNativeIdentityARN(objectType);
                resourceObject = createIAMGroupWithEntitlement(nativeIdentifier, items);

            } else if ("CustomerManagedPolicy".equals(objectType)) {
                resourceObject = createIAMPolicy(items);
            }
            result.setObject(resourceObject);
        } catch (ConnectorException cone) {
            // Connector exceptions are rethrown unchanged. Other exceptions are wrapped, so
            // callers only ever see ConnectorException. In both cases the result object is marked
            // Failed but is not returned.
            this.setProvisioningResult(result, cone.getMessage());
            log.error("Create operation failed. Exception : ", cone);
            throw cone;
        } catch (Exception ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Create operation failed. Exception : ", ce);
            throw new ConnectorException(ce);
        }
        return result;
    }

    private void setUpForOrgProvisioning(String nativeIdentifier, List<Item> items) throws Exception {

        // Per-account provisioning runs for IAM object types when the request is not for a single
        // account, or whenever an assume-role name is set. In either case a missing role name is a
        // configuration error.
        if ((!isRequestForSingleAccount() || this._assumeRoleName != null) && _iamObjectTypes.contains(objectType)) {
            if (Util.isNullOrEmpty(_assumeRoleName)) {
                throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);
            }

            doAWSAccountBasedProvisioning(items, nativeIdentifier);
        }
    }

    /**
     * Method to decide whether to use ARN or unique username/unique group name as identity
     */
    public boolean isNativeIdentityARN(String objectType) {
        boolean retVal = false;
        if (Util.isNothing(objectType)) {
            throw new ConnectorException("Object type was null or empty");
        }

        Schema schema = this.config.getSchema(objectType);
        String idenitityAttrName = null;

        if (null != schema) {
            idenitityAttrName = schema.getIdentityAttribute();
            if (Util.isNothing(idenitityAttrName)) {
                throw new ConnectorException("Identity Attribute not defined for " + objectType + " schema");
            }

            // Only ARN, UserName for accounts, and GroupName for groups are accepted. Any other
            // pairing, a missing schema or an empty identity attribute throws, so create and
            // update stop before any IAM call.
            if (((objectType.equals("account") || objectType.equals("group")) && idenitityAttrName.equals("ARN"))) {
                retVal = true;
            } else if ((objectType.equals("account") && idenitityAttrName.equals("UserName"))) {
                retVal = false;
            } else if ((objectType.equals("group") && idenitityAttrName.equals("GroupName"))) {
                retVal = false;
            } else {
                throw new ConnectorException("Un-supported identity attribute for " + objectType);
            }

        } else {
            throw new ConnectorException("Schema not defined for " + objectType + " schema");
        }
        return retVal;
    }

    public Map<String, Object> createIAMGroupWithEntitlement(String nativeIdentifier, List<Item> items) throws ConnectorException,
            Exception {
        Map resourceObject = null;

        Map attrMap = prepareGroupProvAttrMap(items);

        // With name-based identity, the native identifier overrides any GroupName item. With ARN
        // identity, the GroupName item must be present or createIAMGroup throws.
        if (!this._isNativeIdentityARN) {
            attrMap.put("GroupName", nativeIdentifier);
        }
        // The identifier returned by the helper replaces the incoming one, so the read below uses
        // the created group's identity.
        nativeIdentifier = createIAMGroup(attrMap);
        // Policies are attached only after the group exists. Each failed attachment fails its own
        // item result rather than the whole create.
        if (attrMap.containsKey("managedPolicies")) {
            attachPoliciesToGroup(attrMap);
        }
        resourceObject = _helper.getIAMGroup(IAMUtil.getNativeIdentity(nativeIdentifier));

        return resourceObject;
    }

    public String createIAMGroup(Map<String, Object> attrMap) throws ConnectorException, Exception {
        String nativeIdentifier = null;

        if (null != attrMap && attrMap.containsKey("GroupName")) {
            nativeIdentifier = _helper.createIAMGroup(attrMap);
        } else {
            throw new ConnectorException("GroupName is required for creating IAM group");
        }
        return nativeIdentifier;
    }

    public Map<String, Object> prepareGroupProvAttrMap(List<Item> items) {

        Map attrMap = new HashMap();
        String name;
        String value;
        String accountID = null;
        String groupName = null;
        // Names match case-insensitively, and a repeated name overwrites the earlier value. Items
        // with other names are ignored, and a null list throws.
        for (Item item : items) {
            name = item.getName();

            if (name.equalsIgnoreCase("GroupName")) {
                groupName = (String) item.getValue();
                attrMap.put("GroupName", groupName);

            } else if (name.equalsIgnoreCase("Path")) {
                value = (String) item.getValue();
                attrMap.put("Path", value);

            } else if (name.equalsIgnoreCase("AccountId")) {
                value = (String) item.getValue();
                accountID = value;
                attrMap.put("AccountId", accountID);

            } else if (name.equalsIgnoreCase("AWSManagedPolicies")) {
                // Each policy item is recorded under its own key and also under managedPolicies.
                // The combined key drives attachment and set, add and remove handling for both
                // kinds.
                populateEntitlementReqInMap(attrMap, item, "AWSManagedPolicies");
                populateEntitlementReqInMap(attrMap, item, "managedPolicies");

            } else if (name.equalsIgnoreCase("CustomerManagedPolicies")) {
                populateEntitlementReqInMap(attrMap, item, "CustomerManagedPolicies");
                populateEntitlementReqInMap(attrMap, item, "managedPolicies");

            } else if (item.getName().equalsIgnoreCase("InlinePolicies")) {
                populateEntitlementReqInMap(attrMap, item, "InlinePolicies");

            } else if (item.getName().equalsIgnoreCase("inlinePolicyDetails")) {
                populateInlinePolicyReqInMap(attrMap, item, "inlinePolicyDetails");

            } else if (item.getName().equalsIgnoreCase("PolicyJSON")) {
                attrMap.put("PolicyJSON", item.getValue());
            }
        }
        return attrMap;
    }

    public void attachPoliciesToGroup(Map<String, Object> attrMap) throws Exception {
        if (attrMap.get("managedPolicies") != null) {
            String groupName = Util.otos(attrMap.get("GroupName"));
            Map policyMap = (Map) attrMap.get("managedPolicies");
            Set itemSet = policyMap.keySet();
            Iterator itr = itemSet.iterator();

            while (itr.hasNext()) {
                // The managedPolicies map is keyed by the originating Item. That key lets a
                // failure be reported against the item that requested the policy.
                Item item = (Item) itr.next();
                List policyArnList = Util.otol(policyMap.get(item));
                if (!Util.isEmpty(policyArnList)) {
                    for (String policyArn : (List<String>) policyArnList) {
                        try {
                            this._helper.attachManagedPolicyToGroup(policyArn, groupName);
                        } catch (Exception exception) {
                            if (log.isErrorEnabled()) {
                                log.error("Exception while attaching policy: " + policyArn + " to IAM group: " + groupName, exception);
                            }
                            failItemResult(item, exception.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * A null result is skipped. Otherwise the status becomes Failed and the message is appended.
     */
    private void setProvisioningResult(Result result, String exceptionMessage) {
        if (null != result) {
            result.setStatus(Result.Status.Failed);
            result.add(exceptionMessage);
        }
    }

    private Map<String, Object> createIAMUserAndAddRemoveEntitlements(String nativeIdentity, List<Item> items) throws ConnectorException,
            Exception {

        Map resourceObject = null;
        Map provAttributes = prepareAccProvAttrMap(items);

        // With name-based identity, the native identifier overrides any UserName item. The user
        // must exist before a password and access key can be created for it.
        if (!this._isNativeIdentityARN) {
            provAttributes.put("UserName", nativeIdentity);
        }

        // create IAM user
        createIAMUser(provAttributes);

        // create password for user
        createPasswordForIAMUser(provAttributes);

        resourceObject = createAccessKeyAndAddRemoveEntitlements(provAttributes);

        return resourceObject;
    }

    private Map<String, Object> createIAMPolicy(List<Item> items) throws ConnectorException, Exception {
        Map resourceObject = null;
        
        String nativeIdentifier = _helper.createIAMPolicy(items);
        resourceObject = read(nativeIdentifier);
        
        return resourceObject;
    }

    /**
     * @see eldevan.Connector#update(java.lang.String, java.util.List)
     */
    @Override
    public Result update(String nativeIdentifier, List<Item> items) throws ConnectorException, ObjectNotFoundException {
        this._currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.UPDATE;
        initialSetUp();
        Result result = new Result(Result.Status.Committed);
        Map resourceObject = null;
        try {

            setUpForOrgProvisioning(nativeIdentifier, items);

            // This check is separate from the chain below. A CustomerManagedPolicy update creates
            // a new policy version and reads back the policy, and then none of the later branches
            // match.
            if ("CustomerManagedPolicy".equals(objectType)) {
                String policyVersionID = _helper.updateIAMPolicy(items, nativeIdentifier);
                resourceObject = this.read(nativeIdentifier);
                log.info("Policy version created after policy update = " + policyVersionID);
            }
            if ("account".equals(objectType)) {
            	
            	this._isNativeIdentityARN = isNativeIdentityARN(objectType);
            	
                resourceObject = updateIAMUserAndAddRemoveEntitlements(nativeIdentifier, items);

            } else if ("group".equals(objectType)) {
            	
            	this._isNativeIdentityARN = isNativeIdentityARN(objectType);
            	
                resourceObject = updateIAMGroupAndAddRemoveEntitlements(nativeIdentifier, items);

            } else if ("Role".equals(objectType)) {
            	
                resourceObject = updateIAMRoleAndAddRemoveEntitlements(nativeIdentifier, items);

            } else if ("InlinePolicy".equals(objectType)) {
                modifyInlinePolicyJSON(nativeIdentifier, items);

                resourceObject = this.read(nativeIdentifier);

            }
            result.setObject(resourceObject);
        } catch (ConnectorException cone) {
            this.setProvisioningResult(result, cone.getMessage());
            log.error("Update operation failed. Exception : ", cone);
            throw cone;
        } catch (Exception ce) {
            this.setProvisioningResult(result, ce.getMessage());
            log.error("Update operation failed. Exception : ", ce);
            throw new ConnectorException(ce);
        }
        return result;
    }

    private Map<String, Object> updateIAMGroupAndAddRemoveEntitlements(String nativeIdentity, List<Item> items) throws ConnectorException,
            Exception {
        Map resourceObject = null;
        Map provAttributes = this.prepareGroupProvAttrMap(items);
        provAttributes.put("nativeIdentity", nativeIdentity);
        // Null values are removed so that later containsKey checks reflect only attributes that
        // were actually supplied.
        provAttributes.values().removeIf(Objects::isNull);

        if (provAttributes.containsKey("inlinePolicyDetails")) {
            List inlinePolicyAttr = (List) provAttributes.get("inlinePolicyDetails");
            this.modifyEntityInlinePolicy(inlinePolicyAttr, nativeIdentity, "group");

        }

        // Managed policy changes run after inline policy edits and before
        // processGroupEntitlements. The group is read back last, so the returned object shows
        // every change.
        addRemoveGroupEntitlement(provAttributes);

        processGroupEntitlements(provAttributes);

        resourceObject = this.read(nativeIdentity);
        return resourceObject;
    }

    public void addRemoveGroupEntitlement(Map<String, Object> provAttributes) throws Exception {

        Map policiiesMap = (Map) provAttributes.get("managedPolicies");

        if (!Util.isEmpty(policiiesMap)) {
            String nativeIdentifier = Util.otos(provAttributes.get("nativeIdentity"));
            String groupName = IAMUtil.getNativeIdentity(nativeIdentifier, this._isNativeIdentityARN);
            List grpEntitlementList = null;

            // The flag is true only when the request holds a set operation. Only then are the
            // group's current policies read, so that everything not re-added can be detached.
            boolean isSetOpAvailable = segregatePoliciesAsPerOperation(policiiesMap);

            if (isSetOpAvailable) {
                grpEntitlementList = getGroupEntilements(nativeIdentifier, provAttributes);
            }

            if (!Util.isEmpty(grpEntitlementList)) {
                // The remove list is a field, so entries from an earlier call on this instance can
                // still be present. It is created here only when it is null or empty.
                if (Util.isEmpty(_removeOpEntitlemetsList)) {
                    _removeOpEntitlemetsList = new ArrayList<>();
                }
                _removeOpEntitlemetsList.addAll(grpEntitlementList);
            }

            // The remove list is detached before the add list is attached, so a policy in both
            // lists ends up attached. Any current group policies gathered for a set operation are
            // appended to the remove list first, which means a set replaces the whole attached
            // set.
            if (!Util.isEmpty(_removeOpEntitlemetsList)) {
                for (String policyArn : _removeOpEntitlemetsList) {
                    _helper.detachGroupManagedPolicy(policyArn, groupName);
                }
            }

            if (!Util.isEmpty(_addOpEntitlemetsList)) {
                for (String policyArn : _addOpEntitlemetsList) {
                    _helper.attachManagedPolicyToGroup(policyArn, groupName);
                }
            }
        }
    }

}
