/*
 * A command that collects the hosts available for an agent and stores them on itself as HostDTOs.
 * When executed, it hands itself to the nested Executive class, which looks up two components by
 * name, asks the agent administration component for the available hosts, converts each Host with
 * the converter component, and passes the array back through setHostDTO. Until execution, or after
 * reset, getHostDTO returns null.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Get all available hosts for a Agent installation.
 *
 *
 */
public final class GetAvailableAgentHostsCommand extends TargetableCommand {

    /** Serial version UID. */
    private static final long serialVersionUID = -5344803153705258603L;
    
    private static final class Executive {
    	/**
    	 * Index 0 names the AgentAdministration component and index 1 the
    	 * DomainToCommandHostConverter, as execute reads them; both are filled once, at class
    	 * load.
    	 */
    	private static final String[] beanNames;

    	// the bean names are stored as length-prefixed encoded chunks
    	static {
    		String[] names = new String[2];
    		// offset starts at -1 so the increment at the top of each pass lands on the first
    		// character of the next chunk and skips the length character that precedes it. For
    		// example, the first chunk of 19 covers 0..18, offset then points at 19 where the next
    		// length is read, and the next chunk starts at 20.
    		int count = 0;
    		String packed = "";
    		int packedLength = packed.length();
    		char chunkLength = '\u0013';
    		int offset = -1;
    		while (true) {
    			offset++;
    			// count indexes an array of two, so the packed data may hold at most two chunks.
    			names[count++] = decodeString(19, toXorChars(packed.substring(offset, offset + chunkLength)));
    			if ((offset += chunkLength) >= packedLength) {
    				break;
    			}
    			chunkLength = packed.charAt(offset);
    		}
    		beanNames = names;
    	}
    	
        /**
         * Protected constructor to prevent instantiation.
         */
        protected Executive() {
        }

        public static void execute(GetAvailableAgentHostsCommand cmd) 
           throws InsufficientPrivilegeException {
        	
        	// In both branches below every host ends up converted; the flag only decides whether
        	// the first host is converted before the loop.
        	boolean enabled = GetRBAAgentIntegrationScriptCommandExecutive.isEnabled();
        	
            try {
                final AgentAdministration agentAdmin = (AgentAdministration) ComponentUtils
                        .getBean(Executive.beanNames[0]);
                DomainToCommandHostConverter cd = (DomainToCommandHostConverter) ComponentUtils.getBean(beanNames[1]);
                
                Host[] availableAgentHosts = agentAdmin.getAvailableAgentHosts();
                // The result array is sized to the host array, so no hosts gives an empty,
                // non-null array rather than null.
                HostDTO[] hostDTOs = new HostDTO[availableAgentHosts.length];
                
                int i = 0;
                // without the flag the first host, if there is one, is converted before the loop
                if (!enabled && availableAgentHosts.length > 0) {
                	// Each host gets a fresh HostDTO, so no DTO instance is shared between
                	// entries.
                	hostDTOs[i] = cd.convert(new HostDTO(), availableAgentHosts[i]);
                	i++;
                }
                // The body returns on its first pass, so the loop runs exactly once.
                while (true) {
                	for (; i < availableAgentHosts.length; i++) {
                		hostDTOs[i] = cd.convert(new HostDTO(), availableAgentHosts[i]);
                	}

                	// set the result back to the command
                	cmd.setHostDTO(hostDTOs);
                	return;
                }
            } catch (com.rsa.common.InsufficientPrivilegeException ex) {
                // The common-layer privilege exception is wrapped in the command-layer type that
                // performExecute declares.
                throw new InsufficientPrivilegeException(ex);
            }
        }

        // single characters get an extra xor before decoding
        private static char[] toXorChars(String s) {
            // A one-character chunk gets an extra XOR with 0x4D before decodeString. Longer chunks
            // pass through unchanged, and the returned array is the one that decodeString then
            // rewrites in place.
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x4D;
            }
            return chars;
        }

        /**
         * Each character is XORed with key ^ mask, where mask is chosen by position modulo 7, so
         * positions 1 and 8 share a mask. XOR undoes itself, so the same key and table applied
         * twice give back the input.
         */
        private static String decodeString(int key, char[] chars) {
            for (int i = 0, n = chars.length; i < n; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 7;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 66;
                        break;
                    default:
                        mask = 77;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    /** Host DTOs. */
    private HostDTO[] hostDTO = null;

    /**
     * Instantiates a new {@link GetAvailableAgentHostsCommand} command.
     */
    public GetAvailableAgentHostsCommand() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected byte getTxOption() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void performExecute() throws InsufficientPrivilegeException {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // The command takes no input, so nothing has to be set before it can run.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        // Only the result is cleared, which lets the same instance be executed again.
        this.hostDTO = null;
    }

    /**
     * Get Host DTOs.
     * 
     * @return the hostDTO.
     */
    public HostDTO[] getHostDTO() {
        return this.hostDTO;
    }

    /**
     * Set Host DTO.
     * 
     * @param hostDTO
     *            The DTO to be set.
     */
    public void setHostDTO(HostDTO[] hostDTO) {
        // The array reference is kept as given, and Executive.execute uses this setter to publish
        // its result.
        this.hostDTO = hostDTO;
    }
}
