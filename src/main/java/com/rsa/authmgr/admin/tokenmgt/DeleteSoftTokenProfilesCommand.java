/*
 * Deletes a batch of soft token profiles given as GUID strings, one at a time in array order.
 * performExecute hands the command to the nested Executive, which looks up the token and token
 * type administration beans by name, parses each GUID, refuses a profile that any token still
 * references, and only then deletes it. Service-layer exceptions from com.rsa.common are rewrapped
 * as the command exceptions of the same name, and the first failure ends the loop, so profiles
 * earlier in the array stay deleted. isReadyToCallExecute reports readiness only for a non-null,
 * non-empty array, and reset returns the command to that unready state.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

public final class DeleteSoftTokenProfilesCommand extends TargetableCommand
{

    private static final long serialVersionUID = 1452160147970927410L;
    /**
     * Holds the caller's array reference itself; null means no input has been set, and reset puts
     * it back to null.
     */
    private String [] softTokenProfileGuids = null;

    public DeleteSoftTokenProfilesCommand()
    {
    }
    
    public DeleteSoftTokenProfilesCommand(String[] softTokenProfileGuids)
    {
        // Goes through the setter so the array is stored exactly as a later
        // setSoftTokenProfileGuids call would store it.
        this.setSoftTokenProfileGuids(softTokenProfileGuids);
    }

    @Override
    protected void performExecute() throws CommandException, 
                                           SystemException,
                                           InvalidArgumentException, 
                                           ObjectInUseException, 
                                           InsufficientPrivilegeException, 
                                           DataNotFoundException, 
                                           ConcurrentUpdateException, 
                                           DuplicateDataException 
    {                
        // All work happens in the static Executive, which reads softTokenProfileGuids directly
        // rather than through the getter.
        Executive.execute(this);
    }

    @Override
    protected boolean hasReturnResult() {        
        // Deleting profiles yields no value for the caller.
        return false;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Example: null or new String[0] gives false, while {"abc"} gives true even though "abc"
        // is only checked when it is parsed during execution.
        return ((softTokenProfileGuids != null) && (softTokenProfileGuids.length > 0));
    }

    @Override
    public void reset() 
    {
        softTokenProfileGuids = null;
    }
    
    public String[] getSoftTokenProfileGuids()
    {
        return softTokenProfileGuids;
    }

    public void setSoftTokenProfileGuids(String[] softTokenProfileGuids)
    {
        // Keeps the reference, so changes the caller makes to the array before execution are seen
        // when the profiles are processed.
        this.softTokenProfileGuids = softTokenProfileGuids;
    }

    /**
     * Static helper holding the execution logic together with the string table that supplies the
     * bean names, the search attribute and the exception arguments.
     */
    private static final class Executive {

        /**
         * Work is strictly per profile: each one is parsed, checked and deleted before the next is
         * touched, and nothing here undoes earlier deletions when a later one fails.
         */
        public static void execute(DeleteSoftTokenProfilesCommand command) throws CommandException, SystemException,
                InvalidArgumentException, ObjectInUseException, InsufficientPrivilegeException, DataNotFoundException,
                ConcurrentUpdateException, DuplicateDataException 
        {            
            boolean runWithProfile = IssueSoftTokensBatchJobRunner.isNotInitialized();
            
            // Both beans are fetched by name from the component registry, with the names taken
            // from strings[6] and strings[4].
            TokenAdministration softTokenAdministration = (TokenAdministration) ComponentUtils.getBean(strings[6]);
            TokenTypesAdministration tokenTypesAdministration = (TokenTypesAdministration) ComponentUtils.getBean(strings[4]);
            // with the flag set, the first profile is handled before the bound is checked
            boolean skipBoundCheck = runWithProfile;
            for (int i = 0; skipBoundCheck || i < command.softTokenProfileGuids.length; i++)
            {
                skipBoundCheck = false;
                try
                {
                    // parse2 throws UnknownGUIDTypeException for text it cannot read, which the
                    // first handler below turns into an InvalidArgumentException.
                    final GUID softTokenProfileGuid = GUID.parse2(command.softTokenProfileGuids[i]);
    
                    // The in-use check must run before the delete; when it throws
                    // ObjectInUseException the profile is left in place and the loop stops.
                    checkNotInUse(softTokenProfileGuid, softTokenAdministration, tokenTypesAdministration);
    
                    tokenTypesAdministration.deleteSoftTokenProfile(softTokenProfileGuid);
                }
                catch (GUID.UnknownGUIDTypeException e)
                {
                    // The rejected GUID text and its array index go in as message arguments; for
                    // example a bad value at position 2 is reported with "2".
                    throw new InvalidArgumentException(strings[3], strings[2],
                            new String[] { command.softTokenProfileGuids[i], String.valueOf(i) });
                }
                catch (com.rsa.common.InsufficientPrivilegeException e)
                {
                    // Each remaining handler wraps the service exception, as its cause, in the
                    // command exception of the same simple name.
                    throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
                }
                catch (com.rsa.common.DataNotFoundException e)
                {
                    throw new com.rsa.command.exception.DataNotFoundException(e);
                }
                catch (com.rsa.common.ConcurrentUpdateException e)
                {
                    throw new com.rsa.command.exception.ConcurrentUpdateException(e);
                }
                catch (com.rsa.common.ObjectInUseException e)
                {
                    throw new com.rsa.command.exception.ObjectInUseException(e);
                }
                catch (com.rsa.common.InvalidArgumentException e)
                {
                    throw new InvalidArgumentException(e);
                }
                catch (com.rsa.common.DuplicateDataException e)
                {
                    throw new DuplicateDataException(e);
                }
            }
        }

        /**
         * Searches for tokens whose attribute named by strings[1] equals the profile's id and
         * throws ObjectInUseException as soon as at least one matches; a null or empty result
         * returns normally.
         */
        private static void checkNotInUse(GUID softTokenProfileGuid, TokenAdministration softTokenAdministration,
                TokenTypesAdministration tokenTypesAdministration) throws com.rsa.common.InsufficientPrivilegeException,
                com.rsa.common.DataNotFoundException, com.rsa.common.InvalidArgumentException,
                com.rsa.common.ObjectInUseException, com.rsa.common.ConcurrentUpdateException,
                UnexpectedDataStoreException {
            
            Filter filter = Filter.equal(strings[1], softTokenProfileGuid.getId());
            boolean runWithAdministrationObjects = IssueSoftTokensBatchJobRunner.isNotInitialized();
            Token[] tokens = softTokenAdministration.searchToken(filter, null, null, 0);
            
            // a missing search result means the profile is not in use
            if (tokens == null)
            {
                return;
            }
            if (tokens.length > 0)
            {
                // strings[5] and strings[0] are the exception's arguments, and no cause is
                // attached.
                throw new com.rsa.common.ObjectInUseException(strings[5], strings[0], null);
            }
        }

        /**
         * Seven entries, filled once when the class is initialized and then shared by every
         * execute and checkNotInUse call.
         */
        private static final String[] strings;
        static {
            String[] decryptedStrings = new String[7];
            int index = 0;
            String encryptedStrings = "";
            int stringLength = ""
                    .length();
            int charOffset = '3';
            int stringOffset = -1;
            outer:
            while(true){
                    // The first table's segments are passed to decrypt with key 3, the second
                    // table's with key 125.
                    int decryptionKey=3;
                    stringOffset++;
                    String encryptedString = encryptedStrings.substring(stringOffset, stringOffset + charOffset);
                    int state=-1;
            while(true){
                    String decrypted = decrypt(decryptionKey, toChars(encryptedString));
                switch(state){
                            case 0:
                                decryptedStrings[index++] = decrypted;
                                if((stringOffset += charOffset) < stringLength){
                                    charOffset = encryptedStrings.charAt(stringOffset);
                                    break;
                                }
                                strings = decryptedStrings;
                                break outer;
                            default:
                                decryptedStrings[index++] = decrypted;
                                if((stringOffset += charOffset) < stringLength){
                                    charOffset = encryptedStrings.charAt(stringOffset);
                                    continue outer;
                                }
                                // switch over to the second packed string table
                                encryptedStrings = "";
                                stringLength = ""
                                        .length();
                                charOffset = 'M';
                                stringOffset = -1;
                                break;
                        }
                    decryptionKey=125;
                    stringOffset++;
                    encryptedString = encryptedStrings.substring(stringOffset, stringOffset + charOffset);
                    state=0;
                }
        }

    }

}
        
    /**
     * Returns the string's characters; only a one-character string has that character XORed with
     * 53 before it is returned.
     */
    private static char[] toChars(String string) {
        char[] ret = string.toCharArray();
        if(ret.length < 2){
            ret[0]^=53;
        }
        return ret;
    }

    /**
     * Each character at position p is XORed with decryptionKey ^ k, where k is picked by p % 7;
     * for p = 8, 8 % 7 = 1 selects 32, so that character is XORed with decryptionKey ^ 32. The
     * initial runKey value is always overwritten before use.
     */
    private static String decrypt(int decryptionKey, char[] decryptionBuffer) {
        int charOffset = 0;
        int keyOffset = 0;
        int runKey = decryptionKey;
        while(charOffset < decryptionBuffer.length){
            keyOffset = charOffset % 7;
            switch(keyOffset){
                case 0:runKey=84;
                        break;
                case 1:runKey=32;
                        break;
                case 2:runKey=84;
                        break;
                case 3:runKey=113;
                        break;
                case 4:runKey=69;
                        break;
                case 5:
                        runKey=11;
                        break;
                default:
                        runKey=53;
                        break;
            }
            decryptionBuffer[charOffset]^=(decryptionKey^runKey);
            charOffset++;
        }
        // Interning makes equal results share one canonical String instance.
        return new String(decryptionBuffer).intern();
    }
}
