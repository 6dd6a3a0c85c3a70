/*
 * Searches agent protocol server lists with an optional Filter and result limit and stores the
 * converted array on the command. performExecute hands the command to the nested Executive, which
 * gets a ServerListAdministration bean and a list converter by name. It calls search with the
 * current filter and limit, converts the domain results to an AgentProtocolServerListDTO array and
 * assigns it directly to the command. Only an insufficient-privilege failure from the service is
 * translated.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerListConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.webservice.encoding.XMLSerializerHiddenProperties;

/**
 * @rsa.command Module="servermgt"
 * @rsa.command.result Class="AgentProtocolServerListDTO[]"
 *                     Impl="AgentProtocolServerListDTO[]"
 */

@XMLSerializerHiddenProperties(hiddenProperties={"agentProtocolServerListDTO"})
public final class SearchAgentProtocolServerListsCommand extends TargetableCommand {

    // The hidden property name matches the deprecated accessor pair below, which reads and writes
    // the same array as getAgentProtocolServerLists.
    static final long serialVersionUID = 1532864115443392372L;
    public static final String FILTER_BY_NAME = "";

    private AgentProtocolServerListDTO[] agentProtocolServerLists = null;

    // Both search inputs start unset; whatever values they hold at execution are passed to search
    // as they are.
    private Filter filter = null;
    private int limit = 0;

    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    public void execute() throws InsufficientPrivilegeException,
            CommandException, SystemException {
        super.execute();
    }

    public void execute(CommandTarget target) throws InsufficientPrivilegeException,
    CommandException, SystemException {
        super.execute(target);
    }
    
    // Executive reads filter and limit and writes agentProtocolServerLists directly on this
    // instance.
    protected void performExecute() throws InsufficientPrivilegeException {
        Executive.execute(this);
    }

    protected boolean isReadyToCallExecute() {
        // Always ready, because a null filter and a zero limit are both passed through without any
        // check.
        return true;
    }

    protected void copyResult(TargetableCommand command) {
        // Copies only the result array; the cast throws ClassCastException for any other command
        // type.
        agentProtocolServerLists = ((SearchAgentProtocolServerListsCommand) command)
                .getAgentProtocolServerLists();
    }

    public void reset() {
        // Restores all three fields to their initial values: no result, no filter and limit 0.
        agentProtocolServerLists = null;
        filter = null;
        limit = 0;
    }

    protected boolean hasReturnResult() {
		return true;
	}       

    // Returns the same field that the deprecated getAgentProtocolServerListDTO returns.
    public AgentProtocolServerListDTO[] getAgentProtocolServerLists() {
        return agentProtocolServerLists;
    }

    public void setAgentProtocolServerLists(AgentProtocolServerListDTO[] serverListDTO) {
        this.agentProtocolServerLists = serverListDTO;
    }

    /**
     * @deprecated use {@link #getAgentProtocolServerLists()}
     */
    @Deprecated
    public AgentProtocolServerListDTO[] getAgentProtocolServerListDTO() {
        return agentProtocolServerLists;
    }

    /**
     * @deprecated use {@link #setAgentProtocolServerLists(AgentProtocolServerListDTO[])}
     */
    @Deprecated
    public void setAgentProtocolServerListDTO(AgentProtocolServerListDTO[] serverListDTO) {
        this.agentProtocolServerLists= serverListDTO;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter f) {
        this.filter = f;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int i) {
        // Values of zero or below are ignored, so setLimit(-5) leaves the previous limit in place;
        // only reset brings it back to 0.
        if (i > 0)
            limit = i;
    }

    private static final class Executive {
        public static void execute(SearchAgentProtocolServerListsCommand me)
                throws InsufficientPrivilegeException {
            // Index 0 names the list administration bean and index 1 the converter, so the table
            // needs only two entries.
            ServerListAdministration serverListMgr = (ServerListAdministration) ComponentUtils
                    .getBean(lookupNames[0]);
            DomainToCommandServerListConverter converter = (DomainToCommandServerListConverter) ComponentUtils
                    .getBean(lookupNames[1]);
            try {
                // The array is assigned only after both search and convert finish, so a failure
                // leaves any earlier result in place.
                me.agentProtocolServerLists = converter.convert(serverListMgr
                        .search(me.filter, me.limit));
            }
            catch (com.rsa.common.InsufficientPrivilegeException e) {
                // Only this service exception is caught; any other exception from search or
                // convert is not caught here.
                throw new InsufficientPrivilegeException(e);
            }
        }

        private static final String[] lookupNames;

        // decodes the bean names passed to ComponentUtils.getBean
        static {
            // Splits the packed string into length-prefixed segments, starting with length _len_c
            // and then taking each next length from the character after a segment. Each segment is
            // decoded into the next of the two slots.
            String[] _names = new String[2];
            String _decStr = "";
            int _len = _decStr.length();
            int _dec_idx = -1;
            int _itr = 0;
            char _len_c = '\030';
            do {
                _dec_idx++;
                String _substr = _decStr.substring(_dec_idx, _dec_idx
                        + _len_c);
                _names[_itr] = _decryptString(94, _decodeChars(_substr));
                _itr++;
                if ((_dec_idx += _len_c) >= _len) {
                    break;
                }
                _len_c = _decStr.charAt(_dec_idx);
            } while (true);
            lookupNames = _names;
        }

        private static char[] _decodeChars(String src) {
            char[] chars = src.toCharArray();
            if (chars.length < 2) {
                // Single-character segments get one extra XOR before the main decoding; longer
                // segments are returned unchanged.
                chars[0] = (char) (chars[0] ^ 0x29);
            }
            return chars;
        }

        /**
         * Each character is XORed in place with start ^ key, where key cycles by index mod 7; with
         * start 94, index 2 gives key 96 and mask 94 ^ 96 = 62.
         */
        private static String _decryptString(int start, char[] codeChars) {
            int _len = codeChars.length;
            int _idx = 0;
            do {
                if (_len <= _idx) {
                    break;
                }
                int _key;
                switch (_idx % 7) {
                case 0:
                    _key = 119;
                    break;
                case 1:
                    _key = 28;
                    break;
                case 2:
                    _key = 96;
                    break;
                case 3:
                    _key = 92;
                    break;
                case 4:
                    _key = 86;
                    break;
                case 5:
                    _key = 23;
                    break;
                default:
                    _key = 41;
                    break;
                }

                codeChars[_idx] = (char) (codeChars[_idx] ^ (start ^ _key));
                _idx++;
            } while (true);
            // Interning lets equal decoded names share one pooled String.
            return new String(codeChars).intern();
        }

    }

}
