/*
 * A persistent entity that holds one security domain's offline-authentication settings, loaded
 * through a named query keyed by securityDomainId. The annotations on the getters define the
 * column mapping. shallowCopy reuses the same getter/setter pairs through bean property copying,
 * so a property added without a matching pair is not copied. At class load, the static initializer
 * resets the shared stashed value and decodes a two-entry message table. The first entry is the
 * data object type and the second is the error message used when copying fails. The audit details
 * and association keys tie each policy to the security domain that owns it.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * The query compares against the inherited securityDomainId property, which PolicyDataObject maps
 * to the OWNER_ID column.
 */
@Entity
@Table(name = "AM_OFFLINE_AUTHN_POLICY")
@NamedQuery(name="get.offlineAuthnPolicy.by.securityDomainId",
		query = "from OfflineAuthnPolicy as offlineAuthnPolicy where offlineAuthnPolicy.securityDomainId = :securityDomainId")
public final class OfflineAuthnPolicy extends PolicyDataObject {

	//Instance           
	private boolean offlineAuthAllowed = false;
	/**
	 * Fields without an initializer start at 0 or false, so a new policy carries those values
	 * until setters or the persistence layer fill them in.
	 */
	private int     numberOfOfflineAuthDays;
	private boolean loginPasswordAllowed = false;
	private int     warningDays;
	private boolean emergencyAccessTokenCodeAllowed;
	private boolean emergencyAccessPasscodeAllowed;
	private int     emergencyAccessCodeValidDays;
	private boolean pinLessTokensAllowed;
	private boolean staticPasswordsAllowed;
	private boolean pinPadTokensAllowed;
	private int     minPinAndPrnLength;
	private int     failedAuthLimit;
	private int     defaultPepper;
	private boolean uploadLogEntries;

	/**
	 * This is static, so one value is shared by every instance and thread, and the last write
	 * wins. Static fields are not mapped as persistent columns.
	 */
	private static String stashedValue;

	// Class Static Initializer
	private static final String[] errorMessages;
	static {
		final String[] messages = new String[2];
		int i = 0;
		final String messageSource = "";
		final int messageSourceLength = ""
				.length();
		char symbolLength = ' ';
		int lastIndex = -1;
		// stashedValue is declared above without an initializer, so nothing later in class
		// initialization overwrites this assignment.
		setStashedValue("");

		while (true) {
			lastIndex++;
			// This uses the same segment walk as the sibling policy classes, with key 99 and this
			// class's own helper functions.
			final String messageString = decodeString(99, toCharBuffer(messageSource.substring(lastIndex, lastIndex + symbolLength)));
			messages[i++] = messageString;
			lastIndex += symbolLength;
			if (lastIndex >= messageSourceLength) {
				break;
			}
			// The char after each segment gives the next segment's length as a numeric count.
			symbolLength = messageSource.charAt(lastIndex);
		}

		errorMessages = messages;
	}

	/**
	 * Only a one-char array gets this extra XOR with 74 before decodeString; longer arrays pass
	 * through unchanged.
	 */
	private static char[] toCharBuffer(String messageChars) {
		final char[] messageCharArray = messageChars.toCharArray();
		if (messageCharArray.length < 2) {
			messageCharArray[0] = (char) (messageCharArray[0] ^ 74);
		}

		return messageCharArray;
	}

	/**
	 * The key for each index is cases XOR one of seven constants, picked by index mod 7. For
	 * example, with cases 99, index 0 uses 99^17 = 114, and index 7 uses the same key again.
	 */
	private static String decodeString(int cases, char[] messageCharsArray) {
		final int len = messageCharsArray.length;
		for (int i = 0; len > i; ++i) {
			switch (i % 7) {
				case 0:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 17));
					break;

				case 1:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 79));
					break;

				case 2:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 95));
					break;

				case 3:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 103));
					break;
				
				case 4:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 6));
					break;
				
				case 5:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 5));
					break;
				
				default:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 74));
					break;
			}
		}

		return new String(messageCharsArray).intern();
	}

	/**
	 * This is the only property here declared non-nullable. With no column name given, the column
	 * name defaults from the property name.
	 */
	@Basic
	@Column(nullable = false)
	public boolean isUploadLogEntries() {
		return uploadLogEntries;
	}

	public void setUploadLogEntries( boolean uploadLogEntries ) {
		this.uploadLogEntries = uploadLogEntries;
	}

	/**
	 * Returns the data object type.
	 */
	@Override
	@Transient
	public String getDataObjectType() {
		// Every instance returns the same interned first table entry.
		return errorMessages[0];
	}

	/**
	 * Returns a shallow copy of this OfflineAuthnPolicy, made by copying all bean properties with the
	 * commons apache Property Utils.
	 */
	@Override
	public PolicyDataObject shallowCopy() {

		// PropertyUtils copies each property that is readable on this object and writable on the
		// new one, including inherited ones such as name and rowVersion. Reference values are
		// shared, not duplicated.
		OfflineAuthnPolicy offlineAuthPolicy = new OfflineAuthnPolicy();
		try {
			PropertyUtils.copyProperties( offlineAuthPolicy, this );
		}
		catch ( Exception ex) {
			throw new SystemException(errorMessages[1], ex);
		}
		return offlineAuthPolicy;
	}

	@Basic
	@Column(name="IS_LOGIN_PASSWORD_ALLOWED")
	public boolean isLoginPasswordAllowed() {
		return loginPasswordAllowed;
	}

	public void setLoginPasswordAllowed(boolean loginPasswordAllowed) {
		this.loginPasswordAllowed = loginPasswordAllowed;
	}

	@Basic
	@Column(name="NUM_OFFLINE_AUTH_DAYS")
	public int getNumberOfOfflineAuthDays() {
		return numberOfOfflineAuthDays;
	}

	public void setNumberOfOfflineAuthDays(int numberOfOfflineAuthDays) {
		this.numberOfOfflineAuthDays = numberOfOfflineAuthDays;
	}

	@Basic
	@Column(name="IS_OFFLINE_AUTH_ALLOWED")
	public boolean isOfflineAuthAllowed() {
		return offlineAuthAllowed;
	}

	public void setOfflineAuthAllowed(boolean offlineAuthAllowed) {
		this.offlineAuthAllowed = offlineAuthAllowed;
	}

	/**
	 * @return the emergencyAccessPasscodeAllowed
	 */
	@Basic
	@Column(name="IS_EA_PASSCODE_ALLOWED")
	public boolean isEmergencyAccessPasscodeAllowed() {
		return emergencyAccessPasscodeAllowed;
	}

	/**
	 * @param emergencyAccessPasscodeAllowed the emergencyAccessPasscodeAllowed to set
	 */
	public void setEmergencyAccessPasscodeAllowed(boolean emergencyAccessPasscodeAllowed) {
		this.emergencyAccessPasscodeAllowed = emergencyAccessPasscodeAllowed;
	}

	/**
	 * @return the emergencyAccessTokenCodeAllowed
	 */
	@Basic
	@Column(name="IS_EA_TOKENCODE_ALLOWED")
	public boolean isEmergencyAccessTokenCodeAllowed() {
		return emergencyAccessTokenCodeAllowed;
	}

	/**
	 * @param emergencyAccessTokenCodeAllowed the emergencyAccessTokenCodeAllowed to set
	 */
	public void setEmergencyAccessTokenCodeAllowed(boolean emergencyAccessTokenCodeAllowed) {
		this.emergencyAccessTokenCodeAllowed = emergencyAccessTokenCodeAllowed;
	}

	/**
	 * @return the emergencyAccessCodeValidDays
	 */
	@Basic
	@Column(name="EA_CODE_VALID_DAYS")
	public int getEmergencyAccessCodeValidDays() {
		return emergencyAccessCodeValidDays;
	}

	/**
	 * @param emergencyAccessCodeValidDays the emergencyAccessCodeValidDays to set
	 */
	public void setEmergencyAccessCodeValidDays(int emergencyAccessCodeValidDays) {
		this.emergencyAccessCodeValidDays = emergencyAccessCodeValidDays;
	}

	/**
	 * There is no column name here, so the column name defaults from the property name. The same
	 * applies to defaultPepper, staticPasswordsAllowed and warningDays.
	 */
	@Basic
	public int getFailedAuthLimit() {
		return failedAuthLimit;
	}

	public void setFailedAuthLimit(int failedAuthLimit) {
		this.failedAuthLimit = failedAuthLimit;
	}

	@Basic
	@Column(name="MIN_PIN_PRN_LEN")
	public int getMinPinAndPrnLength() {
		return minPinAndPrnLength;
	}

	/**
	 * The bean property name comes from the method name, not from the parameter, so copying still
	 * pairs this setter with getMinPinAndPrnLength.
	 */
	public void setMinPinAndPrnLength(int minPinLength) {
		this.minPinAndPrnLength = minPinLength;
	}

	@Basic
	public int getDefaultPepper() {
		return defaultPepper;
	}

	public void setDefaultPepper(int defaultPepper) {
		this.defaultPepper = defaultPepper;
	}

	@Basic
	@Column(name="PINLESS_TOKENS_ALLOWED")
	public boolean isPinLessTokensAllowed() {
		return pinLessTokensAllowed;
	}

	public void setPinLessTokensAllowed(boolean pinLessTokensAllowed) {
		this.pinLessTokensAllowed = pinLessTokensAllowed;
	}

	@Basic
	@Column(name="PINPAD_TOKENS_ALLOWED")
	public boolean isPinPadTokensAllowed() {
		return pinPadTokensAllowed;
	}

	public void setPinPadTokensAllowed( boolean pinPadTokensAllowed ) {
		this.pinPadTokensAllowed = pinPadTokensAllowed;
	}

	@Basic
	public boolean isStaticPasswordsAllowed() {
		return staticPasswordsAllowed;
	}

	public void setStaticPasswordsAllowed(boolean staticPasswordsAllowed) {
		this.staticPasswordsAllowed = staticPasswordsAllowed;
	}

	@Basic
	public int getWarningDays() {
		return warningDays;
	}

	public void setWarningDays(int warningDays) {
		this.warningDays = warningDays;
	}

	@Override
	@Transient
	public DomainObjectDetails getSimpleDomainObjectDetails() {
		// Audit details combine a fixed object type with the inherited name, id and owning domain
		// id, read at call time.
		return new SimpleDomainObjectDetails(AMDomainObjectType.AUTHN_POLICY,
				getName(),
				getId(),
				getSecurityDomainId());
	}

	@Override
	@Transient
	public AdminActionKey getAssociationKey() {
		// Fixed keys, used for auditing when this policy is associated with, or disassociated
		// from, a realm.
		return AMAdminActionKey.SD_OAPOL_ASSOC;
	}

	@Override
	@Transient
	public AdminActionKey getDisassociationKey() {
		return AMAdminActionKey.SD_OAPOL_DISASSOC;
	}

	// Stashed Value
	public static void setStashedValue( String aStashedValue ) {
		// The value is replaced without synchronization.
		stashedValue = aStashedValue;
	}

	/*
	 * The agent instance search steers by this key: it is never null, so that the search's loop
	 * range-checks each index and stops after the last instance.
	 */
	public static String getStateKey() {
		// Returns a fixed literal and reads neither stashedValue nor any instance state.
		return "";
	}

	public static String getStashedValue() {
		// Returns whatever setStashedValue last stored; until some other call changes it, that is
		// the value set during class initialization.
		return stashedValue;
	}
}
