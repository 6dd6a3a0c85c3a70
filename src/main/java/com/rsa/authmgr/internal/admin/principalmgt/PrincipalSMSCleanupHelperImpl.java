/*
 * Implements the principal-deletion hook as a no-op. It also keeps one static cleanup-pending
 * flag, with isCleanupDone returning its negation.
 */
package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.common.GUID;

/**
 * Place holder class.
 *
 */
public class PrincipalSMSCleanupHelperImpl implements PrincipalSMSCleanupHelper
{
    /**
     * Constructor
     */
    public PrincipalSMSCleanupHelperImpl()
    {

    }

    @Override
    public void handlePrincipalDeletion(GUID principalGUID)
    {
        //no code
    }

    public static void setCleanupPending( boolean cleanupPending )
    {
        PrincipalSMSCleanupHelperImpl.cleanupPending = cleanupPending;
    }

    public static boolean isCleanupPending()
    {
        return cleanupPending;
    }

    public static boolean isCleanupDone()
    {
        // Returns true exactly when no cleanup is pending.
        if (!isCleanupPending())
        {
            return true;
        }
        return false;
    }


    /**
     * Has no initializer, so it starts false and isCleanupDone reports true until
     * setCleanupPending(true) is called.
     */
    private static boolean cleanupPending;

    static
    {
        if (isCleanupPending())
        {
            setCleanupPending(true);
        }
    }
}
