package eldevan.connector.aws;

import connector.common.Util;
import connector.common.logging.Untraced;
import connector.services.aws.IAMUtil;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import org.apache.commons.logging.Log;

public class AWSConnectorSDK extends AbstractConnector {
	
	
	private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;
	
	// Helper Objects 
	private AWSConnectorHelper _helper;
	
	private boolean _isNativeIdentityARN;
	
	private static Log log;
	
	/** Sets a console password for an IAM user and, if a reset is required, assigns the change-password policy. */
	@Untraced
	private void createPasswordForIAMUser(Map<String, Object> provAttributes)
			throws ConnectorException, Exception {
		if (provAttributes.containsKey("password")) {
			String userName = IAMUtil.getNativeIdentity(Util.otos(provAttributes.get("nativeIdentity")), _isNativeIdentityARN);
			String password = Util.otos(provAttributes.get("password"));
			// A missing PasswordResetRequired means no reset is required, so the change-password
			// policy is not attached.
			boolean passwordResetRequired = provAttributes.containsKey("PasswordResetRequired") ?
					 Util.otob(provAttributes.get("PasswordResetRequired")) : false;
			_helper.createPasswordForIAMUser(userName, password, passwordResetRequired);
			// The policy is attached only after the password is set, so the user can change a
			// password that must be reset.
			if (passwordResetRequired) 
				assignChangePasswordPolicy(userName);
		}
	}
	
	private void assignChangePasswordPolicy(String userName) throws ConnectorException, Exception {
		// When no helper is present the policy step is skipped without error.
		if (null != _helper) {
			String changePasswdPolicyARN = Util.otos(config.getAttribute("changePasswordPolicyARN"));
			// Fall back to the AWS managed change-password policy when none is configured
			changePasswdPolicyARN = Util.isNothing(changePasswdPolicyARN) ? "arn:aws:iam::aws:policy/IAMUserChangePassword" : changePasswdPolicyARN;
			_helper.attachManagedPolicyToUser(changePasswdPolicyARN, userName);
		}
	}

	/**
	 * Creates an IAM user.
	 *
	 * @param provAttributes the prov attributes
	 * @return the string - identifier on AWS account for newly created IAM user.
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	@Untraced
	private String createIAMUser(Map<String, Object> provAttributes) throws ConnectorException, Exception {
		String nativeIdentity = null;
		if (provAttributes.containsKey("UserName")) {
			String userName = Util.otos(provAttributes.get("UserName"));
			String path = provAttributes.containsKey("Path") ? 
					Util.otos(provAttributes.get("Path")) : null;
			String arn = _helper.createUser(userName, path);
			// The value stored as nativeIdentity follows the ARN setting, for example an ARN such
			// as arn:aws:iam::123456789012:user/alice, or just alice. It is written back into the
			// attributes so the password and entitlement steps that follow can find the user.
			nativeIdentity = _isNativeIdentityARN ? arn : userName;
			provAttributes.put("nativeIdentity", nativeIdentity);
		} else {
			// A create request without UserName fails before any IAM call is made.
			throw new ConnectorException("UserName is required for creating an IAM user.");
		}
		return nativeIdentity;
	}

	@Untraced
	private void addRemoveEntitlements(Map<String, Object> provAttributes) throws ConnectorException, Exception {
		if (provAttributes.containsKey("Groups")) {
			// The entitlement types are processed in this fixed order: groups, AWS-managed
			// policies, customer-managed policies, then inline policies. Absent keys are skipped.
			processEntitlementRequests(provAttributes, "Groups");
		}
		if (provAttributes.containsKey("AWSManagedPolicies")) {
			processEntitlementRequests(provAttributes, "AWSManagedPolicies");
		}
		if (provAttributes.containsKey("CustomerManagedPolicies")) {
			processEntitlementRequests(provAttributes, "CustomerManagedPolicies");
		}
		if (provAttributes.containsKey("InlinePolicies")) {
			processEntitlementRequests(provAttributes, "InlinePolicies");
		}
	}

	/**
	 * Process entitlement requests for an IAM User.
	 *
	 * @param accountProvAttrs the account prov attrs
	 * @param entitlementAttrName the entitlement attr name
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	@Untraced
	private void processEntitlementRequests(Map<String, Object> accountProvAttrs, String entitlementAttrName)
			throws ConnectorException, Exception {
		String nativeIdentityForUser = Util.otos(accountProvAttrs.get("nativeIdentity"));
		if (log.isDebugEnabled()){
			log.debug("Provisioning " + entitlementAttrName + " for IAM user : " + nativeIdentityForUser);
		}
		
		String userName = IAMUtil.getNativeIdentity(nativeIdentityForUser, _isNativeIdentityARN);
		@SuppressWarnings("unchecked")
		Map<Item, List<String>> entitlementsToBeAdded = 
									(Map<Item, List<String>>) accountProvAttrs.get(entitlementAttrName);
		// Every entitlement value under one key is handled with the operation of its map key, so
		// one Item's Add or Remove applies to its whole list.
		Iterator<Map.Entry<Item, List<String>>> iterateOverEntitlements = entitlementsToBeAdded.entrySet().iterator();
		while (iterateOverEntitlements.hasNext()) {
			Map.Entry<Item, List<String>> listOfEntitlements = iterateOverEntitlements.next();
			
			Item itemToBeAdded = listOfEntitlements.getKey();
			Item.Operation op = itemToBeAdded.getOperation();
			
			List<String> entitlementsList = listOfEntitlements.getValue();
			for (String entitlementARN : Util.iterate(entitlementsList)) {
				try {
					switchToIndividualAddRemoveMethods(entitlementARN, userName, entitlementAttrName, op);
				} catch (ConnectorException e) {
					// A failure on one entitlement marks only its item as failed and the loop
					// carries on, so the other entitlements in the request are still provisioned.
					// Several failures on the same item add several messages to one result.
					failItemResult(itemToBeAdded, e.getMessage());
					if (log.isErrorEnabled()) {
						log.error("Exception while provisioning " + entitlementAttrName + " : " + entitlementARN +
								" for IAM user: " + nativeIdentityForUser, e);
					}
				}
			}
		}
	}

	/**
	 * Fail item result.
	 *
	 * @param item the item
	 * @param exceptionMessage the exception message
	 */
	private void failItemResult(Item item, String exceptionMessage) {
		Result itemResult = item.getResult();
		if (null == itemResult) {
			// A new result starts as Failed, but an existing result is reused with its status left
			// unchanged and only the message appended.
			itemResult = new Result(Result.Status.Failed);
		} 
		itemResult.add(exceptionMessage);
		item.setResult(itemResult);
	}

	/**
	 * Based on op = Add / Remove , calls respective add or remove method.
	 *
	 * @param entitlementARN the entitlement ARN
	 * @param userName the user name
	 * @param entitlementAttrName the entitlement attr name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void switchToIndividualAddRemoveMethods(String entitlementARN, String userName,
									String entitlementAttrName, Item.Operation op) throws ConnectorException, Exception {
		switch(entitlementAttrName) {
			case "Groups" :
				addRemoveGroups(entitlementARN, userName, op);
				break;
			case "AWSManagedPolicies" :
			// Both managed policy kinds share one attach or detach path and differ only in the ARN
			// they carry.
			case "CustomerManagedPolicies" :
				addRemoveManagedPolicies(entitlementARN, userName, op);
				break;
			case "InlinePolicies" : 
				addRemoveInlinePolicyFromUser(entitlementARN, userName, op);
				break;
			default :
				throw new ConnectorException("Provisioning not supported for entitlement type : " 
						+ entitlementAttrName);
		}
	}
	
	/**
	 * Adds an IAM user to a group, remove iam user from group.
	 *
	 * @param groupName the group name
	 * @param userName the user name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void addRemoveGroups(String groupName, String userName, Item.Operation op) throws ConnectorException, Exception {
		// Group entries may arrive as ARNs or names depending on the group identity setting, and
		// are reduced to the group name the helper needs.
		groupName = IAMUtil.getNativeIdentity(groupName, isNativeIdentityARN("group"));
		
		// Set is treated like Add, so it only adds memberships and never removes ones that are
		// missing from the request.
		if (op == Item.Operation.Add || op == Item.Operation.Set) {
			_helper.addUserToGroup(groupName, userName);
		} else if (op == Item.Operation.Remove) {
			_helper.removeUserFromGroup(groupName, userName);
		}
	}
	
	/**
	 * Adds an IAM user to a managed policy, remove iam user from managed policy.
	 *
	 * @param policyARN the policy ARN
	 * @param userName the user name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void addRemoveManagedPolicies(String policyARN, String userName, Item.Operation op)
			throws ConnectorException, Exception {
		// Set attaches like Add and never detaches policies missing from the request.
		if (op == Item.Operation.Add || op == Item.Operation.Set) { 
			_helper.attachManagedPolicyToUser(policyARN, userName);
		} else if (op == Item.Operation.Remove) { 
			_helper.detachManagedPolicyFromUser(policyARN, userName);
		}
	}
	
	/**
	 * Removes an inline policy from an IAM user; adding one is not supported.
	 *
	 * @param policyARN the policy ARN
	 * @param userName the user name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void addRemoveInlinePolicyFromUser(String policyARN, String userName, Item.Operation op) 
			throws ConnectorException, Exception {
		// Inline policies can only be removed; Add or Set throws, and inside entitlement
		// processing that marks only that item as failed.
		if (op == Item.Operation.Add || op == Item.Operation.Set) {
			throw new ConnectorException("Provisioning Operation " +
					op.name() + " not supported for entitlement type :" + "InlinePolicies");
		} else if (op == Item.Operation.Remove) {
			log.debug("Deleting IAM User's Inline policy :" + policyARN);
			String policyName = IAMUtil.getInlinePolicyName(policyARN);
			// A policy reference with no resolvable inline name is skipped with no error and no
			// item failure.
			if (!Util.isNothing(policyName))
				_helper.deleteInlinePolicyOfIAMUser(userName, policyName);
		}
	}
	
	/**
	 * Removes an inline policy from an IAM group; adding one is not supported.
	 *
	 * @param policyARN the policy ARN
	 * @param groupName the group name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void addRemoveInlinePolicyFromGroup(String policyARN, String groupName, Item.Operation op) 
			throws ConnectorException, Exception {
		if (op == Item.Operation.Add || op == Item.Operation.Set) {
			throw new ConnectorException("Provisioning Operation " +
					op.name() + " not supported for entitlement type :" + "InlinePolicies");
		} else if (op == Item.Operation.Remove) {
			log.debug("Deleting IAM Group's Inline policy :" + policyARN);
			String policyName = IAMUtil.getInlinePolicyName(policyARN);
			if (!Util.isNothing(policyName))
				_helper.deleteInlinePolicyOfIAMGroup(groupName, policyName);
		}
	}
	
	/**
	 * Removes an inline policy from an IAM role; adding one is not supported.
	 *
	 * @param policyARN the policy ARN
	 * @param roleName the role name
	 * @param op the op
	 * @throws ConnectorException the connector exception
	 * @throws Exception the exception
	 */
	private void addRemoveInlinePolicyFromRole(String policyARN, String roleName, Item.Operation op) 
			throws ConnectorException, Exception {
		if (op == Item.Operation.Add || op == Item.Operation.Set) {
			throw new ConnectorException("Provisioning Operation " + op.name() +
					" not supported for entitlement type :" + "InlinePolicies");
		} else if (op == Item.Operation.Remove) {
			log.debug("Deleting IAM Role's Inline policy :" + policyARN);
			String policyName = IAMUtil.getInlinePolicyName(policyARN);
			if (!Util.isNothing(policyName))
				_helper.deleteInlinePolicyOfIAMRole(roleName, policyName);
		}
	}
	
	/**
	 * Response for Remove Permissions request.
	 *
	 * @param nativeId the native id
	 * @param action the action
	 * @throws ConnectorException the connector exception
	 */
	public void removePermissions(String nativeId, String action) throws ConnectorException {
		// These requests are always rejected for this connector.
		throwInvalidRequestException("Remove Permissions");
	}

	/**
	 * Response for Remove Entitlements request.
	 *
	 * @param nativeId the native id
	 * @throws ConnectorException the connector exception
	 */
	public void removeEntitlements(String nativeId) throws ConnectorException {
		throwInvalidRequestException("Remove Entitlements");
	}

	public Result delete(String nativeIdentifier, Map<String, Object> options)
			throws ConnectorException, ObjectNotFoundException {
		_currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.DELETE;
		initialSetUp();
		Result result = new Result(Result.Status.Committed);
		try {
			// Role objects are refused before any lookup or org set-up.
			if ("Role".equals(objectType))
				throwInvalidRequestException("Delete", objectType);
			setUpForOrgProvisioning(nativeIdentifier, null);
			if ("group".equalsIgnoreCase(objectType)) {
				// Whether the native identity is an ARN is worked out per object type, and this
				// overwrites the field that later IAM user calls read.
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				log.info("Deleting IAM group : " + nativeIdentifier);
				_helper.deleteGroup(IAMUtil.getNativeIdentity(nativeIdentifier, _isNativeIdentityARN));
			} else if ("account".equals(objectType)) {
				_isNativeIdentityARN = isNativeIdentityARN(objectType);
				executeDeleteIAMUserReq(nativeIdentifier, options);
			} else {
				throwInvalidRequestException("Delete");
			}
		} catch (ConnectorException e) {
			// The result is filled in and then the exception is rethrown, so the caller gets the
			// exception rather than this failed result. Non-connector exceptions are wrapped.
			setProvisioningResult(result, e.getMessage());
			log.error("Delete operation failed. Exception : ", e);
			throw e;
		} catch (Exception e) {
			setProvisioningResult(result, e.getMessage());
			log.error("Delete operation failed. Exception : ", e);
			throw new ConnectorException(e);
		}
		return result;
	}
	
	/**
	 * Execute delete IAM user req.
	 *
	 * @param nativeIdentity the native identity
	 * @param deleteOptions the delete options
	 * @throws Exception the exception
	 */
	private void executeDeleteIAMUserReq(String nativeIdentity, Map<String, Object> deleteOptions) throws Exception {
		Set<String> associationsNotDeleted = new HashSet<String>();
		// The account is read first so each step sees the current console access, keys,
		// certificates and entitlements, and the IAM user name comes from the read object rather
		// than from the native identity, which may be an ARN.
		Map<String, Object> resourceObject = read(nativeIdentity);
		String userName = Util.otos(resourceObject.get("UserName"));
		if (log.isInfoEnabled())
			log.info("Deleting associations of IAM user: " + nativeIdentity + " ,so as to delete the IAM user.");
		
		// Each association step records a failure in associationsNotDeleted instead of aborting,
		// so all steps run before the user itself is deleted. The user is deleted only when every
		// association step succeeded; otherwise one exception lists every failed association as
		// CSV.
		deleteLoginProfileForIAMUser(userName, resourceObject, associationsNotDeleted);
		deleteAccessKeyForIAMUser(userName, resourceObject, associationsNotDeleted);
		deleteSigningCertsForIAMUser(userName, resourceObject, associationsNotDeleted);
		deleteSSHPublicKeysForIAMUser(userName, resourceObject, associationsNotDeleted);
		deleteServiceSpecificCredsForIAMUser(userName, resourceObject, associationsNotDeleted);
		
		// Only zero is assigned here; from this point the helper's retries for a temporarily
		// unmodifiable entity are disabled for MFA deactivation, entitlement detaching and the
		// final user deletion. The credential deletions above still run with whatever retry count
		// the helper held before.
		_helper.entityTemporarilyUnmodifiableMaxRetry = 0;
		deactivateMFADeviceForIAMUser(userName, resourceObject, associationsNotDeleted);
		detachUserEntitlements(userName, resourceObject, associationsNotDeleted);

		if (associationsNotDeleted.size() == 0) {
			_helper.deleteIAMUser(userName);
		} else {
			String exceptionMessage = "Cannot delete the IAM user: " + nativeIdentity + 
					" because there were exceptions while deleting/detaching its  associations." + 
					" The associations being : " + Util.setToCsv(associationsNotDeleted);
			throw new ConnectorException(exceptionMessage);
		}
	
	}

	/**
	 * Delete login profile for IAM user.
	 *
	 * @param userName the user name
	 * @param resourceObject the resource object
	 * @param associationsNotDeleted the associations not deleted
	 * @throws Exception the exception
	 */
	private void deleteLoginProfileForIAMUser(String userName, Map<String, Object> resourceObject,
			Set<String> associationsNotDeleted) throws Exception {
		String consoleAccess = Util.otos(resourceObject.get("ConsoleAccess"));
		// Console access is deleted only when the read object reports it as Enabled, compared
		// without regard to case.
		if (!Util.isNothing(consoleAccess) && consoleAccess.equalsIgnoreCase("Enabled")) {
			log.debug("Deleting IAM user's console access.");
			try {
				_helper.deletePasswordForIAMUser(userName);
			} catch (ConnectorException e) {
				// Continue on failure and add the element being deleted here to the set
				// to avoid the current IAM user object from deletion.
				log.error("Unable to delete console access for IAM user: " + Util.otos(resourceObject.get("ARN")), e);
				// The failed association is recorded instead of thrown, and this blocks the user
				// deletion later.
				associationsNotDeleted.add("ConsoleAccess");
			}
		}
	}
}
