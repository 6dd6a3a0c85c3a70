/*
 * Links tokens to principals in pairs: the token at each index goes with the principal at the same
 * index, through the token administration component. The command holds the two GUID arrays and the
 * returnTokens flag. performExecute hands the whole command to the nested Executive, which reads
 * the inputs through getters and writes the collected ListTokenDTOs back with setLinkedTokens.
 * Executive's static initializer rebuilds three lookup strings once: one is the component name and
 * two are arguments for the length-mismatch error. Component-layer exceptions are rewrapped as the
 * command-layer exceptions imported here.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Vector;

public final class LinkTokensWithPrincipalsCommand extends TargetableCommand {

    static final long serialVersionUID = 5869990973283882165L;
    
    private String[] principalGuids = null;
    private String[] tokenGuids = null;
    private boolean returnTokens = false;
    private Collection<ListTokenDTO> linkedTokens   = null;


    public LinkTokensWithPrincipalsCommand(){
    }

    /**
     * Delegates entirely to Executive. The declared command exceptions are the ones
     * Executive.execute can throw.
     */
    @Override
    protected void performExecute() throws CommandException, SystemException, 
    DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, 
    InvalidArgumentException, ConcurrentUpdateException {
       
        Executive.execute(this);
        
    }

    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    @Override
    protected boolean isReadyToCallExecute() {
      
        // Both arrays must be present; their lengths are compared only once execution starts.
        if((null != tokenGuids) && (null != principalGuids)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the two input arrays only; returnTokens and the last linkedTokens result are left as
     * they are.
     */
    public void reset() {
        tokenGuids      = null;
        principalGuids  = null;
    }
    
    public String[] getTokenGuids() {
        return tokenGuids;
    }

    public void setTokenGuids(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }

    public String[] getPrincipalGuids() {
        return principalGuids;
    }

    public void setPrincipalGuids(String[] principalGuids) {
        this.principalGuids = principalGuids;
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
     * Static helper holding the execution logic and the lookup strings. Its initializer runs once,
     * on the first call to execute.
     */
    private final static class Executive {
        
        /**
         * Index 1 is the component name. Indices 0 and 2 are passed to the
         * InvalidArgumentException thrown when the array lengths differ.
         */
        private final static String[] lookupParts;

        // The entries are kept XOR-masked in one length-prefixed packed string.
        static {
            // The first part's length is fixed by partLength's initial value. After each part, the
            // char at the next position holds the following part's length, and the pos++ at the
            // top of the loop skips that length char. With lengths L1 and L2, part one spans [0,
            // L1), the char at L1 holds L2, and part two spans [L1+1, L1+1+L2). The loop stops
            // once pos reaches or passes packedLength.
            String[] parts = new String[3];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char partLength = 'K';
            int pos = -1;
            while (true) {
                pos++;
                // Each slice is unmasked with key 125 and stored in order; the array has room for
                // three parts.
                String part = decode(125, toChars(packed.substring(pos, pos + partLength)));
                parts[count++] = part;
                if ((pos += partLength) >= packedLength) {
                    break;
                }
                partLength = packed.charAt(pos);
            }
            lookupParts = parts;
        }
    
        public static void execute(final LinkTokensWithPrincipalsCommand command) 
        throws DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, 
        InvalidArgumentException, ConcurrentUpdateException {
                
                TokenAdministration bean = (TokenAdministration) ComponentUtils.getBean(lookupParts[1]);
                        
                // Pairs are matched by index, so both arrays must have the same length. For
                // example, 3 tokens and 2 principals throws here, before any link is made.
                if (command.getTokenGuids().length != command.getPrincipalGuids().length) {
                    throw new InvalidArgumentException( lookupParts[0], lookupParts[2] );
                }
                        
                GUID tokenGuidTemp = null;
                GUID princGuidTemp = null;
                
                // Filled only when returnTokens is set, and handed to the command only after every
                // pair succeeds.
                Vector<ListTokenDTO> linkedTokens = new Vector<ListTokenDTO>();
                for (int i = 0 ; i < command.getTokenGuids().length ; i++) {
                        // The try sits inside the loop, so the first failing pair is rewrapped and
                        // ends the loop. linkPrincipal has already been called for every earlier
                        // pair.
                        try {
                                // Both GUIDs are converted before linking, so a malformed
                                // principal at index i stops the run before token i is linked.
                                tokenGuidTemp = Converter.convertGuid(command.getTokenGuids()[i]);
                                princGuidTemp = Converter.convertGuid(command.getPrincipalGuids()[i]);
                                
                            bean.linkPrincipal(tokenGuidTemp, princGuidTemp);                        
                            
                            if(command.isReturnTokens()) {
                                linkedTokens.add(Converter.convertToListTokenDTO(bean.lookupToken(tokenGuidTemp)));
                            }
                                
                    } catch (com.rsa.common.DataNotFoundException e) {
                            throw new DataNotFoundException(e);
                    } catch (com.rsa.common.DuplicateDataException e) {
                            throw new DuplicateDataException(e);
                    } catch (com.rsa.common.InsufficientPrivilegeException e) {
                        throw new InsufficientPrivilegeException(e);
                    } catch (com.rsa.common.InvalidArgumentException e) {
                            throw new InvalidArgumentException(e);
                    } catch (com.rsa.common.ConcurrentUpdateException e) {
                            throw new ConcurrentUpdateException(e);
                    }
                }
                // On success this replaces the command's result, even when returnTokens is false,
                // in which case it stores an empty Vector.
                command.setLinkedTokens(linkedTokens);
        }

        /**
         * Returns the characters. When there are fewer than two, the first char is also XORed with
         * 0x25.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x25;
            }
            return chars;
        }

        /**
         * Each char is XORed with key ^ mask, with mask chosen by index modulo 7. The result is
         * interned, so repeated lookups share one String.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 73;
                        break;
                    case 5:
                        mask = 54;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }
}
