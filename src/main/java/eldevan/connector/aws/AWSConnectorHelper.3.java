package eldevan.connector.aws;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.SdkClientException;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import com.amazonaws.services.identitymanagement.model.AmazonIdentityManagementException;
import com.amazonaws.services.identitymanagement.model.AttachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.DeleteGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.DetachGroupPolicyRequest;
import com.amazonaws.services.identitymanagement.model.Group;
import com.amazonaws.services.identitymanagement.model.ListGroupsForUserResult;
import com.amazonaws.services.identitymanagement.model.ListPoliciesRequest;
import com.amazonaws.services.identitymanagement.model.ListPoliciesResult;
import com.amazonaws.services.identitymanagement.model.ListUsersResult;
import com.amazonaws.services.identitymanagement.model.NoSuchEntityException;
import com.amazonaws.services.identitymanagement.model.Policy;
import com.amazonaws.services.identitymanagement.model.RemoveUserFromGroupRequest;
import com.amazonaws.services.identitymanagement.model.User;
import com.amazonaws.services.organizations.model.AWSOrganizationsException;
import connector.common.Util;
import connector.services.aws.IAMGroupService;
import connector.services.aws.IAMPolicyService;
import connector.services.aws.IAMUserService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.Schema;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorHelper {

    private static Log log = LogFactory.getLog(AWSConnectorHelper.class);

    AWSExceptionHandlerService _exceptionService;
    private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
    String marker;
    String objectType;
    
    /**
     * IAM IAMGroupService class instance
     */
    IAMGroupService _groupServ;
    
    /**
     * IAM IAMPolicyService class instance
     */
    IAMPolicyService policyServ;

    /**
     * Policy Service class name
     */
    String policyServiceClassName;

    IAMUserService _iamUserServ;

    String iamUserServiceClassName;
    AmazonIdentityManagement iamClient;

    List<String> attr;

    private String tagKeyValueSeparator;
    /* This is to check the permissions for getting tags applied on
     the IAM users */
    private boolean isTagsPermissionMissing;

    ConnectorConfig appl;

    public void attachManagedPolicyToGroup(String managedPolicyARN, String groupName) throws Exception {

        initializeIAMGroupService();
        AttachGroupPolicyRequest req = new AttachGroupPolicyRequest();
        req.setPolicyArn(managedPolicyARN);
        req.setGroupName(groupName);
        _groupServ.addPolicyToGroup(iamClient, req);
    }

    public void detachGroupManagedPolicy(String managedPolicyArn, String groupName) throws AmazonIdentityManagementException, Exception {

        initializeIAMGroupService();

        DetachGroupPolicyRequest req = new DetachGroupPolicyRequest();
        req.setGroupName(groupName);
        req.setPolicyArn(managedPolicyArn);
        _groupServ.removeGroupManagedPolicy(iamClient, req);

    }

    /**
     * Returns null rather than an empty list when groups is null or empty. Callers must check for
     * null.
     */
    public List<String> getGroupARNFromGroups(List<Group> groups, boolean _isNativeIdentityARN) {
        List<String> groupNameList = null;
        if (!Util.isEmpty(groups)) {
            groupNameList = new ArrayList<String>();
            for (Group grp : groups) {
                // checking for group with arn or group name
                if (_isNativeIdentityARN)
                    groupNameList.add(grp.getArn());
                else
                    groupNameList.add(grp.getGroupName());
            }
        }
        return groupNameList;
    }

    /**
     * Follows IAM pagination to the end, reusing each truncated response's marker until
     * isTruncated is false, so the result holds every group of the user. Expects _iamUserServ to
     * be set already, because this method does not initialise it.
     */
    public List<Group> getGroupsForUsers(String userName) throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

        String responseMarker = null;
        List<Group> groupList = new ArrayList<Group>();
        ListGroupsForUserResult groupsList = null;

        boolean done = false;
        while (!done) {
            groupsList = _iamUserServ.getGroupsForUsers(iamClient, userName, null, responseMarker);
            groupList.addAll(_iamUserServ.getListOfGroupsForUser(groupsList));

            if (groupsList.isTruncated()) {
                responseMarker = groupsList.getMarker();
            } else {
                done = true;
            }
        }

        return groupList;

    }

    public Map<String, List<String>> getAllGroupManagedPolicy(String groupName) throws Exception {

        initializeIAMGroupService();

        Map<String, List<String>> managedPoliciesMap = _groupServ.getGroupManagedPolicy(iamClient, groupName);
        return managedPoliciesMap;

    }

    /**
     * initializeSchemaAttribute, sets connector values based on specified properties
     */
    public void initializeSchemaAttribute(String objectType) {

        if (null != appl) {
            Schema schema = appl.getSchema(objectType);
            // attr is left as it was when the application has no schema for this object type.
            if (null != schema) {
                attr = schema.getAttributeNames();
            }

            // Initialise the tag key-values separator from the application object if configured
            String tagKVSeparator = Util.otos(appl.getAttribute("tagKeyValueSeparator"));
            if (null != tagKVSeparator) {
                tagKeyValueSeparator=tagKVSeparator;
            }
        }
    }

    public List<String> getAllGroupInlinePolicy(String groupName, String inlinePolicyToMatch) throws Exception {

        initializeIAMGroupService();
        List<String> permissionList = _groupServ.getGroupInlinePolicy(iamClient, groupName, inlinePolicyToMatch);
        return permissionList;
    }

    /**
     * Order matters: members, attached managed policies and inline policies are all removed before
     * the group itself is deleted. A failure at any step propagates and leaves the earlier
     * removals in place.
     */
    public void deleteGroup(String groupName) throws NoSuchEntityException, Exception {

        initializeIAMGroupService();

        deleteUsersInGroup(groupName);
        removeManagedPolicyInGroup(groupName);
        removeInlinePolicyInGroup(groupName);
        _groupServ.deleteIAMGroup(iamClient, groupName);

    }

    /**
     * Removes every member one request at a time. An empty or null member list is a no-op.
     */
    public void deleteUsersInGroup(String groupName) throws NoSuchEntityException, Exception {

        List<User> usersList = _groupServ.getUsersInGroup(iamClient, groupName);

        if (!Util.isEmpty(usersList)) {
            for (User user : usersList) {
                RemoveUserFromGroupRequest req = new RemoveUserFromGroupRequest();
                req.setGroupName(groupName);
                req.setUserName(user.getUserName());
                _groupServ.removeUserFromGroup(iamClient, req);
            }
        }

    }

    /**
     * Gathers both managed-policy lists from the group map and detaches each ARN. A map with
     * neither key, or an empty map, detaches nothing.
     */
    public void removeManagedPolicyInGroup(String groupName) throws Exception {

        Map<String, List<String>> policyMap = _groupServ.getGroupManagedPolicy(iamClient, groupName);

        if (!Util.isEmpty(policyMap)) {

            List<String> managedPoliciesList = new ArrayList<String>();
            if (null != policyMap.get("AWSManagedPolicies"))
                managedPoliciesList.addAll(Util.otol(policyMap.get("AWSManagedPolicies")));

            if (null != policyMap.get("CustomerManagedPolicies"))
                managedPoliciesList.addAll(Util.otol(policyMap.get("CustomerManagedPolicies")));

            for (String policyArn : managedPoliciesList) {
                DetachGroupPolicyRequest req = new DetachGroupPolicyRequest();
                req.setGroupName(groupName);
                req.setPolicyArn(policyArn);
                _groupServ.removeGroupManagedPolicy(iamClient, req);
            }
        }

    }

    public void removeInlinePolicyInGroup(String groupName) throws Exception {

        List<String> inlinePolicyList = _groupServ.getGroupInlinePoliciesName(iamClient, groupName);

        if (!Util.isEmpty(inlinePolicyList)) {
            for (String policyName : inlinePolicyList) {
                DeleteGroupPolicyRequest req = new DeleteGroupPolicyRequest();
                req.setGroupName(groupName);
                // Inline policy entries may carry a prefix ending in ':'; only the text after the
                // last ':' is sent as the policy name. A name with no ':' gives lastIndexOf -1, so
                // substring starts at 0 and the whole name is kept.
                policyName = policyName.substring(policyName.lastIndexOf(":") + 1, policyName.length());
                req.setPolicyName(policyName);
                _groupServ.removeInlinePolicyFromGroup(iamClient, req);
            }
        }

    }

    /**
     * Keyed by user ARN whatever _isNativeIdentityARN is set to; users whose detail map comes back
     * empty are left out. Returns null, not an empty map, for empty input.
     */
    public Map<String, Map<String, Object>> getIAMUsersDetailMap(List<User> userLs, boolean _isNativeIdentityARN) throws AmazonIdentityManagementException, IllegalArgumentException, Exception {

        Map<String, Map<String, Object>> userDetailMap = null;
        if (!Util.isEmpty(userLs)) {
            userDetailMap = new HashMap<String, Map<String, Object>>();
            Map<String, Object> userDetailsObj = null;
            for (User user : userLs) {
                userDetailsObj = getIAMUserDetails(user, _isNativeIdentityARN);
                if (!Util.isEmpty(userDetailsObj))
                    userDetailMap.put(user.getArn(), userDetailsObj);
            }
        }
        return userDetailMap;
    }

    /**
     * Fetches one page only. The marker for the next page is kept in the marker field, so a caller
     * pages by passing that value back in; this is also why one helper instance should not serve
     * two listings at once.
     */
    public Map<String, Map<String, Object>> getAllIamUsers(int pageSize, String marker, boolean _isNativeIdentityARN) {
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
        Map<String, Map<String, Object>> iamUserMap = null;
        try {
            // Reset for each page so that a permission gap found on an earlier page does not carry
            // over.
            isTagsPermissionMissing = false;
            // The user service is built again on every call, unlike the policy service, which is
            // built once and reused.
            _iamUserServ = (IAMUserService) getServiceClass(iamUserServiceClassName);

            ListUsersResult userResult = null;

            userResult = _iamUserServ.getUserListResult(iamClient, null, marker, pageSize);
            // The marker is stored before user details are read, so it reflects the page just
            // fetched even if building the detail map fails afterwards.
            this.marker = userResult.getMarker();

            List<User> iamUserList = _iamUserServ.getUserList(userResult);
            iamUserMap = getIAMUsersDetailMap(iamUserList, _isNativeIdentityARN);
        } catch (Exception e) {
            thowAnExceptionForAggregation(e);
        }

        return iamUserMap;
    }

    /**
     * Only SdkClientException is turned into a ConnectionFailedException here. IAM or
     * Organizations errors with AccessDenied, SignatureDoesNotMatch or InvalidClientTokenId go to
     * the exception service; any other exception is only logged, and the caller then returns its
     * map unchanged, often null.
     */
    public void thowAnExceptionForAggregation(Exception e) {
        log.error("Exception in Aggregation for objectType " + objectType, e);

        // Both exception types share the AmazonServiceException base, so the cast that follows
        // cannot fail.
        if ((e instanceof AmazonIdentityManagementException)
                || (e instanceof AWSOrganizationsException)) {
            AmazonServiceException ex = (AmazonServiceException)e;
            if (ex.getErrorCode().equalsIgnoreCase("AccessDenied")) {
                _exceptionService.handleException(e, null, _currOpType);
            }
            if (ex.getErrorCode().equalsIgnoreCase("SignatureDoesNotMatch")) {
                _exceptionService.handleException(e, null, _currOpType);
            }

            if (ex.getErrorCode().equalsIgnoreCase("InvalidClientTokenId")) {
                _exceptionService.handleException(e, null, _currOpType);
            }
        }
        /* Connection Recovery Logic Exception Handling*/
        if (e instanceof SdkClientException) {
            throw new ConnectionFailedException(e.getMessage(), null, null);
        }
    }

    /**
     * Lists one page of policies. The scope is "AWS" only when objectType equals
     * "AWSManagedPolicy", ignoring case; every other object type lists "Local" policies. A null
     * objectType raises an exception that is caught and passed to thowAnExceptionForAggregation.
     */
    public Map<String, Map<String, Object>> getAllPolicies(int pageSize, String marker, String objectType) {
        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
        Map<String, Map<String, Object>> policyMap = null;
        try {
            isTagsPermissionMissing = false;
            // The policy service is created lazily and reused for later calls.
            if (policyServ == null) {
                policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
            }

            ListPoliciesResult policyResult = null;
            ListPoliciesRequest listPoliciesRequest = new ListPoliciesRequest();
            if (objectType.equalsIgnoreCase("AWSManagedPolicy")) {
                listPoliciesRequest.setScope("AWS");
            } else {
                listPoliciesRequest.setScope("Local");
            }


            policyResult = policyServ.getPolicyListResult(iamClient, listPoliciesRequest, marker, pageSize);

            // Like getAllIamUsers, the next-page marker is stored in the shared marker field.
            this.marker = policyResult.getMarker();

            List<Policy> policyList = policyServ.getPolicyList(policyResult);

            policyMap = getPolicyDetailMap(policyList);

        } catch (Exception e) {
            thowAnExceptionForAggregation(e);
        }

        return policyMap;
    }

    /**
     * A missing policy, reported as NoSuchEntityException, becomes ObjectNotFoundException; every
     * other failure, including the service class failing to load, is wrapped in
     * ConnectorException. Returns null when the service finds no policy without throwing.
     */
    public Map<String, Object> getPolicy(String policyARNToCreate) throws ObjectNotFoundException, ConnectorException, Exception {
        Map<String, Object> policyDetails  = null ;
        try {
            if (policyServ == null) {
                policyServ = (IAMPolicyService) getServiceClass(policyServiceClassName);
            }

            Policy obj = policyServ.getPolicy(iamClient, policyARNToCreate);
            if (obj != null) {
                policyDetails = getPolicyDetail(obj);
            }

        } catch (Exception e) {
            if ( e instanceof NoSuchEntityException ) {
                throw new ObjectNotFoundException("" + policyARNToCreate + " doesn't exist on AWS system- ", e);
            } else {
                throw new ConnectorException("Failed to retrieve policy " + policyARNToCreate + ". Exception -", e);
            }
        }

        return policyDetails;
    }
}
