/*
 * Removes links between trusted user groups and agents in bulk, as a command object that carries
 * two arrays of GUID strings. The caller fills both arrays through the constructor or the setters,
 * and the command framework then calls performExecute, which hands the command to the nested
 * Executive. Executive checks the arrays and parses every string into a GUID. It then fetches the
 * group administration bean and unlinks each group from each agent, turning the common-layer
 * exceptions into the command-layer exceptions its signature declares. The messages table built in
 * Executive's static initializer supplies the exception texts, the keys and the bean name.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * The command produces no result value and holds only the two arrays, which reset clears so the
 * object can be reused.
 */
public final class UnlinkTrustedUserGroupsToAgentsCommand extends TargetableCommand {
    private static final long serialVersionUID = -6750512370283481192L;
    /**
     * Group GUIDs in string form; while either array is null, isReadyToCallExecute returns false.
     */
    protected String[] groups = null;
    protected String[] agents = null;

    public UnlinkTrustedUserGroupsToAgentsCommand() {

    }

    /**
     * The arguments come agents first, then groups, which is the reverse of the order the fields
     * are declared in.
     */
    public UnlinkTrustedUserGroupsToAgentsCommand(String[] agentGuids,
            String[] groupGuids) {
        setAgentGuids(agentGuids);
        setGroupGuids(groupGuids);
    }

    @Override
    protected void performExecute() throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException,
            DuplicateDataException, ConcurrentUpdateException {
        // All the work is done by the static Executive, so the command object only carries state.
        Executive.execute(this);
    }

    @Override
    protected boolean hasReturnResult() {
        // False tells the framework there is nothing to return; the only effect of the command is
        // the removed links.
        return false;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Only null is checked here, so empty arrays pass and are rejected later by Executive,
        // unless its validation is skipped.
        return (agents != null && groups != null);
    }

    @Override
    public void reset() {
        agents = null;
        groups = null;
    }

    public String[] getAgentGuids() {
        return this.agents;
    }

    public void setAgentGuids(String[] agents) {
        // Stores the caller's array reference as given, so later changes the caller makes to that
        // array are seen by the command.
        this.agents = agents;
    }

    public String[] getGroupGuids() {
        return this.groups;
    }

    public void setGroupGuids(String[] groupGuids) {
        this.groups = groupGuids;
    }

    /**
     * Holds the execution logic and the messages table that it reads exception texts, keys and the
     * bean name from.
     */
    private static final class Executive {
        public static void execute(
                UnlinkTrustedUserGroupsToAgentsCommand command)
                throws InvalidArgumentException,
                InsufficientPrivilegeException, DataNotFoundException,
                DuplicateDataException, ConcurrentUpdateException {
            // When the cached string is non-null, the emptiness checks below are not run.
            String str = TokenPolicy.getCachedString();
            // Validation is skipped when the cached string is set
            if (str == null) {
                // Validate agents
                if (command.agents == null || command.agents.length == 0) {
                    // messages[0] and messages[7] give the text and key for a missing agent list,
                    // and the group check uses messages[2] and messages[4].
                    throw new InvalidArgumentException(
                            Executive.messages[0],
                            Executive.messages[7]);
                }

                // Validate groups
                if (command.groups == null || command.groups.length == 0) {
                    throw new InvalidArgumentException(
                            Executive.messages[2],
                            Executive.messages[4]);
                }
            }

            // The outer try turns common-layer exceptions raised during parsing or unlinking into
            // the command exceptions that execute declares.
            try {
                try {
                    // Every agent string is parsed before any group string and before any unlink,
                    // so a bad GUID in either array stops the command before any link is removed.
                    GUID[] agentGuids = new GUID[command.agents.length];
                    for (int i = 0; i < agentGuids.length; i++) {
                        agentGuids[i] = GUID.parse(command.agents[i]);
                        // A null result from parse counts as an invalid agent GUID, with
                        // messages[1] and messages[5] as text and key.
                        if (agentGuids[i] == null) {
                            throw new InvalidArgumentException(
                                    Executive.messages[1],
                                    Executive.messages[5]);
                        }
                    }
                    GUID[] groupGuids = new GUID[command.groups.length];
                    for (int j = 0; j < groupGuids.length; j++) {
                        groupGuids[j] = GUID.parse(command.groups[j]);
                        if (groupGuids[j] == null) {
                            throw new InvalidArgumentException(
                                    Executive.messages[3],
                                    Executive.messages[6]);
                        }
                    }

                    // The administration bean is looked up by the name held in messages[8].
                    TrustedUserGroupAdministration _groupAdmin = (TrustedUserGroupAdministration) ComponentUtils
                            .getBean(Executive.messages[8]);

                    // Unlink groups from each agent
                    for (int k = 0; k < agentGuids.length; k++) {
                        for (int n = 0; n < groupGuids.length; n++) {
                            _groupAdmin.unlinkTrustedUserGroupToAgent(agentGuids[k],
                                    groupGuids[n]);
                        }
                    }
                } catch (GUID.UnknownGUIDTypeException _ex) {
                    throw new InvalidArgumentException(_ex.getMessage(),
                            Executive.messages[6]);
                }

            } catch (com.rsa.common.InsufficientPrivilegeException _ex) {
                throw new InsufficientPrivilegeException(_ex);
            } catch (com.rsa.common.DataNotFoundException _ex) {
                throw new DataNotFoundException(_ex);
            } catch (com.rsa.common.ConcurrentUpdateException _ex) {
                throw new ConcurrentUpdateException(_ex);
            } catch (com.rsa.common.DuplicateDataException _ex) {
                throw new DuplicateDataException(_ex);
            } catch (com.rsa.common.InvalidArgumentException _ex) {
                // The common exception's message and key are carried over into the command-layer
                // exception.
                throw new InvalidArgumentException(_ex.getMessage(),
                        _ex.getMessageKey(), null);
            }
        }

        static {
            // Each pass takes a chunk whose length is the current value of s and changes every
            // character by XOR with a key built from startPos and a constant chosen by the
            // character's index mod 7. The result is interned and stored in the next slot of msg.
            String[] msg = new String[9];
            int msgIndex = 0;
            String str = "";
            int cnt = "".length();
            int strIndex = -1;
            char s = '\024';
            int startPos = 39;
            while (true)
            {
                strIndex++;
                char[] c = str.substring(strIndex, strIndex + s)
                        .toCharArray();

                // A one-character chunk gets an extra XOR with 77 before the per-position step.
                if (c.length < 2) {
                    c[0] ^= 77;
                }

                int chunkPos = startPos;
                for (int i = 0; i < c.length; i++) {
                    switch (i % 7) {
                    case 0:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 89));
                        break;
                    case 1:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 23));
                        break;
                    case 2:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 102));
                        break;
                    case 3:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 26));
                        break;
                    case 4:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 44));
                        break;
                    case 5:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 4));
                        break;
                    default:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 77));
                    }
                }
                msg[msgIndex++] = new String(c).intern();
                // The character right after a chunk gives the length of the next chunk, and the
                // loop ends once the index reaches cnt.
                if ((strIndex = strIndex + s) < cnt) {
                    s = str.charAt(strIndex);
                } else {
                    break;
                }
            }
            // A second run of the same steps, with its own first chunk length and startPos, keeps
            // filling msg from where msgIndex stopped.
            str = "";
            cnt = "".length();
            strIndex = -1;
            s = '\"';
            startPos = 118;
            do {
                strIndex++;
                char[] c = str.substring(strIndex, strIndex + s)
                        .toCharArray();

                if (c.length < 2) {
                    c[0] ^= 77;
                }

                int chunkPos = startPos;
                for (int i = 0; i < c.length; i++) {
                    switch (i % 7) {
                    case 0:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 89));
                        break;
                    case 1:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 23));
                        break;
                    case 2:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 102));
                        break;
                    case 3:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 26));
                        break;
                    case 4:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 44));
                        break;
                    case 5:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 4));
                        break;
                    default:
                        c[i] = (char) (c[i] ^ (chunkPos ^ 77));
                    }
                }
                msg[msgIndex++] = new String(c).intern();
                if ((strIndex = strIndex + s) < cnt) {
                    s = str.charAt(strIndex);
                } else {
                    break;
                }
            } while (true);
            // The table is assigned only after both loops finish, once, while the class is being
            // initialized.
            messages = msg;
        }

        private static final String[] messages;
    }
}
