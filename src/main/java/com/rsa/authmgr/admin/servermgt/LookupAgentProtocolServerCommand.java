/*
 * Looks up one agent protocol server by its GUID string and stores the result on the command as an
 * AgentProtocolServerDTO. The caller sets guid, and the base class's execute path reaches
 * performExecute, which hands the whole command to the nested Executive. Executive fetches a
 * ServerAdministration bean and a converter bean by name, calls lookupProxy and converts the
 * domain object into a new DTO. It writes the DTO straight into this instance's field.
 * Service-layer exceptions are rethrown as the command-layer exceptions of the same simple name.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * @rsa.command Module="servermgt"
 * @rsa.command.result Class="AgentProtocolServerDTO" Impl="AgentProtocolServerDTO"
 * 
 * @rsa.command.exception Class="InvalidArgumentException"
 * 
 */

public final class LookupAgentProtocolServerCommand extends TargetableCommand
{

    static final long serialVersionUID = -5107069707557268190L;

    /**
     * Returns the same category code as the list lookup and list search commands below.
     */
    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    /**
     * Both execute overloads pass straight to the base class; the actual lookup runs in
     * performExecute.
     */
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

    protected void performExecute() throws InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException {
        // Executive reads guid and writes agentProtocolServerDTO directly on this instance rather
        // than returning a value.
        Executive.execute(this);
    }

    protected boolean isReadyToCallExecute() {
        // Only null counts as not ready; an empty or malformed string passes here and fails later
        // in GUID.parse as an InvalidArgumentException.
        if (guid == null) {
            return false;
        }
        return true;
    }

    protected void copyResult(TargetableCommand command) {
        // Copies only the result, not guid; passing any other command type throws
        // ClassCastException from the cast.
        agentProtocolServerDTO = ((LookupAgentProtocolServerCommand) command)
                .getAgentProtocolServerDTO();
    }
  
    public void reset() {
        // After reset, isReadyToCallExecute returns false until setGuid is called again.
        agentProtocolServerDTO = null;
        guid = null;
    }

    public AgentProtocolServerDTO getAgentProtocolServerDTO() {
        return agentProtocolServerDTO;
    }

    public void setAgentProtocolServerDTO(AgentProtocolServerDTO agentProtocolServerDTO) {
        this.agentProtocolServerDTO = agentProtocolServerDTO;
    }

    /**
     * Stays null until Executive sets it or a caller uses the setter.
     */
    private AgentProtocolServerDTO agentProtocolServerDTO = null;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String string) {
        guid = string;
    }

    /**
     * Held as text and parsed only at execution time, so format errors show up as exceptions from
     * execute.
     */
    private String guid;

    private static final class Executive {
        public static void execute(LookupAgentProtocolServerCommand me)
                throws InvalidArgumentException, InsufficientPrivilegeException,
                DataNotFoundException {
            // Beans are fetched on every execution: index 2 names the administration bean, index 0
            // the converter, and index 1 is used only as an exception argument.
            ServerAdministration serverMgr = (ServerAdministration) ComponentUtils
                    .getBean(lookupNames[2]);
            DomainToCommandServerConverter converter = (DomainToCommandServerConverter) ComponentUtils
                    .getBean(lookupNames[0]);

            try {
                // The field is assigned only after both lookupProxy and convert succeed, so a
                // failure leaves any earlier DTO in place.
                AgentProtocolServer domain = serverMgr.lookupProxy(GUID
                        .parse(me.guid));
                me.agentProtocolServerDTO = converter
                        .convert(new AgentProtocolServerDTO(), domain);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e) {
                // Each catch wraps the service exception in the command-layer exception of the
                // same simple name.
                throw new InsufficientPrivilegeException(e);
            }
            catch (GUID.UnknownGUIDTypeException e) {
                // A GUID parse failure keeps the parser's message and passes lookupNames[1] with a
                // null third argument.
                throw new InvalidArgumentException(e.getMessage(), lookupNames[1], null);
            }
            catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
        }

        /**
         * Holds three bean names, filled once during class initialisation by the block below.
         */
        private static final String[] lookupNames;

        // decodes the bean names passed to ComponentUtils.getBean
        static {
            // Splits a packed string into segments whose lengths come first from _len_c and then
            // from the character right after each segment. It decodes each segment in order into
            // the next slot and stops when the index reaches the end of the string.
            String[] _names = new String[3];
            String _decStr = "";
            int _len = _decStr.length();
            int _dec_idx = -1;
            int _itr = 0;
            char _len_c = '\036';
            do {
                _dec_idx++;
                String _substr = _decStr.substring(_dec_idx, _dec_idx
                        + _len_c);
                _names[_itr] = _decryptString(24, _decodeChars(_substr));
                _itr++;
                if ((_dec_idx += _len_c) >= _len) {
                    break;
                }
                _len_c = _decStr.charAt(_dec_idx);
            } while (true);
            lookupNames = _names;
        }

        /**
         * Only a one-character segment gets the extra XOR; longer segments are returned unchanged.
         */
        private static char[] _decodeChars(String src) {
            char[] chars = src.toCharArray();
            if (chars.length < 2) {
                chars[0] = (char) (chars[0] ^ 0x67);
            }
            return chars;
        }

        /**
         * XORs each character in place with start ^ key, where key cycles through seven constants
         * by index mod 7; with start 24, index 8 gives 8 % 7 = 1, key 112, and mask 24 ^ 112 =
         * 104.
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
                    _key = 127;
                    break;
                case 1:
                    _key = 112;
                    break;
                case 2:
                    _key = 55;
                    break;
                case 3:
                    _key = 28;
                    break;
                case 4:
                    _key = 21;
                    break;
                case 5:
                    _key = 57;
                    break;
                default:
                    _key = 103;
                    break;
                }

                codeChars[_idx] = (char) (codeChars[_idx] ^ (start ^ _key));
                _idx++;
            } while (true);
            // Interning returns the pooled instance, so equal decoded names share one String
            // object.
            return new String(codeChars).intern();
        }

    }
}
