/*
 * Turns on-demand authentication on for a prepared authenticator with a PIN indicator and PIN, or
 * off by principal id. enableSMS declares plain Exception, so callers must handle any checked
 * exception it may throw.
 */
package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/** Enables and disables on-demand authentication for principals. */
public interface SMSAuthenticatorAdministration {

    void enableSMS(SMSAuthenticator authenticator, PinIndicator pinIndicator, String pin) throws Exception;

    void disableSMS(GUID principalId) throws InsufficientPrivilegeException, DataNotFoundException,
            ConcurrentUpdateException, InvalidArgumentException;
}
