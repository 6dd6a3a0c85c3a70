/*
 * Links a list of tokens to a single principal through the token administration component,
 * optionally collecting a summary of each linked token. The GUID strings come from the constructor
 * or the setters, and isReadyToCallExecute requires both to be non-null. performExecute converts
 * the GUIDs and calls linkPrincipal once per token, in array order. When returnTokens is true,
 * each token is looked up right after its link call and converted to a ListTokenDTO. The collected
 * list is stored in linkedTokens, where the caller reads it with getLinkedTokens after execution.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Vector;

public class LinkTokensWithPrincipalCommand extends TargetableCommand {
    private static final long serialVersionUID = -6681115956963681395L;

    private String[] tokenGuids = null;
    private String principalGuid = null;
    /**
     * When true, execution reads every token back after linking it. When false, those lookups are
     * skipped and the stored collection is empty.
     */
    private boolean returnTokens = false;
    /**
     * Output of performExecute. It is assigned only after the loop ends, so it stays null until a
     * run finishes without throwing.
     */
    private Collection<ListTokenDTO> linkedTokens = null;



    public LinkTokensWithPrincipalCommand(String[] tokenGuids,
            String principalGuid) {
        super();
        this.tokenGuids = tokenGuids;
        this.principalGuid = principalGuid;
    }
    
    public LinkTokensWithPrincipalCommand() {
        super();
    }
    
    public String getPrincipalGuid() {
        return principalGuid;
    }

    public void setPrincipalGuid(String principalGuid) {
        this.principalGuid = principalGuid;
    }

    public String[] getTokenGuids() {
        return tokenGuids;
    }

    public void setTokenGuids(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }
    
    
    public boolean isReturnTokens() {
        return returnTokens;
    }

    public void setReturnTokens(boolean returnTokens) {
        this.returnTokens = returnTokens;
    }

    public Collection<ListTokenDTO> getLinkedTokens() {
        return linkedTokens;
    }

    public void setLinkedTokens(Collection<ListTokenDTO> linkedTokens) {
        this.linkedTokens = linkedTokens;
    }

    /**
     * The principal GUID is converted before the loop, so a malformed principal aborts before any
     * link is made. Each run builds a fresh collection and publishes it only at the end, so a
     * failure part-way leaves linkedTokens holding its previous value.
     */
    protected void performExecute() throws CommandException, SystemException {

        TokenAdministration bean = (TokenAdministration) 
            ComponentUtils.getBean(BeanLookup.BEAN_NAME);
        
        int i = 0;
        GUID tokenGuidTemp = null;
        GUID princGuid = null;
        
        try {
            princGuid = Converter.convertGuid(getPrincipalGuid());
        } catch (InvalidArgumentException e) {
            throw new com.rsa.command.exception.InvalidArgumentException(e);
        }
        
        // A local collection with the same name as the field, which it shadows; it reaches the
        // field only through setLinkedTokens at the end.
        Vector<ListTokenDTO> linkedTokens = new Vector<ListTokenDTO>();
        
        try {
            for (i = 0 ; i < tokenGuids.length; i++) {
              tokenGuidTemp = Converter.convertGuid(tokenGuids[i]);
              bean.linkPrincipal(tokenGuidTemp, princGuid);
              // The lookup runs after linkPrincipal, so each DTO is read from the token after its
              // link call. With returnTokens set and tokens {A, B}, the result holds A's DTO and
              // then B's, in input order.
              if(isReturnTokens()) {
                  ListTokenDTO listTokenDTO = Converter.convertToListTokenDTO(bean.lookupToken(tokenGuidTemp));
                  linkedTokens.add(listTokenDTO);
              }
            }
        } catch (DataNotFoundException e) {
           throw new com.rsa.command.exception.DataNotFoundException(e);
        } catch (DuplicateDataException e) {    
            throw new com.rsa.command.exception.DuplicateDataException(e);
        } catch (InsufficientPrivilegeException e) {
            throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
        } catch (InvalidArgumentException e) {
            throw new com.rsa.command.exception.InvalidArgumentException(e);
        } catch (ConcurrentUpdateException e) {
            throw new com.rsa.command.exception.ConcurrentUpdateException(e);
        }                
        
        // Reached only if every token was linked. With returnTokens false, this stores an empty
        // collection, not null.
        setLinkedTokens(linkedTokens);
    }

    protected boolean hasReturnResult() {
        return false;
    }
    
    /**
     * Only checks for null. An empty token array is accepted, and execution still converts the
     * principal GUID, runs the loop zero times and stores an empty result.
     */
    protected boolean isReadyToCallExecute() {
        
        if(tokenGuids != null && principalGuid != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Clears the inputs only; returnTokens and linkedTokens keep their values from the last run.
     */
    public void reset() {
        setTokenGuids(null);
        setPrincipalGuid(null);
    }

    // Holds the bean name, which is kept XOR-masked and unmasked on first use.
    private static final class BeanLookup {
        /**
         * Initialized on first access from performExecute, using its own key and mask table.
         */
        private static final String BEAN_NAME = decode(32, toChars(""));

        /**
         * Returns the characters. When there are fewer than two, the first char is also XORed with
         * 0x55.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x55;
            }
            return chars;
        }

        /**
         * Each char is XORed with key ^ mask, with mask chosen by index modulo 7. The result is
         * interned so every use shares one instance.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 105;
                        break;
                    case 2:
                        mask = 41;
                        break;
                    case 3:
                        mask = 65;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 88;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

}
