/*
 * Checks an activation code through the CTKIPAdministration bean and stores a true or false result
 * on the command. performExecute hands off to Executive, which fetches the bean by a name computed
 * once at class load. With tracing off, the result is simply isValidAuthcode. With tracing on, an
 * invalid code gives false, while a valid code is then passed to isDuplicateAuthcode and that
 * answer is inverted, so only a valid, non-duplicate code gives true. isReadyToCallExecute
 * requires a non-null code.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.RemoteTokenAdministrationImpl;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class VerifyActivationCodeCommand extends TargetableCommand
{

    private static final long serialVersionUID = -200361631727567019L;

    private String activationCode;

    private boolean isValid;

    private static final class Executive
    {
        private static final String beanName = decode(22, prepareChars(""));

        public static void execute(VerifyActivationCodeCommand cmd)
        {
            CTKIPAdministration ctkipAdmin = (CTKIPAdministration) ComponentUtils.getBean(beanName);
            boolean traceEnabled = RemoteTokenAdministrationImpl.isTraceEnabled();
            // With tracing off, this value is the final result and both blocks below are skipped.
            boolean isValid = ctkipAdmin.isValidAuthcode(cmd.getActivationCode());
            if (traceEnabled)
            {
                if (isValid)
                {
                    // From here isValid holds the duplicate-check answer, which the next block
                    // inverts.
                    isValid = ctkipAdmin.isDuplicateAuthcode(cmd.getActivationCode());
                }
                else
                {
                    isValid = false;
                    cmd.setValid(isValid);
                    // Returns early so the inversion below cannot turn this false into true.
                    return;
                }
            }
            // Example: a valid code that isDuplicateAuthcode reports as a duplicate reaches this
            // block as true and is stored as false.
            if (traceEnabled)
            {
                if (isValid)
                {
                    isValid = false;
                }
                else
                {
                    isValid = true;
                }
            }
            cmd.setValid(isValid);
        }

        private static char[] prepareChars(String s)
        {
            char[] chars = s.toCharArray();
            // A single-char array has its one char XORed with 0x40; longer arrays are returned
            // unchanged.
            if (chars.length < 2)
            {
                chars[0] ^= 0x40;
            }
            return chars;
        }

        // Decodes an obfuscated string constant.
        private static String decode(int seed, char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                // The key cycles by i % 7, so positions 0, 7 and 14 share one key; each char is
                // XORed in place with seed ^ key.
                switch (i % 7)
                {
                    case 0:
                        key = 109;
                        break;
                    case 1:
                        key = 29;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 51;
                        break;
                    case 4:
                        key = 79;
                        break;
                    case 5:
                        key = 87;
                        break;
                    default:
                        key = 64;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ key));
            }
            return new String(chars).intern();
        }
    }

    public VerifyActivationCodeCommand()
    {
        // A command built this way is not ready to execute until setActivationCode supplies a
        // code.
        activationCode = null;
    }

    public VerifyActivationCodeCommand(String activationCode)
    {
        setActivationCode(activationCode);
    }

    public void setActivationCode(String activationCode)
    {
        this.activationCode = activationCode;
    }

    public String getActivationCode()
    {
        return activationCode;
    }

    public void setValid(boolean isValid)
    {
        this.isValid = isValid;
    }

    public boolean getValid()
    {
        return isValid;
    }

    /**
     * Control function to execute the command.
     * 
     * @throws CommandException
     *             Could not perform the command
     * @throws SystemException
     *             Invalid state occurred
     */
    public void execute() throws CommandException, SystemException
    {
        super.execute();
    }

    public void execute(CommandTarget commandTarget) throws CommandException, SystemException
    {
        super.execute(commandTarget);
    }

    public void reset()
    {
        // Clearing the code makes isReadyToCallExecute false again; isValid keeps its last value.
        activationCode = null;
    }

    protected boolean isReadyToCallExecute()
    {
        return activationCode != null;
    }

    protected void copyResult(TargetableCommand fromCommand)
    {
        // Copies only the result; the cast assumes fromCommand is also a
        // VerifyActivationCodeCommand and would throw ClassCastException otherwise.
        isValid = ((VerifyActivationCodeCommand) fromCommand).getValid();
    }

    /**
     * Do the actual work of the command
     */
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);
    }
}
