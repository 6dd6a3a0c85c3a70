/*
 * Finds the agents that are not yet in a given trusted user group and returns them as list DTOs.
 * Callers set the group GUID, and optionally a filter, search base, scope and limit, then execute
 * the command. The base class is expected to call performExecute, which hands the command to
 * Executive. Executive parses the GUID and asks the AgentLocator bean for matching agents. It
 * converts each agent to a DTO, fills in its security domain name, and stores the array back on
 * the command through setAgents.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.ListAgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

/**
 * This class is used to get all agents which don't belong to a specific trusted user group. 
 */
public final class SearchAvailableAgentsForTrustedUserGroupsCommand extends TargetableCommand {

	private static final long serialVersionUID = 4317808704628021339L;

    /**
     * The GUID of the TrustedUserGroup
     */
    protected String groupGuid;

    /**
     * The search result agents.
     */
    private ListAgentDTO[] agents = null;

    /**
     * The filter. Default to empty.
     */
    private Filter filter = Filter.empty();
    
    /**
     * The limit on the number of entries to return. Defaults to 0.
     */
    private int limit = 0;

    /**
     * The scope within which the search should be performed.
     */
    private String searchScope;
    
    /**
     * The search base, where the search should start.
     */
    private String searchBase;
    
    /**
     * Constructor
     */
    public SearchAvailableAgentsForTrustedUserGroupsCommand() {

    }

    /**
     * Constructor with target TrustedUserGroupID. groupGuid is required
     * @param groupGuid
     */
    public SearchAvailableAgentsForTrustedUserGroupsCommand (String groupGuid) {
        // Only stores the value; a null or empty GUID is not rejected until the command is checked
        // or executed.
        this.setGroupGuid(groupGuid);
    }
    
    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws InvalidArgumentException, 
        InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException {   
        // All the work runs in the static Executive helper, so the command object itself carries
        // only parameters and the result.
        Executive.execute(this);
    }
    
    /**
     * {@inheritDoc}
     */
    protected byte getCmdCategory() {
        return 'B';
    }
    
    /**
     * {@inheritDoc}
     */
    protected byte getTxOption() {
        return 0;
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean isReadyToCallExecute() {
        // A non-null GUID is enough here, so an empty string passes this check. Executive.execute
        // then rejects it with InvalidArgumentException.
        if (this.groupGuid != null) {
            return true;
            		
        } else {
            return false;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void reset() {
        // Restores every field to its constructor default. The filter goes back to Filter.empty()
        // rather than null, so a reused command still passes a filter object to the locator.
        this.groupGuid = null;
        this.agents = null;
        this.searchBase = null;
        this.searchScope = null;
        this.filter = Filter.empty();
        this.limit = 0;
    }

    /**
     * Get the Trusted User Group GUID.
     * @return
     */
    public String getGroupGuid() {
        return groupGuid;
    }
    
    /**
     * Set the Trusted User Group GUID.
     * @param groupGuid
     */
    public void setGroupGuid(String groupGuid) {
        this.groupGuid = groupGuid;
    }

    /**
     * 
     * @return agents
     */
    public ListAgentDTO[] getAgents() {
        return agents;
    }

    /**
     * set the agents
     * @param agents
     */  
    public void setAgents(ListAgentDTO[] agents) {
        this.agents = agents;
    }

    /**
     * Update the filter.
     * @param filter The new filter.
     */
    public void setFilter (Filter filter) {
        this.filter = filter;
    }

    /**
     * Get the filter.
     * @return The current filter.
     * @see #setFilter(Filter)
     */
    public Filter getFilter () {
        return this.filter;
    }

    /**
     * @param limit
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
    
    /**
     * @return limit
     */
    public int getLimit() {
        return this.limit;
    }

    /** 
     * @param searchScope
     */
    public void setSearchScope(String searchScope) {
        this.searchScope = searchScope;
    }
    
    /**
     * This method gets the search scope of the command.
     *
     * @return searchScope
     */
    public String getSearchScope() {
        return this.searchScope;
    }
    
    /**
     * This method sets the search base.
     *
     * @param searchBase
     */
    public void setSearchBase(String searchBase) {
        this.searchBase = searchBase;
    }
    
    /**
     * This method gets the search base.
     *
     * @return searchBase
     */
    public String getSearchBase() {
        return this.searchBase;
    }
    
    private static final class Executive {
        /** 
         * @param groupCommand
         * @throws InvalidArgumentException 
         * @throws InsufficientPrivilegeException 
         * @throws DataNotFoundException 
         * @throws ObjectInUseException 
         */
        public static void execute(
            SearchAvailableAgentsForTrustedUserGroupsCommand groupCommand) 
            throws InvalidArgumentException, InsufficientPrivilegeException, 
            DataNotFoundException, ObjectInUseException {
        	
            // The result array is only assigned to the command after every agent has converted. If
            // any step throws, the command keeps its previous agents value.
            GUID groudID = null;
            Agent[] agents = null;
            ListAgentDTO[] returnAgents = null;
            ListAgentDTO agent = null;

            String groupGuid = groupCommand.groupGuid;
            // Covers both null and "" before any bean lookup. Table entries 4 and 2 form the
            // error's message and key.
            if (groupGuid == null || groupGuid.length() == 0) {
                throw new InvalidArgumentException(strings[4], strings[2]);
            }

            try {
               
               // A GUID string of an unrecognised type raises UnknownGUIDTypeException. That is
               // mapped to InvalidArgumentException in the matching catch below.
               groudID = GUID.parse(groupCommand.getGroupGuid());
               
               AgentLocator agentLocator = (AgentLocator)ComponentUtils.
                                             getBean(strings[5]);

               // Filter, base, scope and limit are passed through unchanged. A fresh command
               // therefore sends Filter.empty() and a limit of 0.
               agents = agentLocator.searchAvailableAgentsByTrustedUserGroupID(
               		                   groudID, 
               		                   groupCommand.getFilter(),
                                       groupCommand.getSearchBase(),
                                       groupCommand.getSearchScope(),
                                       groupCommand.getLimit());
                
               // The output keeps the locator's order, one DTO per agent at the same index. An
               // empty result gives an empty array, not null.
               returnAgents = new ListAgentDTO[agents.length];
               // Looked up once, outside the loop, and shared by every domain-name lookup.
               SecurityDomainAdministration sdAdmin = (SecurityDomainAdministration)ComponentUtils.
                                                         getBean(strings[0]);
               for (int i=0; i<agents.length; i++) {
                   agent = Converter.convertToListAgentDTO(agents[i]);
                   returnAgents[i] = agent;
                   // The DTO is already stored in the array, so setting its domain name here still
                   // updates the stored entry.
                   agent.setSecurityDomainName(lookupSecurityDomainName(sdAdmin,
           		                                   agents[i].getSecurityDomainId()));
               }
               groupCommand.setAgents(returnAgents);
            
            } catch (com.rsa.common.InsufficientPrivilegeException ex) {
                // Each catch rewraps a com.rsa.common exception as the command-layer exception of
                // the same kind, so callers see only the types declared by performExecute.
                throw new InsufficientPrivilegeException(ex);
                
            } catch (com.rsa.common.DataNotFoundException ex) {
                throw new DataNotFoundException(ex);
                
            } catch (GUID.UnknownGUIDTypeException ex) {
                throw new InvalidArgumentException(ex.getMessage(), strings[3], null);
                
            } catch (com.rsa.common.InvalidArgumentException ex) {
                // Unlike the GUID case, this keeps the original message key from the source
                // exception.
                throw new InvalidArgumentException(ex.getMessage(), ex.getMessageKey(), null);
            }
        }

		private static String lookupSecurityDomainName(
				SecurityDomainAdministration sdAdmin, GUID sid) {
			
			// An agent without a security domain gets the fixed table entry 1, and sdAdmin is not
			// called.
			if (sid == null) return strings[1];
			
			try {
				return sdAdmin.getSecurityDomainName(sid);
				
			} catch (com.rsa.common.DataNotFoundException exc) {
				// A domain that cannot be found does not fail the whole search. The agent is
				// labelled with table entry 6 instead.
				return strings[6];
			}
		}
        
        /**
         * Seven strings built once when the class loads. Entries 0 and 5 are bean names, 1 and 6
         * are fallback domain names, and 2 to 4 are message texts and keys.
         */
        private static final String strings[];
        static {
            String[] result = new String[7];
            int count = 0;
            String data = "";
            int length = "".length();
            // The first chunk value is the length of the first entry. The character after each
            // entry holds the length of the next entry.
            char chunk = '\u001c';
            int pos = -1;
            // The table is stored in two segments, each decoded with its own key.
            outer: while (true) {
                int key = 20;
                pos++;
                // pos was advanced past the length character, so the substring holds exactly chunk
                // characters of entry data.
                String part = data.substring(pos, pos + chunk);
                int stage = -1;
                while (true) {
                    // Stage -1 marks the first segment, which is decoded with key 20.
                    String decoded = decode(key, unmask(part));
                    switch (stage) {
                        // In the second segment each entry is decoded with key 123. Leaving the
                        // loop once its data runs out stores the final table.
                        case 0:
                            result[count++] = decoded;
                            if ((pos += chunk) < length) {
                                chunk = data.charAt(pos);
                                break;
                            }
                            break outer;
                        // While the first segment still has data, the next length is read and the
                        // outer loop restarts, resetting the key to 20. At its end the second
                        // segment is loaded instead, with a first entry of length 12.
                        default:
                            result[count++] = decoded;
                            if ((pos += chunk) < length) {
                                chunk = data.charAt(pos);
                                continue outer;
                            }
                            data = "";
                            length = "".length();
                            chunk = '\f';
                            pos = -1;
                            break;
                    }
                    key = 123;
                    pos++;
                    part = data.substring(pos, pos + chunk);
                    stage = 0;
                }
            }
            strings = result;
        }

        private static char[] unmask(String s) {
            char[] chars = s.toCharArray();
            // Only a one-character array gets this extra XOR with 0x56 before decoding. Longer
            // arrays pass through unchanged.
            if (chars.length < 2) {
                chars[0] ^= 0x56;
            }
            return chars;
        }

        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask cycles through seven values by index, so positions 0, 7, 14 and so on
                // share one mask.
                switch (i % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 1;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 16;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                // Each character is XORed with key ^ mask. For key 20 at index 0 that is 20 ^ 79 =
                // 91, and for key 123 it is 123 ^ 79 = 52.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            // Interning makes repeated identical entries share one String instance.
            return new String(chars).intern();
        }
    }
}
