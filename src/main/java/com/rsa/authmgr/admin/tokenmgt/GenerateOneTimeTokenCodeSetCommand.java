/*
 * Command that asks a GenerateEmergencyAccessCode bean for setSize one-time token codes for the
 * token identified by a GUID string. performExecute hands off to the nested Executive, which
 * parses the GUID, calls generateOtts and stores the returned array straight into the otts field;
 * failures are rewrapped as com.rsa.command.exception types, and a CryptoException is reported as
 * InvalidConfigurationException. The bean name and error texts are read from a five-entry string
 * table built once by Executive's static initializer.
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

public class GenerateOneTimeTokenCodeSetCommand extends TargetableCommand
{

    public GenerateOneTimeTokenCodeSetCommand()
    {
    }

    protected boolean isReadyToCallExecute()
    {
        // Only a null GUID or a size of exactly 0 blocks execution; any other int, negative ones
        // included, is passed to generateOtts as is.
        if(tokenGuid == null || setSize == 0)
            return false;
        else
            return true;
    }

    protected byte getCmdCategory()
    {
        return 69;
    }

    protected void performExecute()
        throws CommandException, SystemException, DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException, InvalidConfigurationException
    {
        com.rsa.authmgr.admin.tokenmgt.GenerateOneTimeTokenCodeSetCommand.Executive.execute(this);
    }

    public void reset()
    {
        // Drops the generated codes but keeps tokenGuid and setSize, so a rerun asks for the same
        // token and count.
        otts = null;
    }

    public String getTokenGuid()
    {
        return tokenGuid;
    }

    public void setTokenGuid(String a_tokenGuid)
    {
        tokenGuid = a_tokenGuid;
    }

    /**
     * Returns the array held by the command, not a copy.
     */
    public String[] getOtts()
    {
        return otts;
    }

    public void setOtts(String a_ottSet[])
    {
        otts = a_ottSet;
    }

    public void setSetSize(int a_setSize)
    {
        setSize = a_setSize;
    }

    public int getSetSize()
    {
        return setSize;
    }

    private String tokenGuid;
    private String otts[];
    private int setSize;
    private static final long serialVersionUID = 3091322305259620691L;

    private static final class Executive
    {

        public static void execute(GenerateOneTimeTokenCodeSetCommand generateonetimetokencodesetcommand)
            throws CommandException, SystemException, DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException
        {
            // The lookup sits outside the try block, so a failure there is not mapped by the catch
            // clauses below.
            GenerateEmergencyAccessCode generateemergencyaccesscode = (GenerateEmergencyAccessCode)ComponentUtils.getBean(oneTimeStrings[2]);
            String as[] = null;
            try
            {
                GUID guid = GUID.parse(generateonetimetokencodesetcommand.tokenGuid);
                String as1[] = generateemergencyaccesscode.generateOtts(guid, generateonetimetokencodesetcommand.setSize);
                generateonetimetokencodesetcommand.otts = as1;
                as = as1;
            }
            catch(GUID.UnknownGUIDTypeException unknownguidtypeexception)
            {
                // Raised when GUID.parse rejects the GUID type; built from table entries 4 and 3,
                // with the parser's exception dropped.
                throw new InvalidArgumentException(oneTimeStrings[4], oneTimeStrings[3]);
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
                // Any crypto failure during generation becomes InvalidConfigurationException with
                // fixed table texts and no cause attached.
                throw new InvalidConfigurationException(oneTimeStrings[1], oneTimeStrings[0]);
            }
            catch(com.rsa.common.InsufficientPrivilegeException insufficientprivilegeexception)
            {
                throw new InsufficientPrivilegeException(insufficientprivilegeexception);
            }
        }

        /**
         * Copies the chunk; only a one-character chunk gets its first char XORed with 0x44.
         */
        private static char[] prepareKeyChars(String initial)
        {
            char ac[] = initial.toCharArray();
            if(ac.length < 2)
                ac[0] = (char)(ac[0] ^ 0x44);
            return ac;
        }

        /**
         * XORs each char in place with (position key ^ magicNumber), the key chosen by i % 7 with
         * the default serving position 6, then interns the string. With magicNumber 108 at i=7, 7
         * % 7 = 0 selects 12, and 12 ^ 108 = 96 is the mask.
         */
        private static String decodeString(int magicNumber, char magic[])
        {
            int len = magic.length;
            for(int i = 0; i < len; i++)
            {
                int j = 68;
                switch(i % 7)
                {
                case 0: // '\0'
                    j = 12;
                    break;

                case 1: // '\001'
                    j = 38;
                    break;

                case 2: // '\002'
                    j = 66;
                    break;

                case 3: // '\003'
                    j = 124;
                    break;

                case 4: // '\004'
                    j = 65;
                    break;

                case 5: // '\005'
                    j = 29;
                    break;

                default:
                    j = 68;
                    break;
                }
                magic[i] = (char)(magic[i] ^ (j ^ magicNumber));
            }

            return (new String(magic)).intern();
        }

        private static final String oneTimeStrings[];

        /**
         * Fills the table from two sources of length-prefixed chunks. The first source starts with
         * chunk length 24 and decodes with magic 108, going round the outer loop once per chunk;
         * once it is exhausted the state switches to the second source, first length 42, whose
         * chunks are decoded with magic 16 by the inner loop's case 0 until it ends and both loops
         * exit. Entries are stored in reading order, first source first.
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
                int i1 = 108;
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
                        b = 42;
                        j = -1;
                        break;
                    }
                    i1 = 16;
                    j++;
                    s1 = s.substring(j, j + b);
                    j1 = 0;
                } while(true);
            } while(true);
            oneTimeStrings = as;
        }
    }

}
