/*
 * Fetches the integration script for one agent and agent type through the injected
 * AgentAdministration and stores it on the command, rewrapping lower-layer exceptions as
 * command-layer ones. The class also holds a static enabled flag, set to true when the class
 * loads. GetAvailableAgentHostsCommand and GetRBAAgentAuthnPolicyCommandExecutive read that flag
 * through isEnabled. Because the flag is static, a change made through setEnabled is seen by every
 * reader of this class.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommandExecutive;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.IMSGUID;

public class GetRBAAgentIntegrationScriptCommandExecutive implements
        TargetableCommandExecutive<GetRBAAgentIntegrationScriptCommand> {
	
    private AgentAdministration agentAdmin;
    
    private static boolean enabled;

    private static final String scriptErrorField;

    static {
    	// The flag is set before any other class can read it, since reading isEnabled first loads
    	// this class and runs this block.
    	setEnabled(true);
    	scriptErrorField = decodeString(91, toXorChars(""));
    }
    
    @Override
    public void performExecute(GetRBAAgentIntegrationScriptCommand cmd)
            throws CommandException, SystemException {
        try {
            // get the actual script
            final String script = this.agentAdmin.getRBAIntegrationScript(
                    IMSGUID.parse(cmd.getAgentID()), cmd
                            .getAgentType());

            cmd.setJavaScript(script);
        } catch (com.rsa.common.DataNotFoundException e) {
            throw new com.rsa.command.exception.DataNotFoundException(e);
        } catch (com.rsa.common.InvalidArgumentException e) {
            throw new com.rsa.command.exception.InvalidArgumentException(e);
        } catch (InsufficientPrivilegeException e) {
            throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
        } catch (GUID.UnknownGUIDTypeException e) {
            // Only an unparseable id uses scriptErrorField; the other failures keep the
            // lower-layer exception as the cause.
            throw new com.rsa.command.exception.InvalidArgumentException(e
                    .getMessage(), scriptErrorField);
        }
    }

    public void setAgentAdmin(AgentAdministration agentAdmin) {
        this.agentAdmin = agentAdmin;
    }
    
    /**
     * Writes the shared static flag directly, so the change is seen by every caller of isEnabled
     * and isNotEnabled.
     */
    public static void setEnabled(boolean flag) {
    	GetRBAAgentIntegrationScriptCommandExecutive.enabled = flag;
    }

    public static boolean isEnabled() {
		return enabled;
	}

    /**
     * Always the negation of isEnabled.
     */
    public static boolean isNotEnabled() {
		return !isEnabled();
	}

    // single characters get an extra xor before decoding
    private static char[] toXorChars(String s) {
        // A one-character input is XORed again with 0x30, and longer input is left as is.
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x30;
        }
        return chars;
    }
    
    private static String decodeString(int key, char[] chars) {
        // Each character is XORed with key ^ mask, where mask is picked by position modulo 7 from
        // this class's table, and the result is interned.
        for (int i = 0, n = chars.length; i < n; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 102;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 103;
                    break;
                case 3:
                    mask = 63;
                    break;
                case 4:
                    mask = 44;
                    break;
                case 5:
                    mask = 28;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
