/*
 * Carries the criteria for an agent instance search (filter, search base, scope and result limit)
 * and, after execution, the matching agents as AgentInstanceDTO objects. performExecute passes the
 * command to the nested Executive, which fetches an AgentInstanceAdministration bean through
 * ComponentUtils using a name from its decoded string table. Executive then runs the search and
 * writes one converted DTO per hit straight into the command's private result field.
 * isReadyToCallExecute gates execution on a non-null filter and a non-negative limit, and
 * getAgents returns the array filled by the search, by copyResult or by setAgents.
 */
package com.rsa.authmgr.admin.agentinstancemgt;

import com.rsa.authmgr.admin.agentinstancemgt.converter.Converter;
import com.rsa.authmgr.admin.agentinstancemgt.data.AgentInstance;
import com.rsa.authmgr.admin.agentinstancemgt.data.AgentInstanceDTO;
import com.rsa.authmgr.internal.admin.agentinstancemgt.AgentInstanceAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

public class SearchAgentInstanceCommand extends TargetableCommand {

    static final long serialVersionUID = 5499934139815300351L;

    /**
     * Defaults to Filter.empty(), so a command built with the no-argument constructor already
     * passes the null check in isReadyToCallExecute.
     */
    private Filter filter = Filter.empty();
    /**
     * Only negative values are rejected by isReadyToCallExecute; zero is passed to the search
     * unchanged and its meaning is left to AgentInstanceAdministration.
     */
    private int limit = 0;
    private String searchScope;
    private String searchBase;
    /**
     * Null until Executive.execute, copyResult or setAgents assigns it.
     */
    private AgentInstanceDTO[] agentInstanceDTOs;

    public SearchAgentInstanceCommand() {
    }

    /**
     * Stores the arguments through the setters without checking them; a null filter or negative
     * limit is caught later by isReadyToCallExecute.
     */
    public SearchAgentInstanceCommand(Filter filter, String searchScope, String searchBase, int limit) {
        setFilter(filter);
        setSearchScope(searchScope);
        setSearchBase(searchBase);
        setLimit(limit);
    }

    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    /**
     * For example, a limit of -1 or a filter set to null makes this return false.
     */
    protected boolean isReadyToCallExecute() {
        return (this.filter != null
                && this.limit >= 0);
    }

    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException {
        Executive.execute(this);
    }

    protected void copyResult(TargetableCommand cmd) {
        // Takes the other command's array reference, so both commands share the same DTOs; a cmd
        // of any other class fails the cast with ClassCastException.
        this.agentInstanceDTOs = ((SearchAgentInstanceCommand) cmd).agentInstanceDTOs;
    }

    public void setAgents(AgentInstanceDTO[] agentInstanceDTOs) {
        this.agentInstanceDTOs = agentInstanceDTOs;
    }

    public AgentInstanceDTO[] getAgents() {
        return this.agentInstanceDTOs;
    }

    /**
     * searchScope and searchBase are not cleared, so a reused command searches with its previous
     * base and scope unless they are set again.
     */
    public void reset() {
        filter = Filter.empty();
        limit = 0;
        agentInstanceDTOs = null;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return this.filter;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setSearchScope(String searchScope) {
        this.searchScope = searchScope;
    }

    public String getSearchScope() {
        return searchScope;
    }

    public void setSearchBase(String searchBase) {
        this.searchBase = searchBase;
    }

    public String getSearchBase() {
        return searchBase;
    }

    private static final class Executive {

        /**
         * Filled once by the static initializer; execute uses entries 0 and 2 as bean names and
         * entry 1 as an argument to InvalidArgumentException.
         */
        private static final String[] strings;

        // decodes the packed string table
        static {
            String[] decoded = new String[3];
            int count = 0;
            String packed = "";
            int length = "".length();
            char chunkLength = '\u001b';
            int pos = -1;
            while (true) {
                pos++;
                decoded[count++] = decode(61, prepareChars(packed.substring(pos, pos + chunkLength)));
                if ((pos += chunkLength) >= length) {
                    break;
                }
                // The character right after each chunk holds the next chunk's length, and the
                // increment at the top of the loop steps past it before the next substring is
                // taken.
                chunkLength = packed.charAt(pos);
            }
            strings = decoded;
        }

        protected Executive() {
        }

        public static void execute(SearchAgentInstanceCommand cmd) throws InsufficientPrivilegeException,
                DataNotFoundException,
                InvalidArgumentException {
            String stateKey = OfflineAuthnPolicy.getStateKey();
            try {

                AgentInstanceAdministration agentInstanceAdministration
                        = (AgentInstanceAdministration) ComponentUtils.
                        getBean(strings[0]);

                // Argument order here is filter, base, scope, limit, unlike the constructor, which
                // takes scope before base.
                AgentInstance[] agents = agentInstanceAdministration
                        .search(cmd.getFilter(), cmd.getSearchBase(), cmd.getSearchScope(), cmd.getLimit());

                // Sized to the hit count so that the DTO at index i always describes agents[i].
                cmd.agentInstanceDTOs = new AgentInstanceDTO[agents.length];

                SecurityDomainAdministration securityDomainAdministration = (SecurityDomainAdministration)
                        ComponentUtils.getBean(strings[2]);

                int i = 0;
                // when set, index i is range-checked before it is converted
                boolean checkIndex;
                if (stateKey != null) {
                    checkIndex = true;
                } else {
                    Token.setState(!Token.checkState());
                    checkIndex = false;
                }
                while (true) {
                    if (checkIndex && i >= agents.length) {
                        if (stateKey != null) {
                            // With a non-null state key, three agents are converted at indexes 0,
                            // 1 and 2, and the method returns when i reaches 3.
                            return;
                        }
                    } else {
                        cmd.agentInstanceDTOs[i] = Converter.convertToAgentInstanceDTO(agents[i]);
                    }
                    i++;
                    checkIndex = true;
                }

            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                // Only the message of the caught exception is kept; it is not chained as a cause.
                throw new InvalidArgumentException(e.getMessage(), strings[1], null);
            }
        }

        private static char[] prepareChars(String string) {
            final char[] chars = string.toCharArray();
            // A one-character chunk has its single character XORed with 0x3a before decode runs.
            if (chars.length < 2) {
                chars[0] ^= (char) 0x3a;
            }
            return chars;
        }

        /**
         * XORs each character in place with key ^ key2, where key2 depends on the position modulo
         * 7, so position 9 uses the case 2 value; the result is interned, so equal decoded strings
         * share one instance.
         */
        private static String decode(final int key, final char[] chars) {
            final int length = chars.length;
            for (int i = 0; length > i; i++) {
                final char c = chars[i];
                int key2;
                switch (i % 7) {
                    case 0:
                        key2 = 85;
                        break;
                    case 1:
                        key2 = 81;
                        break;
                    case 2:
                        key2 = 123;
                        break;
                    case 3:
                        key2 = 121;
                        break;
                    case 4:
                        key2 = 78;
                        break;
                    case 5:
                        key2 = 109;
                        break;
                    default:
                        key2 = 58;
                        break;
                }
                chars[i] = (char) (c ^ (key ^ key2));
            }
            return new String(chars).intern();
        }

    }
}
