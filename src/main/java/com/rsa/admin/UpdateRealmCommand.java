package com.rsa.admin;

import com.rsa.admin.data.RealmModificationDTO;
import com.rsa.admin.data.SecurityDomainDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.NameValuePair;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.SecurityDomainPolicyAssociationDispatcher;
import com.rsa.ims.admin.data.PolicyTypeGuidPair;
import com.rsa.ims.admin.data.PolicyTypeGuidPairHelper;
import com.rsa.ims.admin.data.SecurityDomainPoliciesDTO;
import com.rsa.ims.common.validation.CompositeValidator;
import com.rsa.ims.common.validation.NullValidator;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

/**
 * Updates the top level security domain (realm) object. The supported operations
 * are:
 * <ul>
 * <li>modify attributes of the top level security domain</li>
 * <li>modify the policies of the top level security domain</li>
 * <li>modify identity source links. One could link or unlink (or both)
 * identity sources for the realm.</li>
 * </ul>
 * 
 */
public class UpdateRealmCommand extends TargetableCommand {
	private static final long serialVersionUID = 814422485630224500L;

	// Variables that make the command
	private RealmModificationDTO realmModification = null;

	/**
	 * @see com.rsa.command.TargetableCommand#execute()
	 */
	@Override
	public void execute() throws InsufficientPrivilegeException,
			DataNotFoundException, ConcurrentUpdateException,
			InvalidArgumentException, DuplicateDataException, CommandException,
			SystemException {
		super.execute();
	}

	/**
	 * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
	 */
	@Override
	public void execute(CommandTarget cmdTarget)
			throws InsufficientPrivilegeException, DataNotFoundException,
			ConcurrentUpdateException, InvalidArgumentException,
			DuplicateDataException, CommandException, SystemException {
		super.execute(cmdTarget);
	}

	@Override
	protected void performExecute() throws InsufficientPrivilegeException,
			DataNotFoundException, ConcurrentUpdateException,
			InvalidArgumentException, DuplicateDataException {
		try {
			SecurityDomainAdministration secDomAdmin = (SecurityDomainAdministration) ComponentUtils
					.getBean("SecurityDomainAdministration");

			PrincipalAdministration principalAdmin = (PrincipalAdministration) ComponentUtils
					.getBean("PrincipalAdministration");

			SecurityDomainPolicyAssociationDispatcher policyManager = (SecurityDomainPolicyAssociationDispatcher) ComponentUtils
					.getBean("SecurityDomainPolicyAssociationDispatcher");

			// Get the Security Domain object
			SecurityDomain bizDTO = SecurityDomainConverter
					.getBizDTO(realmModification.getTopLevelDomain());

			SecurityDomainDTO securityDomain = realmModification
					.getTopLevelDomain();
			GUID domainId = bizDTO.getKey();
			// validate realm update arguments
			secDomAdmin.validateTopLevelDomainArgs(bizDTO);

			// now check policy, if policies have been updated
			SecurityDomainPoliciesDTO policyDTO = policyManager
					.getPoliciesForSecurityDomain(domainId);

			// convert dto attached with security domain to similar business
			// object
			PolicyTypeGuidPair[] sdPolicies = PolicyTypeGuidPairHelper
					.convert(securityDomain.getPolicies());
			// compare to see if there are any changes
			boolean updatePolicy = PolicyTypeGuidPairHelper.checkPolicyDelta(
					policyDTO.getPolicies(), sdPolicies);

			if (updatePolicy) {
				// if there are changes, try to update the policies
				SecurityDomainPoliciesDTO delta = new SecurityDomainPoliciesDTO();
				delta.setPolicies(sdPolicies);
				delta.setSdGuid(domainId);
				policyManager.setPoliciesForSecurityDomain(domainId, delta);
			}

			GUID[] unlinkIdentSrcs = null;
			int unlinkCnt = SecurityDomainConverter
					.identSrcUnlinkCount(realmModification);
			if (unlinkCnt > 0) {
				unlinkIdentSrcs = new GUID[unlinkCnt];

				// the current admin must be logged in, and must not unlink
				// the identity source the admin belongs to
				RSAPrincipal principal = (RSAPrincipal) SecurityContext
						.getCurrentPrincipal();
				if (principal == null || SecurityContext.isAnonymous(principal))
					throw new com.rsa.common.InsufficientPrivilegeException(
							"Insufficient privileges",
							"INSUFFICIENT_PRIVILEGE");
				Principal adminPrincipal = principalAdmin.trustedLookup(principal
						.getGuid());

				NameValuePair[] identSrcArgs = realmModification
						.getUnlinkIdentitySrc();
				String[] identSourcesArgs = realmModification
						.getUnlinkIdentitySources();
				for (int i = 0; i < unlinkCnt; i++) {
					if (identSourcesArgs != null && identSourcesArgs.length > 0)
						unlinkIdentSrcs[i] = SecurityDomainConverter
								.extractIdentSrcGuid(identSourcesArgs[i]);
					else
						unlinkIdentSrcs[i] = SecurityDomainConverter
								.extractIdentSrcGuidNameValuePair(identSrcArgs[i]);
					// The currently logged in admin cannot unlink from the
					// logged in admin's identity source
					if (unlinkIdentSrcs[i].equals(adminPrincipal
							.getIdentitySource())) {
						throw new com.rsa.common.InsufficientPrivilegeException(
								"Cannot unlink an identity source that you belong to",
								"INSUFFICIENT_PRIVILEGE_REALM_UPDATE");
					}
				}

				secDomAdmin.validateIdentitySourceUnlink(unlinkIdentSrcs);
			}

			// convert the identity sources to link to GUIDs
			GUID[] linkIdentSrcs = GUID
					.toGuidArray(realmModification.getLinkIdentitySrc());
			// Do a validation on the linked identity sources,
			// to verify that no null or "emptyString GUID" was passed in
			if (linkIdentSrcs != null) {
				for (int i = 0; i < linkIdentSrcs.length; i++) {
					if (linkIdentSrcs[i] == null) {
						throw new InvalidArgumentException(
								"Empty, null or invalid identity source guid value.",
								"SECURITY_DOMAIN_IDENTSRC_INVALID_GUID");
					}
				}
			}
			secDomAdmin.updateTopLevelSecurityDomain(bizDTO, unlinkIdentSrcs,
					linkIdentSrcs);

		} catch (com.rsa.common.InsufficientPrivilegeException ipe) {
			throw new InsufficientPrivilegeException(ipe);
		} catch (com.rsa.common.ConcurrentUpdateException ce) {
			throw new ConcurrentUpdateException(ce);
		} catch (com.rsa.common.DataNotFoundException de) {
			throw new DataNotFoundException(de);
		} catch (com.rsa.common.InvalidArgumentException ia) {
			throw new InvalidArgumentException(ia);
		} catch (com.rsa.common.DuplicateDataException de) {
			throw new DuplicateDataException(de);
		}
		catch (GUID.UnknownGUIDTypeException exc) {
			throw new InvalidArgumentException(exc.getMessage(),
					"INVALID_GUID");
		}
	}

	@Override
	protected boolean hasReturnResult() {
		return false;
	}

	/**
	 * Determine if the command is ready to call the execute method on the
	 * command target.
	 * 
	 * @return true if the command is ready to call the execute method on the
	 *         command target, false otherwise
	 */
	@Override
	protected boolean isReadyToCallExecute() {
		// If the modification object is null, we can return right away.
		if (realmModification == null)
			return false;

		// Call all the "populated" checkers
		return realmModification.checkPopulated();
	}

	/**
	 * Reset all the fields to make this command reusable
	 */
	@Override
	public void reset() {
		realmModification = null;
	}

	// Property accessors

	@CompositeValidator(excludeFields = "")
	@NullValidator
	public RealmModificationDTO getRealmModification() {
		return realmModification;
	}

	public void setRealmModification(RealmModificationDTO modifyDTO) {
		reset();
		this.realmModification = modifyDTO;
	}
}
