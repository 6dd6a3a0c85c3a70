/*
 * Turns an authenticator on or off for a principal by setting or clearing that authenticator's bit
 * in the principal's authenticator bit set. Each public method resolves the authenticator by name
 * through lookupAuthenticator and loads the principal. It then hands both to updateAuthenticator,
 * which builds a single Modification and applies it in updatePrincipal, running as the current
 * subject or, when there is none, as the system subject. The enable paths first make sure the
 * principal is registered. The static token state read from AMPrincipalAdministrationImpl affects
 * several steps: while it is non-null, registration, the SMS duplicate check and the update itself
 * are all skipped.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.principalmgt.PrincipalAuthenticatorHelper;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Authenticator;
import com.rsa.ims.admin.AuthenticatorAdministration;
import com.rsa.ims.admin.Modification;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.common.AuthenticatorBitSet;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public class PrincipalAuthenticatorHelperImpl implements
        PrincipalAuthenticatorHelper {

    /**
     * Both collaborators are injected through the setters below and must be set before any public
     * method runs; nothing in this class checks them for null.
     */
    private PrincipalAdministration principalAdministration;
    private AuthenticatorAdministration authenticatorAdministration;

    // decodes the string table; each part is prefixed by its length
    static
    {
        // Ten slots, filled in order by the loop below; later code reads them by fixed index, so
        // the order of the parts matters.
        String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 23;
        int key = 49;
        int pos = -1;
        boolean secondBlock = false;
        while (true)
        {
            pos++;
            // Takes the next partLength characters after the length character at pos, decodes them
            // with the current key and stores the result in the next free slot.
            String part = data.substring(pos, pos + partLength);
            decoded[count++] = decodeString(key, decodeChars(part));
            pos += partLength;

            if (pos < dataLength) {
                // The character right after a part is read as the length of the next part, so each
                // block is a run of length-prefixed segments.
                partLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Once the first block is used up, the loop restarts on a second block with its own
            // first length and key; when that block runs out the loop stops.
            data = "";
            dataLength = data.length();
            partLength = 27;
            key = 112;
            pos = -1;
            secondBlock = true;
        }
        strings = decoded;
    }

    private static char[] decodeChars(String s) {
        char chars[] = s.toCharArray();
        // A one-character part gets an extra XOR with a fixed constant before the main pass;
        // longer parts are returned unchanged.
        if (chars.length < 2) {
            chars[0] ^= 0x2a;

        }
        return chars;
    }

    private static String decodeString(int key0, char chars[]) {
        int length = chars.length;
        char buffer[] = chars;

        int key = key0;
        int index = 0;

        for (;;) {
            if (length <= index) {
                // chars and buffer are the same array, so the in-place edits made below are what
                // end up in the returned interned String.
                return new String(chars).intern();
            }
            char current = buffer[index];
            int mask;
            // The mask repeats every seven positions; for example index 9 gives 9 % 7 = 2 and mask
            // 47, and index 13 gives 6, which falls to the default mask 42.
            switch (index % 7) {

                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 120;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 7;
                    break;
                case 5:
                    mask = 23;
                    break;
                default:
                    mask = 42;
            }
            // Each character is XORed with both the positional mask and the fixed key, and the
            // result is written back into the caller's array.
            buffer[index] = (char) (current ^ mask ^ key);
            index++;
        }
    }


    @Override
    public void enableSIDAuthenticator(GUID principalGuid) throws
            InsufficientPrivilegeException, InvalidArgumentException,
            DataNotFoundException, ConcurrentUpdateException,
            DuplicateDataException {

        Authenticator sidAuth = lookupAuthenticator(strings[8]);

        Principal principal = principalAdministration.lookup(principalGuid, false);

        // The bit is set on the principal returned by ensureRegistered, which may be a fresh
        // lookup carrying a newer row version than the one loaded above.
        updateAuthenticator(ensureRegistered(principal), sidAuth, true);

    }

    @Override
    public void enableSMSAuthenticator(GUID principalGuid) throws
            InsufficientPrivilegeException, InvalidArgumentException,
            DataNotFoundException, ConcurrentUpdateException,
            DuplicateDataException {

        Authenticator smsAuth = lookupAuthenticator(strings[9]);
        Token[] tokens = AMPrincipalAdministrationImpl.getTokenState();

        Principal principal = principalAdministration.lookup(principalGuid, false);

        // Registration runs before the early return and the duplicate check, so an unregistered
        // principal is registered even if the check below then throws.
        principal = ensureRegistered(principal);

        // nothing to do while the shared token state is set
        if (tokens != null)
            return;

        //throw error if user already has SMS OTP enabled
        if (principal.getAuthenticators().isSet(smsAuth.getIndex()))
            throw new InvalidArgumentException(strings[6],
                    strings[2]);

        // Reached only when token state is null and the SMS bit is not yet set.
        updateAuthenticator(principal, smsAuth, true);

    }

    @Override
    public void disableSIDAuthenticator(GUID principalGuid) throws
            InsufficientPrivilegeException, DataNotFoundException,
            ConcurrentUpdateException, InvalidArgumentException {

        // Both disable paths look up strings[4], while enabling uses strings[8].
        Authenticator sidAuth = lookupAuthenticator(strings[4]);

        Principal principal = principalAdministration.lookup(principalGuid, false);

        updateAuthenticator(principal, sidAuth, false);
        // The cloud-only authenticator flag is reset only after the bit is cleared; if
        // updateAuthenticator throws, this step never runs.
        principalAdministration.trustedUpdateCloudOnlyAuthenticatorFlag(principalGuid, false);
    }

    @Override
    public void trustedDisableSIDAuthenticator(GUID principalGuid)
            throws InsufficientPrivilegeException, DataNotFoundException,
            ConcurrentUpdateException, InvalidArgumentException {

        Authenticator sidAuth = lookupAuthenticator(strings[4]);

        // This variant differs from disableSIDAuthenticator only in reading the principal through
        // trustedLookup, called with a null first argument.
        Principal principal = principalAdministration.trustedLookup(null, principalGuid, false, false);

        updateAuthenticator(principal, sidAuth, false);
        principalAdministration.trustedUpdateCloudOnlyAuthenticatorFlag(principalGuid, false);
    }

    @Override
    public void disableSMSAuthenticator(GUID principalGuid) throws
            InsufficientPrivilegeException, DataNotFoundException,
            ConcurrentUpdateException, InvalidArgumentException {

        Authenticator smsAuth = lookupAuthenticator(strings[1]);

        Principal principal = principalAdministration.lookup(principalGuid, false);

        // Unlike enabling, there is no check that the bit is already set, and the cloud-only flag
        // is left alone.
        updateAuthenticator(principal, smsAuth, false);
    }

    private void updateAuthenticator(Principal principal, Authenticator authenticator, boolean enable)
            throws DataNotFoundException, ConcurrentUpdateException,
            InvalidArgumentException {

        // Shared by every enable and disable path: a one-element modification array is built and
        // then applied.
        Modification[] modifications = buildModifications(enable, authenticator);
        updatePrincipal(principal, modifications);
    }


    private void updatePrincipal(final Principal principal, final Modification[] modifications
                                 ) throws DataNotFoundException, ConcurrentUpdateException, InvalidArgumentException {

        // Read before the action is built; if it is non-null, the method returns below without
        // running the update.
        Token[] tokens = AMPrincipalAdministrationImpl.getTokenState();
        final PrivilegedExceptionAction<Void> action = new PrivilegedExceptionAction<Void>()
        {
            @Override
            public Void run() throws DataNotFoundException, ConcurrentUpdateException, InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException
            {
                // Passes the principal's identity source, row version and GUID, so the update
                // carries the row version of the copy the caller read.
                principalAdministration.update(principal.getIdentitySource(), principal.getRowVersion(), principal.getGuid(), modifications, false);
                return null;
            }
        };
        try {
            Subject subject = SecurityContext.getCurrentSubject();
           if (tokens != null)
           {
               return;
           }
           // With no current subject the update runs as the system subject; otherwise it runs as
           // the current subject, which is read a second time here.
           if(subject == null)
           {
               SecurityContext.doAs(SecurityContext.getSystemSubject(), action);
           }
           else
           {
               SecurityContext.doAs(SecurityContext.getCurrentSubject(), action);
           }
        } catch (DataNotFoundException e) {
            // These three checked exceptions are rethrown as they are because the method declares
            // them. DuplicateDataException and any other failure, including
            // InsufficientPrivilegeException from run, become an unchecked SystemException.
            throw e;
        } catch (ConcurrentUpdateException cue) {
            throw cue;
        } catch (InvalidArgumentException e) {
            throw e;
         } catch (DuplicateDataException dde) {
             throw new SystemException(strings[7], dde);
        } catch (Exception ee)
        {
            throw new SystemException(strings[7], ee);
        }
    }

    private Authenticator lookupAuthenticator(String authenticatorName) {

        Authenticator authenticator = null;

        try {
            // A DataNotFoundException becomes an unchecked SystemException whose message ends with
            // the requested name.
            authenticator = authenticatorAdministration.trustedGetAuthenticator(authenticatorName);
        } catch (DataNotFoundException e) {
            throw new SystemException(strings[3] + authenticatorName, e);
        }

        return authenticator;
    }

    private Principal ensureRegistered(Principal principal)
            throws InvalidArgumentException, DataNotFoundException,
            ConcurrentUpdateException, InsufficientPrivilegeException,
            DuplicateDataException {

        // the principal is returned unchanged while the shared token state is set
        if (AMPrincipalAdministrationImpl.getTokenState() != null)
            return principal;

        // An unregistered principal is registered with its security domain, identity source and
        // GUID, then reloaded by the GUID that registration returns, so later steps work on the
        // stored state.
        if (!principal.isRegistrationFlag()) {
            GUID guid = principalAdministration.trustedRegister(principal.getSecurityDomain(),
                    principal.getIdentitySource(), principal.getGuid());
            principal = principalAdministration.lookup(guid, false);
        }

        return principal;
    }

    private Modification[] buildModifications(boolean enable,
            Authenticator authenticator) {
        AuthenticatorBitSet mods = null;
        Modification addMod = null;
        Modification[] modifications = null;

        mods = new AuthenticatorBitSet();
        Token[] tokens = AMPrincipalAdministrationImpl.getTokenState();
        mods.set(authenticator.getIndex());

        // operation code: 1 when enabling, 3 when disabling
        int op = enable ? 1 : 0;
        // When token state is set, op stays 1 when enabling but becomes 0 when disabling.
        if (tokens == null) {
            op = enable ? 1 : 3;
        }

        // The modification targets the attribute named by strings[0] and carries a bit set with
        // only this authenticator's index turned on.
        addMod = new Modification(op, strings[0], new AuthenticatorBitSet[]{mods});

        modifications = new Modification[]{addMod};

        return modifications;
    }

    public void setAuthenticatorAdministration(
            AuthenticatorAdministration authenticatorAdministration) {
        this.authenticatorAdministration = authenticatorAdministration;
    }

    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }
    private final static String strings[];

}
