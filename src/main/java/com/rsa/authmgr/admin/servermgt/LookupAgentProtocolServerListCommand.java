/*
 * Fetches one agent protocol server list by its GUID string and stores the converted
 * AgentProtocolServerListDTO on the command. After apsListGuid is set, performExecute passes the
 * command to the nested Executive. Executive gets a ServerListAdministration bean and a list
 * converter by name, runs lookup on the parsed GUID and converts the domain result in the same
 * expression. Failures from the service or from GUID parsing are rethrown as command-layer
 * exceptions.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerListConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * @rsa.command Module="servermgt"
 * @rsa.command.result Class="AgentProtocolServerListDTO"
 *                     Impl="AgentProtocolServerListDTO"
 * 
 * @rsa.command.exception Class="InvalidArgumentException"
 * 
 */

public final class LookupAgentProtocolServerListCommand extends
        TargetableCommand {
    static final long serialVersionUID = -6895555115931204981L;

    /**
     * Returns the same category code and transaction option as the single-server lookup and the
     * search command.
     */
    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    public void execute() throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException,
            CommandException, SystemException {
        super.execute();
    }

    public void execute(CommandTarget arg0) throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException,
            CommandException, SystemException {
        super.execute(arg0);
    }

    protected void performExecute() throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException {
        // Executive reads apsListGuid and assigns agentProtocolServerList directly on this
        // instance.
        Executive.execute(this);
    }

    public AgentProtocolServerListDTO getAgentProtocolServerList() {
        return agentProtocolServerList;
    }

    public void setAgentProtocolServerList(
            AgentProtocolServerListDTO serverListDTO) {
        this.agentProtocolServerList = serverListDTO;
    }

    public String getApsListGuid() {
        return apsListGuid;
    }

    public void setApsListGuid(String string) {
        apsListGuid = string;
    }

    public void reset() {
        // Clearing the GUID makes isReadyToCallExecute false until a new one is set.
        apsListGuid = null;
        agentProtocolServerList = null;
    }

	protected boolean isReadyToCallExecute() {
		// isEmpty rejects both null and "", which is stricter than the single-server lookup's
		// null-only check; a non-empty malformed value still fails later in GUID.parse.
		return !StringUtils.isEmpty(apsListGuid);
	}   

	protected void copyResult(TargetableCommand command) {
		// Copies only the result list; the cast throws ClassCastException for any other command
		// type.
		agentProtocolServerList = ((LookupAgentProtocolServerListCommand)command).getAgentProtocolServerList();
	}

    private String apsListGuid = null;
    private AgentProtocolServerListDTO agentProtocolServerList = null;

    private static final class Executive {
        public static void execute(LookupAgentProtocolServerListCommand me)
                throws InsufficientPrivilegeException, DataNotFoundException,
                InvalidArgumentException {
            // Index 1 names the list administration bean, index 0 the converter, and index 2 is
            // only an exception argument.
            ServerListAdministration serverListMgr = (ServerListAdministration) ComponentUtils
                    .getBean(lookupNames[1]);
            DomainToCommandServerListConverter converter = (DomainToCommandServerListConverter) ComponentUtils
                    .getBean(lookupNames[0]);
            try {
                // Unlike the single-server converter, this convert takes only the domain object
                // and builds the DTO itself; the field changes only if both lookup and convert
                // succeed.
                me.agentProtocolServerList = converter.convert(serverListMgr
                        .lookup(GUID.parse(me.apsListGuid)));
            }
            catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
            catch (GUID.UnknownGUIDTypeException e) {
                // This overload takes two arguments, the parse message and lookupNames[2], with no
                // third argument.
                throw new InvalidArgumentException(e.getMessage(), lookupNames[2]);
            }
            catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
        }

        /**
         * Holds three bean names, set once when Executive is first initialised.
         */
        private static final String[] lookupNames;

        // decodes the bean names passed to ComponentUtils.getBean
        static {
            // Reads length-prefixed segments: the first length is _len_c, and each later length is
            // the character just past the previous segment. Each decoded segment fills the next
            // slot until the index reaches the end.
            String[] _names = new String[3];
            String _decStr = "";
            int _len = _decStr.length();
            int _dec_idx = -1;
            int _itr = 0;
            char _len_c = '\"';
            do {
                _dec_idx++;
                String _substr = _decStr.substring(_dec_idx, _dec_idx
                        + _len_c);
                _names[_itr] = _decryptString(100, _decodeChars(_substr));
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
                // Applies the extra XOR only to one-character segments.
                chars[0] = (char) (chars[0] ^ 0x48);
            }
            return chars;
        }

        /**
         * Each character is XORed in place with start ^ key, where key is chosen by index mod 7;
         * with start 100, index 1 gives key 73 and mask 100 ^ 73 = 45.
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
                    _key = 59;
                    break;
                case 1:
                    _key = 73;
                    break;
                case 2:
                    _key = 90;
                    break;
                case 3:
                    _key = 3;
                    break;
                case 4:
                    _key = 100;
                    break;
                case 5:
                    _key = 13;
                    break;
                default:
                    _key = 72;
                    break;
                }

                codeChars[_idx] = (char) (codeChars[_idx] ^ (start ^ _key));
                _idx++;
            } while (true);
            // Returns the interned copy, so repeated equal names resolve to one shared instance.
            return new String(codeChars).intern();
        }

    }

}
