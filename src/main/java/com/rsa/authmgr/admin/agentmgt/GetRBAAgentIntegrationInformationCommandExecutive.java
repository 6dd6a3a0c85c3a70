/*
 * Copies the integration details of one agent onto the command. The agent id string is parsed to a
 * GUID, the injected AgentAdministration returns an RBAIntegrationInformation, and the agent host
 * name, target host name and port, virtual-host flag and agent types are set on the command from
 * it. Lower-layer not-found, invalid-argument and privilege exceptions become their command-layer
 * counterparts. An id that cannot be parsed is reported as an invalid argument that carries
 * guidErrorField.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.dal.RBAIntegrationInformation;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommandExecutive;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;

public class GetRBAAgentIntegrationInformationCommandExecutive implements
        TargetableCommandExecutive<GetRBAAgentIntegrationInformationCommand> {

    /** Agent Administration Component */
    private AgentAdministration agentAdmin;

    /**
     * Decoded once at class load and used only as the second argument of the invalid-argument
     * exception for an unparseable id.
     */
    private static final String guidErrorField = decodeString(39, toXorChars(""));
    
    @Override
    public void performExecute(GetRBAAgentIntegrationInformationCommand cmd)
            throws CommandException, SystemException {
        try {
            final RBAIntegrationInformation agentIntegrationInfo = this.agentAdmin
                    .getRBAIntegrationInformation(GUID.parse(cmd.getAgentID()));

            cmd.setAgentHostName(agentIntegrationInfo.getAgentHostName());
            cmd.setTargetHostName(agentIntegrationInfo.getTargetHostName());
            cmd.setTargetHostPort(agentIntegrationInfo.getTargetHostPort());
            cmd.setTargetingVirtualHost(agentIntegrationInfo
                    .isTargetingVirtualHost());
            // The agent types are copied into a new String array; passing a zero-length array lets
            // toArray allocate one of the right size.
            cmd.setAgentTypes(agentIntegrationInfo.getRBAAgentTypes().toArray(new String[] {}));

        } catch (com.rsa.common.DataNotFoundException e) {
            throw new com.rsa.command.exception.DataNotFoundException(e);
        } catch (com.rsa.common.InvalidArgumentException e) {
            throw new com.rsa.command.exception.InvalidArgumentException(e);
        } catch (InsufficientPrivilegeException e) {
            throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
        } catch (GUID.UnknownGUIDTypeException e) {
            // The parse failure's own message is kept and paired with guidErrorField.
            throw new com.rsa.command.exception.InvalidArgumentException(e
                    .getMessage(), guidErrorField);
        }
    }

    /**
     * Must be set before performExecute, which uses agentAdmin without a null check.
     */
    public void setAgentAdmin(AgentAdministration agentAdmin) {
        this.agentAdmin = agentAdmin;
    }

    // single characters get an extra xor before decoding
    private static char[] toXorChars(String s) {
        // A one-character input is XORed again with 0x4E, and longer input passes through
        // unchanged.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x4E;
        }
        return chars;
    }
    
    private static String decodeString(int key, char[] chars) {
        // Each character is XORed with key ^ mask, where mask repeats every seven positions, so
        // positions 0 and 7 are treated alike.
        for (int i = 0, n = chars.length; i < n; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 19;
                    break;
                case 4:
                    mask = 76;
                    break;
                case 5:
                    mask = 107;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
