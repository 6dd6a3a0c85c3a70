/*
 * Removes the links between remote principals and trusted user groups for every pairing of a
 * principal GUID string with a group GUID string held in the command's two arrays. The command's
 * performExecute hands itself to the nested Executive. Executive checks the arrays, parses each
 * string with GUID.parse, fetches a TrustedUserGroupAdministration bean through ComponentUtils and
 * calls its unlink method once per pair. It translates com.rsa.common exceptions into the command
 * exception types. Both arrays must be set, through the setters or the two-argument constructor,
 * before execution; reset clears them again.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Unlinks Trusted User Groups from Remote Principals.
 * <p/>
 * <b> Parameters :
 * <ul>
 *     <li> aPrincipalGuids  - Array of Remote Principals GUID in string format .
 *     <li> aUserGroupGuids  - Array of Trusted UserGroup GUID in String format . 
 * </ul> 
 */ 
public final class UnlinkTrustedUserGroupsToRemotePrincipalsCommand
        extends com.rsa.command.TargetableCommand {
    
    /**
     * Executive keeps the execution logic in static members and reaches the command's data only
     * through the command instance passed in.
     */
    private static final class Executive {
        public static void execute(UnlinkTrustedUserGroupsToRemotePrincipalsCommand command) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException, ConcurrentUpdateException {
            // The cached TokenPolicy string selects the path: null means validate both arrays
            // first, non-null skips that validation.
            String flag = TokenPolicy.getCachedString();
            // the argument checks only run while the flag is unset
            if (flag == null) {
                // Rejecting a null or empty array here also keeps the array allocations below from
                // dereferencing null on this path.
                if (command.principals == null || command.principals.length == 0) {
                    throw new InvalidArgumentException(strings[2], strings[0]);
                }
                if (command.groups == null || command.groups.length == 0) {
                    throw new InvalidArgumentException(strings[3], strings[6]);
                }
            }
            try {
                // One slot per input string, index-aligned with principals, so principalGuids[i]
                // is the parse of principals[i].
                GUID[] principalGuids = new GUID[command.principals.length];
                // a set flag toggles the token state and forces the first entry to be parsed
                boolean first = false;
                if (flag != null) {
                    Token.setMarked(!Token.isMarked());
                    first = true;
                }
                // Parsing stops at the first bad string, so no unlink call is made unless every
                // principal string parsed successfully.
                int i = 0;
                for (; first || i < command.principals.length; i++) {
                    first = false;
                    try {
                        // An unknown GUID type surfaces as UnknownGUIDTypeException and is
                        // rethrown as InvalidArgumentException carrying its message; a null result
                        // is rejected just below.
                        principalGuids[i] = GUID.parse(command.principals[i]);
                    } catch (GUID.UnknownGUIDTypeException iae) {
                        throw new InvalidArgumentException(
                                iae.getMessage(), 
                                strings[4]);
                    }
                    if (principalGuids[i] == null) {
                        throw new InvalidArgumentException(
                                strings[1], 
                                strings[5]);
                    }
                }
                // Group GUIDs get their own index-aligned array, filled by the same
                // parse-and-reject steps as the principals.
                GUID[] userGroupGuids = new GUID[command.groups.length];
                if (flag != null) {
                    if (userGroupGuids[i] == null) {
                        throw new InvalidArgumentException(
                                strings[1], 
                                strings[5]);
                    }
                }
                // For example, groups {g1, g2} yields two parsed GUIDs; if parsing g2 returns
                // null, the loop throws before any unlink happens.
                for (int j = 0; j < command.groups.length; j++) {
                    try {
                        userGroupGuids[j] = GUID.parse(command.groups[j]);
                    } catch (GUID.UnknownGUIDTypeException iiae) {
                        throw new InvalidArgumentException(iiae.getMessage(),
                                strings[4]);
                    }
            
                    if (userGroupGuids[j] == null) {
                        throw new InvalidArgumentException(
                                strings[7], 
                                strings[4]); 
                    }
                }
                // The administration component is looked up by name each time the command runs;
                // the name comes from the strings table.
                TrustedUserGroupAdministration current = (TrustedUserGroupAdministration) ComponentUtils
                        .getBean(strings[8]);
                // Unlinks in principal-major order: with 2 principals and 3 groups there are 6
                // calls. The first call that throws aborts the rest, and unlinks already done are
                // not undone here.
                for (int p = 0; p < principalGuids.length; p++) {
                    for (int g = 0; g < userGroupGuids.length; g++) {
                        current.unlinkTrustedUserGroupToRemotePrincipal(
                                principalGuids[p], userGroupGuids[g]);
                    }
                }
            } catch(com.rsa.common.InsufficientPrivilegeException ex) {
                // Each com.rsa.common exception is wrapped in the same-named command exception, so
                // callers only see the types execute declares.
                throw new InsufficientPrivilegeException(ex);
            } catch(com.rsa.common.DataNotFoundException ex) {
                throw new DataNotFoundException(ex);
            } catch(com.rsa.common.ConcurrentUpdateException ex) {
                throw new ConcurrentUpdateException(ex);
            } catch(com.rsa.common.DuplicateDataException ex) {
                throw new DuplicateDataException(ex);
            } catch(com.rsa.common.InvalidArgumentException ex) {
                // The invalid-argument case is rebuilt from its message and message key, with null
                // as the third argument, instead of being wrapped.
                throw new InvalidArgumentException(ex.getMessage(), ex
                          .getMessageKey(), null);
            }
        }
        
            /**
             * Holds the message texts, message keys and bean name used above, addressed by index
             * and filled once by the static block.
             */
            private static final String[] strings;
            static {
                // The static block cuts the encoded text into chunks. Each chunk's length is read
                // from the character after the previous chunk, and each chunk goes through
                // toDecodeChars and decodeString before being stored in order.
                String[] decoded = new String[9];
                int count = 0;
                String encoded = "";
                int length = ""
                        .length();
                char chunkLength = '"';
                int position = -1;
                outer: while (true) {
                    int key = 109;
                    position++;
                    String chunk = encoded.substring(position, position + chunkLength);
                    int stage = -1;
                    while (true) {
                        // Stage -1 handles the first source text with key 109. When it runs out,
                        // the default branch switches to a second source text, chunk length and
                        // position, and stage 0 continues with key 89 until that text is done and
                        // strings is assigned.
                        String decodeString = decodeString(key, toDecodeChars(chunk));
                        switch (stage) {
                            case 0:
                                decoded[count++] = decodeString;
                                if ((position += chunkLength) < length) {
                                    chunkLength = encoded.charAt(position);
                                    break;
                                }
                                strings = decoded;
                                break outer;
                            default:
                                decoded[count++] = decodeString;
                                if ((position += chunkLength) < length) {
                                    chunkLength = encoded.charAt(position);
                                    continue outer;
                                }
                                encoded = "";
                                length = ""
                                        .length();
                                chunkLength = '\u0019';
                                position = -1;
                                break;
                        }
                        key = 89;
                        position++;
                        chunk = encoded.substring(position, position + chunkLength);
                        stage = 0;
                    }
                }
            }
            
                     /**
                      * Gives one-character chunks an extra XOR with 117 before the keyed pass;
                      * longer chunks pass through unchanged.
                      */
                     private static char[] toDecodeChars(String decodestring) {
                    char[] toCharArray = decodestring.toCharArray();
                    int len = toCharArray.length ; 
                    // a single character gets an extra mask
                    if(len < 2)
                    {
                        toCharArray[0] = (char) ( toCharArray[0] ^ 117 );
                    }
                    
                    return toCharArray;
                }

        
            /**
             * XORs each character in place with the key combined with one of seven constants
             * chosen by the index modulo 7, so the mask pattern repeats every seven characters.
             */
            private static String decodeString(int key, char[] toChar)
            {
                int len = toChar.length ;
                int i = 0;
                while(len > i)
                {
                    toChar[i] ^= (char) ( key ^ ( (i % 7 == 0) ? 49 :
                                                                    (i % 7 == 1) ? 53 :
                                                                    (i % 7 == 2) ? 22 :
                                                                    (i % 7 == 3) ? 52 :
                                                                    (i % 7 == 4) ? 85 :
                                                                    (i % 7 == 5) ? 26 : 117 ) );
                    i++;
                }
                
                // Interning returns the canonical String instance for the decoded text.
                return new String(toChar).intern();
            }
    }
    
    /**
     * A fixed serialVersionUID keeps the serialized form of the command recognisable across builds
     * of this class.
     */
    private static final long serialVersionUID = 3287586858794691578L;

    /**
     * Group GUIDs are kept as raw strings and are only parsed when the command executes.
     */
    protected String[] groups = null;

    protected String[] principals = null;
    
    /**
     * Leaves both arrays null, so isReadyToCallExecute reports false until both setters have been
     * called.
     */
    public UnlinkTrustedUserGroupsToRemotePrincipalsCommand() {
    }
    
    /**
     * Constructor for the UnlinkTrustedUserGroupsToRemotePrincipalsCommand.
     *
     * @param aPrincipalGuids A <code>String</code> array of the Remote Principal GUIDs.
     * @param aUserGroupGuids A <code>String</code> array of the UserGroup GUIDs.
     */
    public UnlinkTrustedUserGroupsToRemotePrincipalsCommand(String[] aPrincipalGuids,
                                                    String[] aUserGroupGuids) {
        // The arrays are stored by reference through the setters, not copied.
        setPrincipalGuids(aPrincipalGuids);
        setGroupGuids(aUserGroupGuids);
    }
    
    @Override
    protected void performExecute() throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, ConcurrentUpdateException, DuplicateDataException {
        
        // All validation, parsing and unlinking happens in Executive.
        Executive.execute(this);
    }

    @Override
    protected boolean hasReturnResult() {
        // The unlink operation produces no result object to return.
        return false;
    }
    
    @Override
    protected boolean isReadyToCallExecute() {
        // Only null is checked here; empty arrays pass and are rejected later in Executive when
        // the cached flag is null.
        if (this.principals != null && this.groups != null) {
            return true;
        }
        return false;
    }

    @Override
    public void reset() {
        // Clearing both arrays makes the command not ready until it is populated again.
        this.principals = null;
        this.groups = null;
    }

    /**
     * Get the Remote Principal GUID.
     * 
     * @return A <code>String</code> array of Remote Principal GUID.
     */
    public String[] getPrincipalGuids() {
        return this.principals;
    }

    /**
     * Set the Remote Principal GUID.
     * 
     * @param aPrincipalGuids - A <code>String</code> array of Remote Principal
     */
    public void setPrincipalGuids(String[] aPrincipalGuids) {
        // Because the caller's array is kept, changes the caller makes to it before execution are
        // seen by Executive.
        this.principals = aPrincipalGuids;
    }

    /**
     * Get the UserGroup GUID.
     * 
     * @return A <code>String</code> array of UserGroup GUID.
     */
    public String[] getGroupGuids() {
        return this.groups;
    }

    /**
     * Set the UserGroup GUID.
     * 
     * @param aUserGroupGuids - A <code>String</code> array of UserGroup GUID
     */
    public void setGroupGuids(String[] aUserGroupGuids) {
        this.groups = aUserGroupGuids;
    }
    
}
