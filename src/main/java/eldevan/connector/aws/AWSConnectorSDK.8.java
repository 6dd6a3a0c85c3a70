package eldevan.connector.aws;

import connector.common.Util;
import connector.services.aws.IAMUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorSDK
  extends AbstractConnector
{

  /* Whether native identities are given as ARNs. */
  private boolean _isNativeIdentityARN;
  private AWSConnectorHelper _helper;
  private List<String> _addOpEntitlemetsList;
  private List<String> _removeOpEntitlemetsList;
  
  /**
   * Detaches every MFA device listed under "Multi-Factor Authentication Device" for the IAM user.
   * A failed detach is logged and recorded in failedAssociationRemovalSet, and the loop goes on to
   * the next device, so one bad device never stops the rest.
   */
  private void deactivateMFADeviceForIAMUser(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws Exception
  {
    List<Map<String, Object>> mfaDevices = (List<Map<String, Object>>) iamUserDetails.get("Multi-Factor Authentication Device");
    if(!Util.isEmpty(mfaDevices))
    {
      log.debug("Detaching the MFA device associated with IAM user.");
      for(Map<String, Object> mfaDevice : Util.iterate(mfaDevices))
      {
        try
        {
          _helper.detachMFADeviceForIAMUser(userName, Util.otos(mfaDevice.get("SerialNumber")));
        }
        catch(ConnectorException ce)
        {
          log.error("Unable to detach MFA device with serial number " + Util.otos(mfaDevice.get("SerialNumber")) + " for IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("Multi-Factor Authentication Device");
        }
      }
    }
  }
  
  /**
   * Deletes each access key listed under "Access Keys". A failure adds "Access Keys" to
   * failedAssociationRemovalSet once, however many keys fail, because the set keeps no duplicates.
   */
  private void deleteAccessKeyForIAMUser(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws Exception
  {
    List<Map<String, Object>> accessKeys = (List<Map<String, Object>>) iamUserDetails.get("Access Keys");
    if(!Util.isEmpty(accessKeys))
    {
      log.debug("Deleting IAM user's access keys.");
      for(Map<String, Object> accessKey : Util.iterate(accessKeys))
      {
        try
        {
          _helper.deleteAccessKeyForIAMUser(userName, Util.otos(accessKey.get("AccessKeyId")));
        }
        catch(ConnectorException ce)
        {
          log.error("Unable to delete access key with access key id: " + Util.otos(accessKey.get("AccessKeyId")) + " for IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("Access Keys");
        }
      }
    }
  }
  
  /**
   * Deletes each signing certificate of the user, using the same collect-failures-and-continue
   * pattern as the other removal helpers.
   */
  private void deleteSigningCertsForIAMUser(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws Exception
  {
    List<Map<String, Object>> signingCertificateList = (List<Map<String, Object>>) iamUserDetails.get("Signing Certificates");
    if(!Util.isEmpty(signingCertificateList))
    {
      log.debug("Deleting signing certificates associated with an IAM user.");
      for(Map<String, Object> signingCertificate : Util.iterate(signingCertificateList))
      {
        try
        {
          _helper.deleteSigningCertificateForIAMUser(userName, Util.otos(signingCertificate.get("CertificateId")));
        }
        catch(ConnectorException ce)
        {
          log.error("Unable to delete signing certificate with certificate-id: " + Util.otos(signingCertificate.get("CertificateId")) + " associated with IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("Signing Certificates");
        }
      }
    }
  }
  
  /**
   * Deletes the user's CodeCommit SSH public keys, keyed by "SSHKeyId". A missing or empty list
   * does nothing.
   */
  private void deleteSSHPublicKeysForIAMUser(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws Exception
  {
    List<Map<String, Object>> sshPublicKeyList = (List<Map<String, Object>>) iamUserDetails.get("AWS CodeCommit SSH Keys");
    if(!Util.isEmpty(sshPublicKeyList))
    {
      log.debug("Deleting SSH public keys associated with an IAM user.");
      for(Map<String, Object> sshPublicKey : Util.iterate(sshPublicKeyList))
      {
        try
        {
          _helper.deleteSSHPublicKeyForIAMUser(userName, Util.otos(sshPublicKey.get("SSHKeyId")));
        }
        catch(ConnectorException ce)
        {
          log.error("Unable to delete SSH public key with ssh key id " + Util.otos(sshPublicKey.get("SSHKeyId")) + " associated with IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("AWS CodeCommit SSH Keys");
        }
      }
    }
  }
  
  /**
   * Deletes the user's CodeCommit HTTPS service-specific credentials, keyed by "CredentialId".
   */
  private void deleteServiceSpecificCredsForIAMUser(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws Exception
  {
    List<Map<String, Object>> serviceSpecificCredentials = (List<Map<String, Object>>) iamUserDetails.get("AWS CodeCommit HTTPS Credentials");
    if(!Util.isEmpty(serviceSpecificCredentials))
    {
      log.debug("Deleting service specific credentials for IAM user.");
      for(Map<String, Object> serviceSpecificCredential : Util.iterate(serviceSpecificCredentials))
      {
        try
        {
          _helper.deleteServiceSpecificCredsForIAMUser(userName, Util.otos(serviceSpecificCredential.get("CredentialId")));
        }
        catch(ConnectorException ce)
        {
          log.error("Unable to delete service specific credential with credential-id: " + Util.otos(serviceSpecificCredential.get("CredentialId")) + " for IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("AWS CodeCommit HTTPS Credentials");
        }
      }
    }
  }
  
  /**
   * Removes every entitlement listed in iamUserDetails: managed policies, groups and inline
   * policies. Each category records its own name in failedAssociationRemovalSet on failure, so the
   * caller can tell which kinds of association are left behind. An empty or null details map does
   * nothing.
   */
  private void detachUserEntitlements(String userName, Map<String, Object> iamUserDetails,Set<String> failedAssociationRemovalSet)throws ConnectorException, Exception
  {
    if(!Util.isEmpty(iamUserDetails))
    {
      for(String managedPolicy : Util.iterate(Util.otol(iamUserDetails.get("AWSManagedPolicies"))))
      {
        log.debug("Detaching AWSManagedPolicies: " + managedPolicy);
        try
        {
          _helper.detachManagedPolicyFromUser(managedPolicy, userName);
        }
        catch(ConnectorException ce)
        {
          log.error("Exception in detaching " + managedPolicy +  " from IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("AWSManagedPolicies");
        }
      }
      for(String managedPolicy : Util.iterate(Util.otol(iamUserDetails.get("CustomerManagedPolicies"))))
      {
        log.debug("Detaching CustomerManagedPolicies: " + managedPolicy);
        try
        {
          _helper.detachManagedPolicyFromUser(managedPolicy, userName);
        }
        catch(ConnectorException ce)
        {
          log.error("Exception in detaching " + managedPolicy + " from IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("CustomerManagedPolicies");
        }
      }
      for(String group : Util.iterate(Util.otol(iamUserDetails.get("Groups"))))
      {
        log.debug("Detaching Groups: " + group);
        try
        {
          // Group values may be ARNs, so they are reduced to the form the removal call expects,
          // according to _isNativeIdentityARN.
          _helper.removeUserFromGroup(IAMUtil.getNativeIdentity(group, _isNativeIdentityARN), userName);
        }
        catch(ConnectorException ce)
        {
          log.error("Exception in detaching " + group + " from IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("Groups");
        }
      }
      for(String inlinePolicy : Util.iterate(Util.otol(iamUserDetails.get("InlinePolicies"))))
      {
        log.debug("Deleting IAM user's: InlinePolicies: " + inlinePolicy);
        try
        {
          // An inline policy whose name cannot be extracted is skipped silently, with no failure
          // recorded.
          String inlinePolicyName = IAMUtil.getInlinePolicyName(inlinePolicy);
          if(!Util.isNothing(inlinePolicyName))
          {
            _helper.deleteInlinePolicyOfIAMUser(userName, inlinePolicyName);
          }
        }
        catch(ConnectorException ce)
        {
          log.error("Exception in detaching " + inlinePolicy + " from IAM user: " + Util.otos(iamUserDetails.get("ARN")), ce);
          failedAssociationRemovalSet.add("InlinePolicies");
        }
      }
    }
  }
  
  /**
   * The order matters. The attribute map must be built and given the nativeIdentity before either
   * entitlement step reads it. The role is read back at the end, so the result reflects the state
   * after both steps.
   */
  private Map<String, Object> updateIAMRoleAndAddRemoveEntitlements(String nativeIdentity, List<Item> items)throws ConnectorException, Exception
  {
    Map<String, Object> provAttributes = null;
    provAttributes = prepareRoleProvAttrMap(items);
    provAttributes.put("nativeIdentity", nativeIdentity);
    addRemoveRoleEntitlement(provAttributes);
    processGroupEntitlements(provAttributes);
    return read(nativeIdentity);
  }

  
  /**
   * 
   * Method : addRemoveRoleEntitlement
   * @param  paramAccountProvAttrs
   * @throws Exception
   */
  public void addRemoveRoleEntitlement(Map<String, Object> paramAccountProvAttrs) throws Exception
  {
    // Holds both AWS and customer managed policy requests, because prepareRoleProvAttrMap stores
    // both under "managedPolicies".
    Map<Item, List<String>> polciyItemMap = (Map<Item, List<String>>)paramAccountProvAttrs.get("managedPolicies");
    boolean isSetOpAvailable = false;
    if(!Util.isEmpty(polciyItemMap))
    {
      String principalNativeIdentity = Util.otos(paramAccountProvAttrs.get("nativeIdentity"));
      String principalName = IAMUtil.getNativeIdentity(principalNativeIdentity);
      List<String> grpEntitlementList = null;
      // Fills _addOpEntitlemetsList and _removeOpEntitlemetsList from the requests, and reports
      // whether any Set operation was present.
      isSetOpAvailable = segregatePoliciesAsPerOperation(polciyItemMap);
      // The current entitlements are fetched only for a Set operation. Those current policies are
      // then appended to the remove list below, before any attach runs. Attaching afterwards means
      // a policy that is both current and requested ends up attached.
      if(isSetOpAvailable)
      {
        grpEntitlementList = getGroupEntilements(principalNativeIdentity, paramAccountProvAttrs);
      }
      if(!Util.isEmpty(grpEntitlementList))
      {
        // Both list fields persist on the instance, so entries added here stay for later calls
        // unless segregatePoliciesAsPerOperation resets them.
        if(Util.isEmpty(_removeOpEntitlemetsList))
        {
          _removeOpEntitlemetsList = new ArrayList<String>();
        }
        _removeOpEntitlemetsList.addAll(grpEntitlementList);
      }
      if(!Util.isEmpty(_removeOpEntitlemetsList))
      {
        for(String policyArn : _removeOpEntitlemetsList)
        {
          // Any exception from detach or attach propagates and aborts the remaining policies.
          // There is no per-policy failure collection here.
          _helper.detachRoleManagedPolicy(policyArn, principalName);
        }
      }
      if(!Util.isEmpty(_addOpEntitlemetsList))
      {
        for(String policyArn : _addOpEntitlemetsList)
        {
          _helper.attachManagedPolicyToRole(policyArn, principalName);
        }
      }
    }
  }//End of method : addRemoveRoleEntitlement

  /**
   * 
   * Method : prepareRoleProvAttrMap
   * This will iterate the given map and based on the item name, will put the value of the item in attrMap
   * With key as item name.
   * @param paramItemList
   * @return
   */
  public Map<String, Object> prepareRoleProvAttrMap(List<Item> paramItemList)
  {
    Map<String, Object> attrMap = new HashMap<String, Object> ();
    String itemName = null;
    String value = null;
    String accountID = null;
    String roleName = null;
    for (Item item : paramItemList)
    {
      itemName = item.getName();
      if(itemName.equalsIgnoreCase("RoleName"))
      {
        roleName = (String)item.getValue();
        attrMap.put("RoleName", roleName);
      }
      else if(itemName.equalsIgnoreCase("Path"))
      {
        value = (String)item.getValue();
        attrMap.put("Path", value);
      }
      else if(itemName.equalsIgnoreCase("AccountId"))
      {
        value = (String)item.getValue();
        accountID = value;
        attrMap.put("AccountId", value);
      }
      else if(itemName.equalsIgnoreCase("AWSManagedPolicies"))
      {
        attrMap.put("AWSManagedPolicies", "found");
        populateEntitlementReqInMap(attrMap, item, "managedPolicies");
      }
      else if(itemName.equalsIgnoreCase("CustomerManagedPolicies"))
      {
        attrMap.put("CustomerManagedPolicies", "found");
        populateEntitlementReqInMap(attrMap, item, "managedPolicies");
      }
      else if(item.getName().equalsIgnoreCase("InlinePolicies"))
      {
        populateEntitlementReqInMap(attrMap, item, "InlinePolicies");
      }
    }
    return attrMap;
  }
  
  private void processGroupEntitlements(Map<String, Object> accountProvAttrs)throws ConnectorException, Exception
  {
    // Inline policies are the only requests handled through the per-item path.
    if(accountProvAttrs.containsKey("InlinePolicies") && accountProvAttrs.get("InlinePolicies") != null)
    {
      processGroupEntitlementRequests(accountProvAttrs, "InlinePolicies");
    }
  }
  
  /**
   * Processes each requested item on its own. A ConnectorException fails only that item through
   * failItemResult, and the remaining items are still processed.
   */
  private void processGroupEntitlementRequests(Map<String, Object> accountProvAttrs, String entitlementAttrName)throws ConnectorException, Exception
  {
    String nativeIdentity = Util.otos(accountProvAttrs.get("nativeIdentity"));
    String nativeIdentityName = IAMUtil.getNativeIdentity(nativeIdentity, _isNativeIdentityARN);
    Map<Item, List<String>> entitlementsToBeAdded = (Map<Item, List<String>>)accountProvAttrs.get(entitlementAttrName);
    Iterator<Map.Entry<Item, List<String>>> iterateOverEntitlements = entitlementsToBeAdded.entrySet().iterator();
    while(iterateOverEntitlements.hasNext())
    {
      Map.Entry<Item, List<String>> entry = iterateOverEntitlements.next();
      Item itemToBeAdded = entry.getKey();
      try
      {
        Item.Operation operation = itemToBeAdded.getOperation();
        List<String> entitlementList = entry.getValue();
        log.debug("Operation-->" + operation + " entitlements->" + entitlementList + "for groupame " + nativeIdentityName);
        // A Set is turned into a Remove of the surplus entitlements when
        // removeGroupEntitlementList returns any. Otherwise the original Set and list are passed
        // on unchanged.
        if(Item.Operation.Set.equals(operation))
        {
          List<String> groupEntitlementTobeRemoved = removeGroupEntitlementList(entitlementList, nativeIdentityName, nativeIdentity, entitlementAttrName);
          if (!Util.isEmpty(groupEntitlementTobeRemoved))
          {
            operation = Item.Operation.Remove;
            entitlementList = groupEntitlementTobeRemoved;
          }
        }
        for (String entitlementName : Util.iterate(entitlementList))
        {
          switchToIndividualGroupAddRemoveMethods(entitlementName, nativeIdentityName, entitlementAttrName, operation);
        }
      }
      catch(ConnectorException ce)
      {
        failItemResult(itemToBeAdded, ce.getMessage());
        if (log.isErrorEnabled())
        {
          log.error("Exception while provisioning "+ entitlementAttrName +" ,for IAM principal: " + nativeIdentity, ce);
        }
      }
    }
  }
  private static Log log = LogFactory.getLog(AWSConnectorSDK.class); 
}
