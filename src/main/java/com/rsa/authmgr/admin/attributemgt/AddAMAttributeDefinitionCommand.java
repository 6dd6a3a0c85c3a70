package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.AMAttributeDefinitionDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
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

/**
 * <p/>
 * <code>AddAMAttributeDefinitionCommand</code>: The AddAMAttributeDefinitionCommand comand class adds definitions of
 * attributes intented to be used.
 */
public class AddAMAttributeDefinitionCommand extends TargetableCommand {

    /**
     * Constant used to serialize and deserialize this class.
     */
    private static final long serialVersionUID = -8881514042233992300L;

    /**
     * the attribute definition entity used for add
     */
    private AMAttributeDefinitionDTO attrDefDTO = null;

    /**
     * the guid of the add attribute definition object
     */
    private String attrDefGUID = null;

    /**
     * Constructor
     */
    public AddAMAttributeDefinitionCommand() {
        super();
    }

    /**
     * Constructor
     * @param attrDefDTO the attribute definition data
     */
    public AddAMAttributeDefinitionCommand(AMAttributeDefinitionDTO attrDefDTO) {
        this.attrDefDTO = attrDefDTO;
    }

    /**
     * check if all required parameters are set
     * @return boolean indicate if all required parameters are set
     */
    @Override
    protected boolean isReadyToCallExecute() {
        if (attrDefDTO == null || attrDefDTO.getCategory() == null || attrDefDTO.getCategory().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * execute the add command
     * @throws CommandException when there are problems executing the cmd
     * @throws SystemException when there are problems executing the cmd
     */
    @Override
    protected void performExecute() throws CommandException, SystemException {
        // assume the command has valid inputs
        AddAMAttributeDefinitionCommand.Executive.execute(this);
    }

    /**
     * reset the comand
     */
    @Override
    public void reset() {
        attrDefDTO = null;    
    }

    /**
     * static executive class.
     */
    private static final class Executive {
        public static void execute(AddAMAttributeDefinitionCommand cmd) throws SystemException,
                InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
                DuplicateDataException, ConcurrentUpdateException {

            AttributeDefinitionAdministration attrDefAdmin = ComponentUtils
                    .getBean(AttributeDefinitionAdministration.class);

            AMAttributeDefinitionDTO attrDefDTO = cmd.getAttrDefDTO();

            String typedGuid;
            try {
                typedGuid = attrDefAdmin.add(AttributeConverter.convertCmdToBizObject(attrDefDTO)).getTypedGuid();
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), errorParamName, null);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            }
            cmd.setAttrDefGUID(typedGuid);
        }
        private static final String errorParamName = decode(86, toChars(""));

        /**
         * Turns an encoded constant into its characters.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x73;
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
                        key = 41;
                        break;
                    case 1:
                        key = 119;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 72;
                        break;
                    case 4:
                        key = 16;
                        break;
                    case 5:
                        key = 90;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ key));
            }
            return new String(chars).intern();
        }
    }

    /**
     * @return AMAttributeDefinitionDTO the attribute definition dto to add
     */
    public AMAttributeDefinitionDTO getAttrDefDTO() {
        return attrDefDTO;
    }

    /**
     * @param attrDefDTO the AMAttributeDefinitionDTO to add
     */
    public void setAttrDefDTO(AMAttributeDefinitionDTO attrDefDTO) {
        this.attrDefDTO = attrDefDTO;
    }

    /**
     * @return attrDefGUID the guid of the new added attribute definition object
     */
    public String getAttrDefGUID() {
        return attrDefGUID;
    }

    /**
     * @param attrDefGUID the attrDefGUID to set
     */
    public void setAttrDefGUID(String attrDefGUID) {
        this.attrDefGUID = attrDefGUID;
    }
}
