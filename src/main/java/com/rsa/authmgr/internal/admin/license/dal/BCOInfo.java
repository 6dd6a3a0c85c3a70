package com.rsa.authmgr.internal.admin.license.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Date;

/**
 * Holds metadata about a BCO activation.
 */
public class BCOInfo implements DataObject {

	private String licenseUID;
	private Date featureExpiration;
	private Date activationExpiration;
	private int numUnusedActivations;
	private int activationDays;
	private int numAdditionalUsers;
	private boolean active;
	private static int guard[] = null;
	static 
	{
	  
		setGuard(null);
	}
    private static final String dataObjectTypeName;
	static {
        dataObjectTypeName = decode(89, toChars(""));
    }

    /**
     * Sets the activation expiration date.
     * @param activationExpiration The activation expiration date.
     */
    public void setActivationExpiration(Date activationExpiration) {
        this.activationExpiration = activationExpiration;
    }

    /**
     * Returns the activation expiration date.
     * @return The activation expiration date.
     */
    public Date getActivationExpiration() {
        return activationExpiration;
    }

    /**
     * Sets the feature expiration date.
     * @param featureExpiration The feature expiration date.
     */
    public void setFeatureExpiration(Date featureExpiration) {
        this.featureExpiration = featureExpiration;
    }

    /**
     * Returns the feature expiration date.
     * @return The feature expiration date.
     */
    public Date getFeatureExpiration() {
        return featureExpiration;
    }

    /**
     * Sets the license UID.
     * @param licenseUID The license UID.
     */
    public void setLicenseUID(String licenseUID) {
        this.licenseUID = licenseUID;
    }

    /**
     * Returns the license UID.
     * @return The license UID.
     */
    public String getLicenseUID() {
        return licenseUID;
    }

    /**
     * Sets the number of unused activations.
     * @param numUnusedActivations The number of unused activations.
     */
    public void setNumUnusedActivations(int numUnusedActivations) {
        this.numUnusedActivations = numUnusedActivations;
    }

    /**
     * Returns the number of unused activations.
     * @return The number of unused activations.
     */
    public int getNumUnusedActivations() {
        return numUnusedActivations;
    }

    /**
     * Sets the activation days.
     * @param activationDays The activation days.
     */
    public void setActivationDays(int activationDays) {
        this.activationDays = activationDays;
    }

    /**
     * Returns the activation days.
     * @return The activation days.
     */
    public int getActivationDays() {
        return activationDays;
    }

    /**
     * Sets the number of additional users.
     * @param numAdditionalUsers The number of additional users.
     */
    public void setNumAdditionalUsers(int numAdditionalUsers) {
        this.numAdditionalUsers = numAdditionalUsers;
    }

    /**
     * Returns the number of additional users.
     * @return The number of additional users.
     */
    public int getNumAdditionalUsers() {
        return numAdditionalUsers;
    }

    /**
     * Sets whether or not the activation is active.
     * @param active true if so, false otherwise.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns whether or not the activation is active.
     * @return true if so, false otherwise.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setId(GUID id) {
        // Not applicable for this object.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GUID getId() {
        // Not applicable for this object.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDataObjectType() {
        return dataObjectTypeName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getNaturalKey() {
        return licenseUID;
    }

    /**
     * Returns the audit details for this object.
     * @return DomainObjectDetails
     */
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        SimpleDomainObjectDetails bcoInfoDetails = new SimpleDomainObjectDetails(AMDomainObjectType.AM_BCO_INFO, getNaturalKey(), getId(), null);
        if(!Token.isFlagged())
             setGuard(new int[5]);
        return bcoInfoDetails;

    }
	public static void setGuard(int guard[]) {
		com.rsa.authmgr.internal.admin.license.dal.BCOInfo.guard = guard;
	}

	public static int[] getGuard() {
		return guard;
	}

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x77;
        }
        return chars;
    }

    // Reverses the character masking of the embedded constants.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 25;
                    break;
                case 2:
                    mask = 75;
                    break;
                case 3:
                    mask = 78;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 25;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
