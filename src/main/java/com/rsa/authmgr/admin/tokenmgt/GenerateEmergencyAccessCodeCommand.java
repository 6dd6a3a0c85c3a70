/*
 * Command that turns a token GUID string into an emergency access code by parsing it with
 * GUID.parse and calling generateEaCode on a GenerateEmergencyAccessCode bean obtained from
 * ComponentUtils. performExecute delegates to the nested Executive, which writes the code straight
 * into the command's emergencyAccessCode field and maps each failure to a
 * com.rsa.command.exception type; a CryptoException surfaces as InvalidConfigurationException. The
 * bean name and the error texts are entries of a five-slot string table that Executive builds once
 * in its static initializer from two encoded sources.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.GenerateEmergencyAccessCode;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.security.crypto.CryptoException;

public class GenerateEmergencyAccessCodeCommand extends TargetableCommand
{

    public GenerateEmergencyAccessCodeCommand()
    {
    }

    protected boolean isReadyToCallExecute()
    {
        // A token GUID string is the only input; without it the command reports not ready.
        if(tokenGuid == null)
            return false;
        else
            return true;
    }

    /**
     * Same category value as GenerateOneTimeTokenCodeSetCommand.
     */
    protected byte getCmdCategory()
    {
        return 69;
    }

    protected void performExecute()
        throws CommandException, SystemException, DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException
    {
        com.rsa.authmgr.admin.tokenmgt.GenerateEmergencyAccessCodeCommand.Executive.execute(this);
    }

    public void reset()
    {
        // Clears only the previous result; tokenGuid stays set, so the same command can be run
        // again for the same token.
        emergencyAccessCode = null;
    }

    public String getEmergencyAccessCode()
    {
        return emergencyAccessCode;
    }

    public void setEmergencyAccessCode(String a_emergencyAccessCode)
    {
        emergencyAccessCode = a_emergencyAccessCode;
    }

    public String getTokenGuid()
    {
        return tokenGuid;
    }

    public void setTokenGuid(String a_tokenGuid)
    {
        tokenGuid = a_tokenGuid;
    }

    protected String emergencyAccessCode;
    protected String tokenGuid;
    private static final long serialVersionUID = -1L;

    private static final class Executive
    {

        public static void execute(GenerateEmergencyAccessCodeCommand generateemergencyaccesscodecommand)
            throws CommandException, SystemException, DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException
        {
            GenerateEmergencyAccessCode generateemergencyaccesscode = (GenerateEmergencyAccessCode)ComponentUtils.getBean(emergencyStrings[4]);
            String s = null;
            try
            {
                // An unparsable GUID type is reported as an InvalidArgumentException built from
                // two table entries, not as the parser's own exception.
                GUID guid = GUID.parse(generateemergencyaccesscodecommand.tokenGuid);
                String s1 = generateemergencyaccesscode.generateEaCode(guid);
                // The result is stored on the command field directly, bypassing
                // setEmergencyAccessCode.
                generateemergencyaccesscodecommand.emergencyAccessCode = s1;
                s = s1;
            }
            catch(GUID.UnknownGUIDTypeException unknownguidtypeexception)
            {
                throw new InvalidArgumentException(emergencyStrings[2], emergencyStrings[1]);
            }
            catch(com.rsa.common.DataNotFoundException datanotfoundexception)
            {
                throw new DataNotFoundException(datanotfoundexception);
            }
            catch(com.rsa.common.InvalidArgumentException invalidargumentexception)
            {
                throw new InvalidArgumentException(invalidargumentexception);
            }
            catch(CryptoException cryptoexception)
            {
                // The CryptoException is not chained; the new exception carries only the two table
                // entries.
                throw new InvalidConfigurationException(emergencyStrings[3], emergencyStrings[0]);
            }
            catch(com.rsa.common.InsufficientPrivilegeException insufficientprivilegeexception)
            {
                throw new InsufficientPrivilegeException(insufficientprivilegeexception);
            }
        }

        /**
         * Copies the chunk; a one-character chunk has its first char XORed with 0x2c, longer ones
         * are passed on unchanged.
         */
        private static char[] prepareKeyChars(String initial)
        {
            char ac[] = initial.toCharArray();
            if(ac.length < 2)
                ac[0] = (char)(ac[0] ^ 0x2c);
            return ac;
        }

        /**
         * Each char is XORed with (position key ^ magicNumber), the key picked by i % 7 with the
         * default serving position 6. With magicNumber 15 at i=2 the key is 6 and the mask is 6 ^
         * 15 = 9.
         */
        private static String decodeString(int magicNumber, char magic[])
        {
            int len = magic.length;
            for(int i = 0; i < len; i++)
            {
                int j = 44;
                switch(i % 7)
                {
                case 0: // '\0'
                    j = 77;
                    break;

                case 1: // '\001'
                    j = 61;
                    break;

                case 2: // '\002'
                    j = 6;
                    break;

                case 3: // '\003'
                    j = 100;
                    break;

                case 4: // '\004'
                    j = 110;
                    break;

                case 5: // '\005'
                    j = 102;
                    break;

                default:
                    j = 44;
                    break;
                }
                magic[i] = (char)(magic[i] ^ (j ^ magicNumber));
            }

            return (new String(magic)).intern();
        }

        private static final String emergencyStrings[];

        /**
         * Decodes length-prefixed chunks from two sources in turn. Chunks of the first source
         * start with length 24 and use magic 15; the default branch stores each one and, while
         * chars remain, reads the next length and restarts the outer loop. When the first source
         * runs out, the state is reset to the second source with first length 41, and its chunks
         * are decoded with magic 122 through case 0, which repeats the inner loop until the second
         * source ends and then leaves both loops.
         */
        static 
        {
            String s = "";
            int i = "".length();
            char b = 24;
            int j = -1;
            int k = 0;
            String as[] = new String[5];
outer:
            do
            {
                int i1 = 15;
                j++;
                String s1 = s.substring(j, j + b);
                int j1 = -1;
                do
                {
                    String s2 = decodeString(i1, prepareKeyChars(s1));
                    switch(j1)
                    {
                    case 0:
                        as[k++] = s2;
                        j += b;
                        if(j < i)
                        {
                            b = s.charAt(j);
                            break;
                        }
                        break outer;

                    default:
                        as[k++] = s2;
                        j += b;
                        if(j < i)
                        {
                            b = s.charAt(j);
                            continue outer;
                        }
                        s = "";
                        i = "".length();
                        b = 41;
                        j = -1;
                        break;
                    }
                    i1 = 122;
                    j++;
                    s1 = s.substring(j, j + b);
                    j1 = 0;
                } while(true);
            } while(true);
            emergencyStrings = as;
        }
    }

}
