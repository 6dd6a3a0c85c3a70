/*
 * Converts a principal's SMS on-demand authenticator to and from SMSAttributes for export and
 * import, and disables it on request. Export looks the authenticator up and copies its PIN,
 * status, dates and delivery mechanism. Import rebuilds an authenticator through the factory,
 * checks the imported PIN against the security domain's PIN policy, maps the attributes back and
 * enables it through SMSAuthenticatorAdministration. The data-access, factory and administration
 * beans are fetched from ComponentUtils on each call, while the policy locator and PIN evaluator
 * are injected and must be set before importSMSdata runs.
 */
package com.rsa.authmgr.internal.admin.smsexportimport;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.exportimport.ExportImportSMS;
import com.rsa.authmgr.internal.admin.exportimport.SMSAttributes;
import com.rsa.authmgr.internal.admin.exportimport.impl.ExportImportManagerImpl;
import com.rsa.authmgr.internal.admin.policymgt.ProtectedSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorAdministration;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticatorFactory;
import com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Date;

public class ExportImportSMSImpl implements ExportImportSMS {
	
	 private static TraceLog trace = TraceLog.getTraceLogger(ExportImportManagerImpl.class);

	 protected RuntimePolicyLocator runtimePolicyLocator;
	 
	 protected ProtectedSecretPolicyEvaluator pinPolicyEvaluator;

	public void setRuntimePolicyLocator(RuntimePolicyLocator runtimePolicyLocator) {
		this.runtimePolicyLocator = runtimePolicyLocator;
	}

	public void setPinPolicyEvaluator(ProtectedSecretPolicyEvaluator pinPolicyEvaluator) {
		this.pinPolicyEvaluator = pinPolicyEvaluator;
	}

	
	/**
	 * Returns attributes in every case. A principal without an authenticator gets an object with
	 * only odaEnabled set to FALSE, and the lookup failure is logged at INFO rather than thrown.
	 */
	public SMSAttributes exportSMSdata(GUID principalId) {
		SMSAttributes smsAttributes = new SMSAttributes();
		SMSAuthenticatorAccess smsAuthenticatorAccess = (SMSAuthenticatorAccess) ComponentUtils.getBean("SMSAuthenticatorAccess");
		try {
			SMSAuthenticator smsAuthenticator = smsAuthenticatorAccess.lookupByPrincipalId(principalId);
			smsAttributes.setOdaEnabled(Boolean.TRUE);
	        // Only SMS is exported by name. SMTP and any other mechanism both become an empty
	        // string, which importSMSdata turns back into SMTP.
	        if (smsAuthenticator.getDeliveryMechanism().equals(TransmissionMechanism.SMS))
	        {
	            smsAttributes.setDeliveryMechanism("SMS");
	        }
	        else if (smsAuthenticator.getDeliveryMechanism().equals(TransmissionMechanism.SMTP))
	        {
	        	smsAttributes.setDeliveryMechanism("");
	        }
	        else
	        {
	        	smsAttributes.setDeliveryMechanism("");
	        }
	        smsAttributes.setPinStatus(smsAuthenticator.isPinAdded());	        
	        smsAttributes.setExpirationDate(smsAuthenticator.getExpiration());
	        smsAttributes.setPIN(smsAuthenticator.getPin());
	        smsAttributes.setLastLogin(smsAuthenticator.getLastLogin());
	        smsAttributes.setNewPINMode(smsAuthenticator.isNewPinMode()); 
	        return smsAttributes;
		} catch (DataNotFoundException e1) {
			smsAttributes.setOdaEnabled(Boolean.FALSE);
			trace.log(Level.INFO, "ODA is not enabled for the principal ID"+principalId,e1);
		}
        return smsAttributes;
		
	}
	
	
	/**
	 * Returns false when the factory rejects the principal or expiration date, or when enabling
	 * fails. Both failures are logged at INFO and not thrown.
	 */
	public boolean importSMSdata(Principal userPrincipal, SMSAttributes smsAttributes, GUID securityDomainId) {
		SMSAuthenticatorFactory smsAuthenticatorFactory = (SMSAuthenticatorFactory)ComponentUtils.getBean("SMSAuthenticatorFactory");
		SMSAuthenticator smsAuthenticator = new SMSAuthenticator();
		
		try {
			/* creating sms authnticator object with  user principal and 
			expiration date */
			smsAuthenticator = smsAuthenticatorFactory.buildNewSMSAuthenticator(
					userPrincipal, smsAttributes.getExpirationDate());
		
			// currentDate is taken once and is recorded as the last policy PIN check date when the
			// PIN passes.
			Date currentDate = new Date();
			RuntimeTokenPolicy tokenPolicy = runtimePolicyLocator.locateTokenPolicyBySecurityDomain(securityDomainId);
	        RuntimeProtectedSecretPolicy pinPolicy = tokenPolicy.getRuntimePinPolicy(); 
	        // The imported PIN is validated as a permanent PIN against the PIN policy of the token
	        // policy for securityDomainId. New-PIN mode is cleared and the check date and policy
	        // id are recorded only when the PIN passes and the import is not in new-PIN mode;
	        // otherwise the factory's values stay.
	        PolicyEvaluationResponse response = pinPolicyEvaluator.isSecretValid(pinPolicy, smsAttributes.getPIN(), smsAuthenticator.getId(), PinIndicator.SET_PERM_PIN);
	        if(response.isPolicySatisfied() && !smsAttributes.isNewPINMode())
	      	  {
	      		 // reset new pin mode and last policy pin check date and id
	      		smsAuthenticator.setNewPinMode(false);
	      		smsAuthenticator.setLastPolicyPinCheckDate(currentDate);
	      		smsAuthenticator.setLastPolicyPinCheckId(tokenPolicy.getId());
	      		  
	      	  }
		} catch (InvalidArgumentException e) {
			trace.log(Level.INFO, "Failed to create SMSAuthenticator for principal "+userPrincipal.getUserID(),e);
			return false;
		}
		// The match ignores case, so "sms" also selects SMS. Any other non-empty value leaves the
		// mechanism the factory set and is only logged.
		if(smsAttributes.getDeliveryMechanism().equalsIgnoreCase("SMS")) {
			smsAuthenticator.setDeliveryMechanism(TransmissionMechanism.SMS);
		}
		else if(smsAttributes.getDeliveryMechanism().equalsIgnoreCase("")) {
			smsAuthenticator.setDeliveryMechanism(TransmissionMechanism.SMTP);
		}
		else {
			trace.log(Level.INFO, "Transmession mechanism for the user is not set "+userPrincipal.getUserID());
		}
	      smsAuthenticator.setPin(smsAttributes.getPIN());
	      PinIndicator pinIndicator;
	      // PIN status and new-PIN mode select the indicator. Status true with new-PIN mode gives
	      // SET_TEMP_PIN, status true without it gives SET_PERM_PIN, and status false gives
	      // NO_PIN_UPDATE whatever the mode.
	      if(smsAttributes.isPinStatus())
	    	  {
	    	  	if(smsAttributes.isNewPINMode())
	    	  		pinIndicator = PinIndicator.SET_TEMP_PIN;
	    	  	else
	    	  		pinIndicator = PinIndicator.SET_PERM_PIN;
	    	  }
	      else 
	    	  pinIndicator = PinIndicator.NO_PIN_UPDATE;
	      SMSAuthenticatorAdministration smsAuthenticatorAdministration = (SMSAuthenticatorAdministration)ComponentUtils.getBean("SMSAuthenticatorAdministration");
  	      try {
			// Any exception here, checked or runtime, is logged and turned into a false result.
			smsAuthenticatorAdministration.enableSMS(smsAuthenticator, pinIndicator, smsAttributes.getPIN());
		} catch (Exception e) {
			trace.log(Level.INFO, "Failed to enable SMSAuthenticator for principal ID "+userPrincipal.getUserID(), e);
			trace.log(Level.INFO, "Ignoring the failure and continueing the import");
			return false;
		}
		return true;
	}
		
	/**
	 * Looks up the administration bean and delegates to it; its exceptions reach the caller
	 * unchanged.
	 */
	public void disableSMS(GUID principalId) throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, InvalidArgumentException {
		SMSAuthenticatorAdministration smsAuthenticatorAdministration = (SMSAuthenticatorAdministration)ComponentUtils.getBean("SMSAuthenticatorAdministration");
		smsAuthenticatorAdministration.disableSMS(principalId);
	}
}
