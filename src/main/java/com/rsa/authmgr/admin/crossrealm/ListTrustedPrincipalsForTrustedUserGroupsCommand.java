/*
 * Lists the remote principals that belong to one trusted user group, identified by a GUID string,
 * and keeps them on the command as command-layer DTOs. A caller sets the group GUID through the
 * constructor or setGroupGuid, runs the command, and then reads the result with getPrincipals.
 * performExecute hands the work to the nested Executive, which validates the GUID, looks up the
 * administration bean, parses the GUID, converts each returned RemotePrincipal with Converter, and
 * writes the array back. Library exceptions are rethrown as the matching command exceptions, and
 * reset clears both input and result so the instance can be reused.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class ListTrustedPrincipalsForTrustedUserGroupsCommand extends TargetableCommand {
    private static final long serialVersionUID = 3411200173133936320L;

    /**
     * Input read by Executive; null makes isReadyToCallExecute report false, while an empty string
     * is only rejected later at execution.
     */
    protected String          groupGuid;

    /**
     * Result of the last successful execution; null before any execution and after reset.
     */
    private RemotePrincipalDTO[] principals = null;

    /**
     * Creates a command without a trusted user group GUID.
     */
    public ListTrustedPrincipalsForTrustedUserGroupsCommand() {
        super();
    }

    /**
     * Constructor that takes the trusted user group GUID to use.
     *
     * @param groupGuid
     *            java.lang.String representing the GUID of the trusted user
     *            group for which to list the trusted principals. This cannot
     *            be NULL.
     *
     */
    public ListTrustedPrincipalsForTrustedUserGroupsCommand(final String groupGuid) {
        super();
        setGroupGuid(groupGuid);
    }

    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    @Override
    protected byte getTxOption() {
        return 0;
    }

    @Override
    protected void performExecute() throws InvalidArgumentException,
            InsufficientPrivilegeException,
            DataNotFoundException, ObjectInUseException {

        // Executive only reads groupGuid and writes the result back through setPrincipals.
        ListTrustedPrincipalsForTrustedUserGroupsCommand.Executive.execute(this);
    }

    private static final class Executive {
        public static void execute(final ListTrustedPrincipalsForTrustedUserGroupsCommand command)
                throws InvalidArgumentException,
                        InsufficientPrivilegeException,
                        DataNotFoundException, ObjectInUseException {
            // isReadyToCallExecute only rejects null, so the empty-string case is caught here; a
            // whitespace-only value passes and reaches GUID.parse.
            if (null == command.groupGuid || command.groupGuid.length() == 0) {
                throw new InvalidArgumentException(_MSG[0], _MSG[3]);
            }
            TrustedUserGroupAdministration administration;
            try {
                administration = (TrustedUserGroupAdministration) ComponentUtils
                        .getBean(_MSG[2]);

                // GUID.parse throws UnknownGUIDTypeException for a string it cannot parse, which
                // is rethrown as InvalidArgumentException below.
                final RemotePrincipal[] principal = administration
                        .searchRemotePrincipalsByTrustedUserGroupID(GUID.parse(command.getGroupGuid()));

                // The result array matches the search result one to one, so a group with no
                // principals yields an empty array rather than null.
                RemotePrincipalDTO[] DTOsList = new RemotePrincipalDTO[principal.length];
                for (int i = 0; i < principal.length; i++) {
                    DTOsList[i] = Converter.convertDalDTO2CmdDTO(principal[i]);
                }
                // The result is stored only after every conversion succeeds, so a failure part way
                // leaves the previous principals unchanged.
                command.setPrincipals(DTOsList);
            } catch (GUID.UnknownGUIDTypeException ex) {
                // A parse failure keeps the parser's message but uses _MSG[1] as the message key.
                throw new InvalidArgumentException(ex.getMessage(), _MSG[1], null);
            } catch (com.rsa.common.DataNotFoundException ex) {
                // Each library exception below is mapped to the command exception of the same
                // name, preserving its message or wrapping it as the cause.
                throw new DataNotFoundException(ex);
            } catch (com.rsa.common.InvalidArgumentException ex) {
                throw new InvalidArgumentException(ex.getMessage(), ex.getMessageKey(), null);
            } catch (com.rsa.common.InsufficientPrivilegeException ex) {
                throw new InsufficientPrivilegeException(ex);
            }
        }

        /**
         * Four strings filled once by the static initializer; index 2 names the administration
         * bean and the others serve as messages and message keys for invalid-argument errors.
         */
        private static final String[]               _MSG;
        /*
         * Decodes the message strings used by this class.
         */
        static {
            // The loop cuts source into consecutive segments, passes each through toChars and
            // decode, and stores the results in order; the first segment's length comes from
            // count, and each later length is the character following the previous segment. When
            // the first source is exhausted, a second pass runs with key 68 and a new starting
            // count, and _MSG is assigned when that pass ends.
            String[] decoded = new String[4];
            int index = 0;
            String source = "";
            int length = ""
                    .length();
            char count = '\u0014';
            int position = -1;
            outer: while (true) {
                int key = 42;
                position++;
                String part = source.substring(position, position + count);
                int stage = -1;
                while (true) {
                    String value = decode(key, toChars(part));
                    switch (stage) {
                        case 0:
                            decoded[index++] = value;
                            if ((position += count) < length) {
                                count = source.charAt(position);
                                break;
                            }
                            _MSG = decoded;
                            break outer;
                        default:
                            decoded[index++] = value;
                            if ((position += count) < length) {
                                count = source.charAt(position);
                                continue outer;
                            }
                            source = "";
                            length = ""
                                    .length();
                            count = '\u001e';
                            position = -1;
                            break;
                    }
                    key = 68;
                    position++;
                    part = source.substring(position, position + count);
                    stage = 0;
                }
            }
        }

        /**
         * Returns the segment's characters, first XOR-ing the only character with 0x7a when the
         * segment is one character long.
         */
        private static char[] toChars(String text) {
            char[] chars = text.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x7a;
            }
            return chars;
        }

        /**
         * Each character is XOR-ed with the key combined with one of seven masks chosen by its
         * position modulo 7, so the mask pattern repeats every seven characters.
         */
        private static String decode(int key, char[] chars) {
            for (int n = 0; n < chars.length; n++) {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 124;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
            }
            // Interning makes equal results share one String instance.
            return new String(chars).intern();
        }
    }

    /**
     * Validates all input fields in bean
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // Only null is rejected; emptiness is checked by Executive.
        if (this.groupGuid != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void reset() {
        // Clearing the result as well keeps a reused command from exposing principals from an
        // earlier group.
        groupGuid = null;
        principals = null;
    }

    /*
     * Setter Methods
     */
    /**
     * Sets the GUID of the trusted user group to use when fetching the list of
     * trusted principals. This GUID must be in string format.
     *
     * @param groupGuid -
     *            GUID of the trusted user group. <br>
     *            Cannot contain NULL value.
     */
    public void setGroupGuid(final String groupGuid) {
        // No validation happens here; a null or empty value is only caught when the command is
        // checked or executed.
        this.groupGuid = groupGuid;
    }

    /**
     * Gets the GUID of the trusted user group to use when fetching the list of
     * trusted principals.
     *
     * @return the GUID of the trusted user group.
     */
    public String getGroupGuid() {
        return this.groupGuid;
    }

    /**
     * Sets the array of the RemotePrincipalDTO.
     *
     * @param principals -
     *            Array of RemotePrincipalDTO objects that are trusted for the
     *            trusted user group.
     */
    public void setPrincipals(RemotePrincipalDTO[] principals) {
        // Stores the given array reference without copying it.
        this.principals = principals;
    }

    /**
     * The getter method for principal.
     *
     * @return The array of the RemotePrincipalDTO.
     */
    public RemotePrincipalDTO[] getPrincipals() {
        // Returns the stored array itself, so changes made by the caller are visible through the
        // command.
        return this.principals;
    }
}
