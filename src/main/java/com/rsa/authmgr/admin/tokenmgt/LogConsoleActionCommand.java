/*
 * Records an audit event for a console action on a token, once the caller passes an authorization
 * check for that token. The command carries a token GUID string and an action key. Executive
 * resolves token-administration and authorization beans by names from its string table, looks up
 * the token and runs the emergency access code authorization check on it. Only an action key equal
 * to strings[0] maps to an audit key; any other key is still checked but logs nothing. The command
 * returns no result.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.GenerateEmergencyAccessCodeImpl;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;

public class LogConsoleActionCommand extends TargetableCommand {

    private static final long serialVersionUID = 7784399524303744743L;

    /**
     * Must be non-null for the command to be ready; it is compared with strings[0] to choose the
     * audit key.
     */
    private String adminActionKey;

    /**
     * Parsed with GUID.parse; a null value makes execute return before any lookup, check or log.
     */
    private String tokenGuid;

    private static final class Executive {

        /**
         * Set by the static initializer for this command class, after the string table is filled.
         */
        private static AuditLog auditLog;

        private static final String[] strings;

        public static void execute(final LogConsoleActionCommand cmd)
                throws CommandException, SystemException {
            final boolean isCluster = IssueSoftTokensBatchJobRunner.isInitialized();
            try {
                // One local first holds the GUID string and then the bean, so the null check runs
                // before any bean is resolved.
                Object tokenAdmin = cmd.getTokenGuid();
                if (tokenAdmin == null) {
                    return;
                }
                tokenAdmin = ComponentUtils.getBean(strings[2]);

                // The token is looked up before the authorization check, so a missing token
                // surfaces as DataNotFoundException rather than as a privilege error.
                final Token token = ((TokenAdministration) tokenAdmin).lookupToken(GUID.parse(cmd.getTokenGuid()));
                final Authorization auth = (Authorization) ComponentUtils.getBean(strings[1]);
                // A fresh GenerateEmergencyAccessCodeImpl is used for its authzCheck, which needs
                // the Authorization bean set first; a failed check throws
                // InsufficientPrivilegeException, so nothing is logged.
                final GenerateEmergencyAccessCodeImpl method = new GenerateEmergencyAccessCodeImpl();
                method.setAuthorization(auth);
                method.authzCheck(token);

                AdminActionKey actionKey = null;
                // Calling equals on strings[0] also handles a null key without throwing, though
                // isReadyToCallExecute already rejects a null key.
                if (strings[0].equals(cmd.getAdminActionKey())) {
                    actionKey = AMAdminActionKey.DOWNLOADED_EA_ONE_TIME_TOKENCODE_TO_FILE;
                }

                if (actionKey != null) {
                    // The token's simple domain-object details are attached to the audit entry.
                    auditLog.logAdminEvent(actionKey, token.getSimpleDomainObjectDetails());
                }

            } catch (InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // A GUID string of unknown type becomes InvalidArgumentException, built from
                // strings[3] and strings[4].
                throw new InvalidArgumentException(strings[3], strings[4], null);
            } catch (DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            }
        }

        static {
            // Fills five slots from two packed blocks: the first uses key 101 and a first segment
            // 40 chars long, the second key 24 and 12 chars. secondBlock flips once, so the loop
            // ends when the second block runs out.
            String[] decoded = new String[5];
            int count = 0;
            String packed = "";
            int length = "".length();
            char partLength = '(';
            int key = 101;
            int pos = -1;
            boolean secondBlock = false;
            while (true) {
                pos++;
                decoded[count++] = decrypt(key, toChars(packed.substring(pos, pos + partLength)));
                if ((pos += partLength) < length) {
                    partLength = packed.charAt(pos);
                    continue;
                }
                if (secondBlock) {
                    break;
                }
                secondBlock = true;
                packed = "";
                length = "".length();
                partLength = '\f';
                key = 24;
                pos = -1;
            }
            strings = decoded;
            // Both statics are set in the same class initialization, so execute never sees one
            // without the other.
            auditLog = AuditLogFactory.getLog(LogConsoleActionCommand.class);
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                // A one-char segment gets an extra XOR with 0x36; an empty one would throw at
                // chars[0].
                chars[0] ^= 0x36;
            }
            return chars;
        }

        // Restores a string constant stored in encoded form.
        private static String decrypt(int key, char[] chars) {
            // Same cycling XOR scheme as its siblings with other masks; with key 24, index 0 is
            // XORed with 24 ^ 69 = 93.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    case 4:
                        mask = 48;
                        break;
                    case 5:
                        mask = 109;
                        break;
                    default:
                        mask = 54;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    /**
     * Parameters come as token GUID then action key, the reverse of the order the setters are
     * called in.
     */
    public LogConsoleActionCommand(final String tokenGuid, final String adminActionKey) {
        setAdminActionKey(adminActionKey);
        setTokenGuid(tokenGuid);
    }

    public LogConsoleActionCommand() {

    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * Only the action key is cleared, so the command is not ready until a new key is set, and
     * tokenGuid keeps its value.
     */
    public void reset() {
        adminActionKey = null;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return (adminActionKey != null) ? true : false;
    }

    @Override
    protected boolean hasReturnResult() {
        // Tells the framework that there is no result to copy back to the calling command.
        return false;
    }

    /*
     * GETTERS & SETTERS
     */
    public String getAdminActionKey() {
        return adminActionKey;
    }

    public void setAdminActionKey(String adminActionKey) {
        this.adminActionKey = adminActionKey;
    }

    public String getTokenGuid() {
        return tokenGuid;
    }

    public void setTokenGuid(String tokenGuid) {
        this.tokenGuid = tokenGuid;
    }
}
