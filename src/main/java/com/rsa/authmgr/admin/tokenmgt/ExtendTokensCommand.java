/*
 * Command that holds an array of ExtendTokenDTO and, when executed, rejects any null element and
 * then hands the whole array to a TokenAdministration bean obtained from ComponentUtils.
 * performExecute delegates to the nested Executive, which rethrows each com.rsa.common failure as
 * its com.rsa.command.exception counterpart, or as SystemException for data-store errors. The bean
 * name and the null-element error texts come from a string table built once in Executive's static
 * initializer.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.ExtendTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

public class ExtendTokensCommand extends TargetableCommand
{

    public ExtendTokensCommand()
    {
        extTknDTO = null;
    }

    public ExtendTokensCommand(ExtendTokenDTO an_anExtTknDTO[])
    {
        extTknDTO = null;
        extTknDTO = an_anExtTknDTO;
    }

    /**
     * Casts the argument, so passing any other TargetableCommand subtype fails with
     * ClassCastException; afterwards both commands share the same DTO array reference.
     */
    public void copyResult(TargetableCommand a_command)
        throws SystemException
    {
        ExtendTokensCommand extendtokenscommand = (ExtendTokensCommand)a_command;
        messageKey = extendtokenscommand.getMessageKey();
        extTknDTO = extendtokenscommand.getExtTknDTO();
    }

    protected boolean isReadyToCallExecute()
    {
        // Execution needs at least one DTO: a null or zero-length array reports not ready.
        if(extTknDTO == null || extTknDTO.length <= 0)
            return false;
        else
            return true;
    }

    protected void performExecute()
        throws CommandException, SystemException
    {
        com.rsa.authmgr.admin.tokenmgt.ExtendTokensCommand.Executive.execute(this);
    }

    public void reset()
    {
        extTknDTO = null;
    }

    protected boolean hasReturnResult()
    {
        return true;
    }

    public ExtendTokenDTO[] getExtTknDTO()
    {
        return extTknDTO;
    }

    public void setExtTknDTO(ExtendTokenDTO an_anExtTknDTO[])
    {
        extTknDTO = an_anExtTknDTO;
    }

    public String getMessageKey()
    {
        return messageKey;
    }

    public void setMessageKey(String a_messageKey)
    {
        messageKey = a_messageKey;
    }

    private ExtendTokenDTO extTknDTO[];
    private String messageKey;
    private static final long serialVersionUID = 20060422L;

    private static final class Executive
    {

        public static void execute(ExtendTokensCommand extendtokenscommand)
            throws CommandException, SystemException
        {
            // isNotInitialized only decides whether the first element check happens in the first
            // or the second loop pass; it does not skip any check.
            boolean flag = IssueSoftTokensBatchJobRunner.isNotInitialized();
            // The lookup sits before the try block, so a failure in getBean is not translated by
            // the catch clauses below.
            TokenAdministration tokenadministration = (TokenAdministration)ComponentUtils.getBean(extendStrings[1]);
            boolean flag1 = flag;
            try
            {
                ExtendTokenDTO aextendtokendto[] = extendtokenscommand.getExtTknDTO();
                int i = 0;
                // when set, the element at index i is checked for null next
                boolean checkElement = flag1;
                // Visits each index once: a pass with checkElement set tests element i and
                // advances i, a pass without it only sets the flag. Two elements, flag1 true:
                // check [0], i=1; set flag; check [1], i=2; then i >= 2 sends the array on.
                while(true)
                {
                    if(checkElement && i < aextendtokendto.length)
                    {
                        // This InvalidArgumentException is thrown inside the try, so the matching
                        // catch below rewraps it like one raised by extendTokens.
                        if(aextendtokendto[i] == null)
                            throw new InvalidArgumentException(extendStrings[2], extendStrings[0]);
                        i++;
                        checkElement = false;
                        continue;
                    }
                    if(i >= aextendtokendto.length)
                    {
                        tokenadministration.extendTokens(extendtokenscommand.getExtTknDTO());
                        return;
                    }
                    checkElement = true;
                }
            }
            catch(DataNotFoundException datanotfoundexception)
            {
                passThroughNotFound(datanotfoundexception);
                throw new com.rsa.command.exception.DataNotFoundException(datanotfoundexception);
            }
            catch(DuplicateDataException duplicatedataexception)
            {
                throw new com.rsa.command.exception.DuplicateDataException(duplicatedataexception);
            }
            catch(InsufficientPrivilegeException insufficientprivilegeexception)
            {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(insufficientprivilegeexception);
            }
            catch(InvalidArgumentException invalidargumentexception)
            {
                throw new com.rsa.command.exception.InvalidArgumentException(invalidargumentexception);
            }
            catch(ConcurrentUpdateException concurrentupdateexception)
            {
                throw new com.rsa.command.exception.ConcurrentUpdateException(concurrentupdateexception);
            }
            catch(UnexpectedDataStoreException unexpecteddatastoreexception)
            {
                // Data-store failures become a plain SystemException rather than a command
                // exception.
                throw new SystemException(unexpecteddatastoreexception);
            }
        }

        private static DataNotFoundException passThroughNotFound(DataNotFoundException datanotfoundexception)
        {
            return datanotfoundexception;
        }

        /**
         * Works on a fresh char array; only a one-character chunk has its first char XORed with
         * 0x2e.
         */
        private static char[] prepareKeyChars(String initial)
        {
            char ac[] = initial.toCharArray();
            if(ac.length < 2)
                ac[0] = (char)(ac[0] ^ 0x2e);
            return ac;
        }

        /**
         * XORs each char in place with (position key ^ magicNumber), the key picked by i % 7 with
         * the default serving position 6, then interns the result. With magicNumber 6 at i=8, 8 %
         * 7 = 1 picks 118, so the mask is 118 ^ 6 = 112.
         */
        private static String decodeString(int magicNumber, char magic[])
        {
            int len = magic.length;
            for(int i = 0; i < len; i++)
            {
                int j = 46;
                switch(i % 7)
                {
                case 0: // '\0'
                    j = 44;
                    break;

                case 1: // '\001'
                    j = 118;
                    break;

                case 2: // '\002'
                    j = 92;
                    break;

                case 3: // '\003'
                    j = 109;
                    break;

                case 4: // '\004'
                    j = 113;
                    break;

                case 5: // '\005'
                    j = 119;
                    break;

                default:
                    j = 46;
                    break;
                }
                magic[i] = (char)(magic[i] ^ (j ^ magicNumber));
            }

            return (new String(magic)).intern();
        }

        private static final String extendStrings[];

        /**
         * Reads length-prefixed chunks: the first length is 24, each later one is the char after
         * the previous chunk. The j++ steps over that length char, j += b lands on the next one,
         * and running past the end stops the loop; each chunk is decoded with magic 6 into the
         * next of three slots.
         */
        static 
        {
            String s = "";
            int i = "".length();
            char b = 24;
            int j = -1;
            int k = 0;
            String as[] = new String[3];
            do
            {
                j++;
                String s1 = s.substring(j, j + b);
                String s2 = decodeString(6, prepareKeyChars(s1));
                as[k++] = s2;
                j += b;
                if(j >= i)
                    break;
                b = s.charAt(j);
            } while(true);
            extendStrings = as;
        }
    }

}
