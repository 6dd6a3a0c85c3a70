package com.rsa.authmgr.internal.admin.license;

import com.rsa.authmgr.internal.admin.license.dal.BCOInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.license.InvalidLicenseException;

import java.text.ParseException;
import java.util.Collection;

/**
 * Defines the BCO activation administration operations.
 */
public interface BCOActivationAdministration {
    /**
     * The bean name.
     */
    String BEAN_NAME = "BCOActivationAdministration"; //$NON-NLS-1$

    /**
     * Activates the specified BCO license string.
     * @param license the BCO license to activate.
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException if the admin has insufficient privilege.
     * @throws InvalidArgumentException if license string is invalid or null
     * @throws InvalidLicenseException when the license is somehow invalid.
     * @throws ParseException if the license string is not parseable.
     * @throws ConcurrentUpdateException if optimistic locking fails.
     * @throws DuplicateDataException
     * @throws SystemException
     */
    void activateBCO(String license) throws ConcurrentUpdateException, DuplicateDataException, InvalidArgumentException, SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidLicenseException, ParseException;

    /**
     * Retrieves all the licensed BCO instances.
     * @return A collection of licensed BCO instances.
     * @throws InsufficientPrivilegeException if the admin has insufficient privilege.
     * @throws InvalidArgumentException if license string is invalid
     * @throws InvalidLicenseException when the license is somehow invalid.
     * @throws ParseException if the license string is not parseable.
     * @throws DataNotFoundException
     * @throws SystemException
     */
    Collection<BCOInfo> getLicensedBCO() throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, InvalidLicenseException, SystemException, ParseException;

    /**
     * Indicates the number of licensed BCO users.
     * @return the number of licensed BCO users.
     * @throws InsufficientPrivilegeException if the admin has insufficient privilege.
     * @throws InvalidArgumentException if license string is invalid
     * @throws DataNotFoundException
     * @throws InvalidLicenseException when the license is somehow invalid.
     * @throws SystemException
     * @throws ParseException if the license string is not parseable.
     */
    int getActiveBcoUserCount() throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, InvalidLicenseException, SystemException, ParseException;

    /**
     * Deactivates the BCO activations.
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     * @throws ConcurrentUpdateException
     * @throws InvalidArgumentException
     */
    void deactivateBCO() throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException;

    /**
     * Delete BCO activations.
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     * @throws ObjectInUseException
     * @throws ConcurrentUpdateException
     * @throws InvalidArgumentException
     */
    void deleteBCOActivations() throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException, ObjectInUseException;

    /**
     * Whether a BCO instance is activated.
     * @return true if so, false otherwise.
     * @throws InvalidArgumentException if license string is invalid
     * @throws ParseException if the license string is not parseable.
     * @throws DataNotFoundException
     * @throws InvalidLicenseException when the license is somehow invalid.
     * @throws SystemException
     */
    boolean isBCOActivated() throws InvalidArgumentException, DataNotFoundException, InvalidLicenseException, SystemException, ParseException;

    /**
     * Retrieves info for an active BCO, if any.
     * @return info for an active BCO, null if none.
     * @throws InvalidLicenseException when the license is somehow invalid.
     * @throws ParseException if the license string is not parseable.
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     * @throws InsufficientPrivilegeException
     */
    BCOInfo getActiveBCOActivation() throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, InvalidLicenseException, ParseException;

    /**
     * Attempts to activate the supplied BCO licenses and returns those that come back with errors.
     * @param licenses An array of license string to activate.
     * @return An collection of the rejected BCO licenses and their reasons for rejection.
     * @throws InsufficientPrivilegeException if the admin has insufficient privilege.
     * @throws InvalidArgumentException if license string is invalid
     * @throws InvalidLicenseException when any of the licenses are somehow invalid.
     * @throws ParseException if any of the license strings are not parseable.
     * @throws DataNotFoundException
     * @throws ConcurrentUpdateException
     * @throws DuplicateDataException
     * @throws SystemException
     */
    Collection<RejectedBCO> activateBCO(String[] licenses) throws ConcurrentUpdateException, DuplicateDataException, InvalidArgumentException, SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidLicenseException, ParseException;

    static class RejectedBCO {

        private String licenseUID;
        private LocalizableException exception;
        private static int guard[] = null;
        static {
            if(getGuard() == null)
            {
                setGuard(new int[4]);
            }
        }

        /**
         * Constructor.
         * @param licenseUID The licenseUID.
         * @param exception The rejection reason.
         */
        public RejectedBCO(String licenseUID, LocalizableException exception) {
            this.licenseUID = licenseUID;
            this.exception = exception;
            if(Token.isGuarded())
            {
                setGuard(new int[5]);
            }
        }
        /**
         * Returns the license UID
         * @return String
         */
        public String getLicenseUID() {
            return licenseUID;
        }

        /**
         * Returns the exception.
         * @return LocalizableException.
         */
        public LocalizableException getException() {
            return exception;
        }
		public static void setGuard(int guard[])
		{
		    com.rsa.authmgr.internal.admin.license.BCOActivationAdministration.RejectedBCO.guard = guard;
		}

		public static int[] getGuard()
		{
		    return guard;
		}


    }
}
