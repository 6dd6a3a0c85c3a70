package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.AMAttributeDefinitionDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p/>
 * <code>LookupAMAttributeDefinitionCommand</code>: The LookupAMAttributeDefinitionCommand comand class is retrieve
 * attribute definition dto object by guid.
 */
public class LookupAMAttributeDefinitionCommand extends TargetableCommand {

    /**
     * Constant used to serialize and deserialize this class.
     */
    private static final long serialVersionUID = 7131496238458466507L;

    /**
     * the attribute definition guid used for lookup
     */
    private String guid = null;

    /**
     * the lookup parameters filled in by the command
     */
    private AMAttributeDefinitionDTO dto = null;

    /**
     * Constructor
     */
    public LookupAMAttributeDefinitionCommand() {
        super();
    }

    /**
     * Constructor
     * @param guid attribute definition guid to lookup
     */
    public LookupAMAttributeDefinitionCommand(String guid) {
        this.guid = guid;
    }

    /**
     * execute the look up command
     * @throws CommandException when there are problems executing the cmd
     * @throws SystemException when there are problems executing the cmd
     */
    @Override
    protected void performExecute() throws CommandException, SystemException {
        LookupAMAttributeDefinitionCommand.Executive.execute(this);
    }

    /**
     * reset the comand
     */
    @Override
    public void reset() {
        guid = null;
    }

    /**
     * static executive class.
     */
    private static final class Executive {
        /**
         * execute the command
         * @param cmd the command
         * @throws InsufficientPrivilegeException when the current principal does not have sufficient privilege to
         * execute the command
         * @throws DataNotFoundException when the requested data could not be found
         * @throws InvalidArgumentException if any of the arguments with which this command is being executed are
         * invalid
         */
        public static void execute(LookupAMAttributeDefinitionCommand cmd) throws InsufficientPrivilegeException,
                DataNotFoundException, InvalidArgumentException {

            AttributeDefinitionAdministration attrDefAdmin = ComponentUtils
                    .getBean(AttributeDefinitionAdministration.class);
            AMAttributeDefinitionDTO dtoFound = null;
            com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition attrDefDTO;
            try {
                attrDefDTO = attrDefAdmin.lookup(GUID.parse2(cmd.getGuid()));
                dtoFound = AttributeConverter.convertBizToCmdObject(attrDefDTO);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), errorParamName, null);
            }
            cmd.setDTO(dtoFound);
        }
        private static final String errorParamName = decode(23, toChars(""));

        /**
         * Turns an encoded constant into its characters.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x2e;
            }
            return chars;
        }

        /**
         * Decodes the given characters with the given seed.
         */
        private static String decode(int seed, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 55;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 112;
                        break;
                    case 4:
                        key = 22;
                        break;
                    case 5:
                        key = 58;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ key));
            }
            return new String(chars).intern();
        }
    }

    /**
     * Gets guid of the object to be looked up
     * @return guid of the lookup object
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Sets guid of the object to be looked up
     * @param guid the guid to set
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * @return looked up AMAttributeDefinitionDTO object
     */
    public AMAttributeDefinitionDTO getDTO() {
        return dto;
    }

    /**
     * @param dto the AMAttributeDefinitionDTO object to be set
     */
    public void setDTO(AMAttributeDefinitionDTO dto) {
        this.dto = dto;
    }

    /**
     * check if the guid is set for the command
     * @return boolean indicate if all required parameters are set
     */
    @Override
    protected boolean isReadyToCallExecute() {
        return guid != null ? true : false;
    }
}
