package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p/>
 * <code>DeleteAMAttributeDefinitionCommand</code>: The DeleteAMAttributeDefinitionCommand comand class is to delete the
 * attribute definition entity.
 */
public class DeleteAMAttributeDefinitionCommand extends TargetableCommand {

    /**
     * Constant used to serialize and deserialize this class.
     */
    private static final long serialVersionUID = 3274285864818865858L;

    /**
     * The guid of the attribute definition
     */
    private String[] guids = null;
  
    /**
     * execute the delete command
     * 
     * @throws CommandException when there are problems executing the cmd
     * @throws SystemException when there are problems executing the cmd
     */
    @Override
    protected void performExecute() throws CommandException, SystemException {
        // assume the command has valid inputs
        DeleteAMAttributeDefinitionCommand.Executive.execute(this);
    }

    /**
     * reset the comand
     */
    @Override
    public void reset() {
        guids = null;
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
         * @throws ObjectInUseException when the object requested to be deleted is in use
         * @throws ConcurrentUpdateException when the object requested to be modified has been concurrently updated by
         * other process
         * @throws DuplicateDataException when the object requested to be added is duplicated in the system.
         */
        public static void execute(DeleteAMAttributeDefinitionCommand cmd) throws InsufficientPrivilegeException,
                DataNotFoundException, InvalidArgumentException, ObjectInUseException, ConcurrentUpdateException,
                DuplicateDataException {
            String[] guids = cmd.getGuids();
            AttributeDefinitionAdministration attrDefAdmin = ComponentUtils
                    .getBean(AttributeDefinitionAdministration.class);
            try {
                for (int i = 0, length = guids.length; i < length; i++) {
                    attrDefAdmin.delete(GUID.parse2(guids[i]));
                }
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), errorParamName, null);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new ObjectInUseException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            }
        }
        private static final String errorParamName = decode(8, toChars(""));

        /**
         * Turns an encoded constant into its characters.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 3;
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
                        key = 103;
                        break;
                    case 1:
                        key = 19;
                        break;
                    case 2:
                        key = 108;
                        break;
                    case 3:
                        key = 121;
                        break;
                    case 4:
                        key = 25;
                        break;
                    case 5:
                        key = 51;
                        break;
                    default:
                        key = 3;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ key));
            }
            return new String(chars).intern();
        }
    }

    /**
     * check if required parameters are set
     * @return boolean indicate if all required parameters are set true if all required parameters are set, false
     * otherwise
     */
    @Override
    protected boolean isReadyToCallExecute() {
        return (guids != null && guids.length > 0);
    }

    /**
     * get the guids of delete attribute definition object
     * @return guids the guids of the attribute definition
     */
    public String[] getGuids() {
        return guids;
    }

    /**
     * Sets the guids of the attribute definition to delete.
     * @param guids the guids to set
     */
    public void setGuids(String[] guids) {
        this.guids = guids;
    }

}
