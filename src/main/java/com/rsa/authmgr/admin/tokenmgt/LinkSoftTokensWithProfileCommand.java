/*
 * Links every soft token in a list to one soft token profile through the token administration
 * component. Callers supply the token GUID strings and the profile GUID string through the
 * constructor or the setters. isReadyToCallExecute only lets execution go ahead when both are
 * non-null. performExecute then converts the strings to GUIDs and calls linkSoftTokenProfile once
 * per token, in array order. Checked errors from conversion and from the component are rethrown as
 * the matching command-layer exceptions, and reset clears both inputs so the instance can be
 * filled again.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class LinkSoftTokensWithProfileCommand extends TargetableCommand {
    private static final long serialVersionUID = -5892253779643975804L;

    /**
     * Token GUIDs as strings, each converted only when its turn comes in the loop; the array order
     * is the order in which links are made.
     */
    private String[] tokenGuids = null;
    private String softTokenProfileGuid = null;


    public LinkSoftTokensWithProfileCommand(String[] tokenGuids,
            String softTokenProfileGuid) {
        super();
        this.tokenGuids = tokenGuids;
        this.softTokenProfileGuid = softTokenProfileGuid;
    }
    
    public LinkSoftTokensWithProfileCommand() {
        super();
    }
    
    public String getSoftTokenProfileGuid() {
        return softTokenProfileGuid;
    }

    public void setSoftTokenProfileGuid(String softTokenProfileGuid) {
        this.softTokenProfileGuid = softTokenProfileGuid;
    }

    public String[] getTokenGuids() {
        return tokenGuids;
    }

    public void setTokenGuids(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }

    /**
     * The profile GUID is converted first, so a malformed profile fails before any token is
     * touched. Each token is then linked by its own call, and nothing in this method undoes
     * earlier links if a later one fails.
     */
    protected void performExecute() throws CommandException, SystemException {

        TokenAdministration bean = (TokenAdministration) 
            ComponentUtils.getBean(BeanLookup.BEAN_NAME);
        
        int i = 0;
        GUID tokenGuidTemp = null;
        GUID profGuid = null;
        
        try {
            profGuid = Converter.convertGuid(getSoftTokenProfileGuid());
        } catch(InvalidArgumentException invalid) {
            throw new com.rsa.command.exception.InvalidArgumentException(invalid);
        }
        
        // An empty token array is rejected here, after the profile GUID has already been
        // validated. For example, a valid profile with zero tokens throws rather than quietly
        // doing nothing.
        if(tokenGuids.length == 0) {
            throw new com.rsa.command.exception.InvalidArgumentException();
        }
        
        try {
            // For tokens {A, B, C}: A is linked, then B's GUID is converted. If B's GUID is
            // malformed, InvalidArgumentException ends the loop, C is never reached, and A's link
            // call has already been made.
            for (i = 0 ; i < tokenGuids.length; i++) {
                tokenGuidTemp = Converter.convertGuid(tokenGuids[i]);
                bean.linkSoftTokenProfile(tokenGuidTemp, profGuid);
            }
        } catch (DataNotFoundException e) {
           throw new com.rsa.command.exception.DataNotFoundException(e);
        } catch (InsufficientPrivilegeException e) {
            throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
        } catch (InvalidArgumentException e) {
            throw new com.rsa.command.exception.InvalidArgumentException(e);
        } catch (ConcurrentUpdateException e) {
            throw new com.rsa.command.exception.ConcurrentUpdateException(e);
        }        
    }

    /**
     * No result object is produced; the links themselves are the outcome.
     */
    protected boolean hasReturnResult() {
        return false;
    }
    
    public void reset() {
        setTokenGuids(null);
        setSoftTokenProfileGuid(null);
    }
    
    /**
     * This only checks for null. An empty token array passes here and is refused later, in
     * performExecute.
     */
    protected boolean isReadyToCallExecute() {
        
        if(tokenGuids != null && softTokenProfileGuid != null) {
            return true;
        }
        return false;
    }

    // Holds the bean name, which is kept XOR-masked and unmasked on first use.
    private static final class BeanLookup {
        /**
         * Computed once, when this nested class is first loaded, which happens on the first
         * performExecute call.
         */
        private static final String BEAN_NAME = decode(111, toChars(""));

        /**
         * Returns the string's characters. When there are fewer than two, the first char is also
         * XORed with 0x31 before decode runs.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x31;
            }
            return chars;
        }

        /**
         * Each char is XORed with key ^ mask, where mask is picked by index modulo 7; for example,
         * index 8 uses the case 1 mask. The result is interned, so every use shares one String
         * instance.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 49;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }
}
