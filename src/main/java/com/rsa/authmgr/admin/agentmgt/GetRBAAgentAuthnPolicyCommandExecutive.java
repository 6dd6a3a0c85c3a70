/*
 * Resolves the authentication policy id for one agent. performExecute parses the agent id, looks
 * the agent up through the injected AgentLocator, and requires that the agent accepts
 * authentication artifacts and names a required primary authentication method. It then maps that
 * method through a static table to a policy id, which it sets on the command. The static
 * initializer decodes seven strings: two become the policy ids and the others serve as exception
 * arguments. Lower-layer exceptions are rewrapped in command-layer types. setAgentLocator must be
 * called before execution.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.data.CredentialType;
import com.rsa.authmgr.admin.agentmgt.data.RBAPrimaryAuthnMethod;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommandExecutive;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.IMSGUID;

import java.util.HashMap;
import java.util.Map;

public class GetRBAAgentAuthnPolicyCommandExecutive implements
        TargetableCommandExecutive<GetRBAAgentAuthnPolicyCommand> {

    /**
     * Only LDAP_PASSWORD and SECURID have entries, so any other method makes get return null, and
     * null is then set as the policy id.
     */
    private static final Map<RBAPrimaryAuthnMethod, String> authnPolicyIds;

    private static final String[] messages;
    
    // the strings are stored as two length-prefixed encoded blocks
    static {
    	// Two blocks fill the seven entries: the first uses key 62 with a first chunk length of 42
    	// ('*'), and the second uses key 92 with a first length of 62 ('>').
    	String[] decoded = new String[7];
    	int count = 0;
    	String packed = "";
    	int packedLength = packed.length();
    	char chunkLength = '*';
    	int offset = -1;
    	while (true) {
    		offset++;
    		decoded[count++] = decodeString(62, toXorChars(packed.substring(offset, offset + chunkLength)));
    		if ((offset += chunkLength) >= packedLength) {
    			break;
    		}
    		chunkLength = packed.charAt(offset);
    	}
    	// offset is reset so the second block is read from its start, while count carries on so
    	// its strings follow those of the first block.
    	packed = "";
    	packedLength = packed.length();
    	chunkLength = '>';
    	offset = -1;
    	while (true) {
    		offset++;
    		decoded[count++] = decodeString(92, toXorChars(packed.substring(offset, offset + chunkLength)));
    		if ((offset += chunkLength) >= packedLength) {
    			break;
    		}
    		chunkLength = packed.charAt(offset);
    	}
    	messages = decoded;

    	// The map is built after messages is assigned because its values come from that array.
    	authnPolicyIds = new HashMap<RBAPrimaryAuthnMethod, String>();
        authnPolicyIds.put(RBAPrimaryAuthnMethod.LDAP_PASSWORD,
                messages[3]);
        authnPolicyIds.put(RBAPrimaryAuthnMethod.SECURID,
                messages[6]);
    }

    private AgentLocator agentLocator;

    @Override
    public void performExecute(GetRBAAgentAuthnPolicyCommand cmd) throws CommandException,
            SystemException {
    	boolean enabled = GetRBAAgentIntegrationScriptCommandExecutive.isEnabled();
    	
        try {
            // An id whose type cannot be parsed raises UnknownGUIDTypeException, which is reported
            // below as an invalid argument.
            Agent agent = agentLocator.lookup(IMSGUID.parse(cmd
                    .getAgentID()));

            // the agent must accept authentication artifacts
            if (!agent.getAcceptedCredentialTypes().contains(
                    CredentialType.AUTHN_ARTIFACT)) {
                // The credential-type check runs first, so an agent that fails both checks reports
                // this error rather than the missing-method one.
                throw new InvalidArgumentException(messages[5],
                        messages[1]);
            }

            // A null method would only give a null map lookup, so it is rejected here with its own
            // error.
            if (agent.getRequiredRbaPrimaryAuthnMethod() == null) {
                throw new InvalidArgumentException(messages[4],
                        messages[0]);
            }

            cmd.setAuthnPolicyID(authnPolicyIds.get(agent
                    .getRequiredRbaPrimaryAuthnMethod()));
        } catch (InsufficientPrivilegeException e) {
            // The common-layer privilege and not-found exceptions are wrapped in their
            // command-layer counterparts so callers see the command exception types.
            throw new com.rsa.command.exception.InsufficientPrivilegeException(
                    e);
        } catch (DataNotFoundException e) {
            throw new com.rsa.command.exception.DataNotFoundException(e);
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException(e.getMessage(), messages[2]);
        }
    }

    /**
     * Must be called before performExecute, which dereferences agentLocator without a check.
     */
    public void setAgentLocator(AgentLocator agentLocator) {
        this.agentLocator = agentLocator;
    }

    // single characters get an extra xor before decoding
    private static char[] toXorChars(String s) {
        // A one-character chunk is XORed again with 0x5E before decodeString, and longer chunks
        // pass through unchanged.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5E;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        // Each character is XORed with key ^ mask, where mask is chosen by position modulo 7 from
        // this class's own table. The array is changed in place and the result is interned.
        for (int i = 0, n = chars.length; i < n; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 35;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 75;
                    break;
                case 5:
                    mask = 116;
                    break;
                default:
                    mask = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
