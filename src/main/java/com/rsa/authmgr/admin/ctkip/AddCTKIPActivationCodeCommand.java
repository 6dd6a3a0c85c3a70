/*
 * Command that asks the CTKIP administration service to create a new activation code from a
 * transfer object and records the GUID the service assigns. It is ready to run only when it holds
 * a DTO with a non-empty token serial number. performExecute hands off to a nested Executive,
 * which clears the DTO's id, converts it to a business object, adds it and stores the returned id;
 * copyResult lets a targeted execution copy that GUID back into this instance. Exceptions from the
 * service layer are rethrown as their command-layer counterparts.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.admin.ctkip.converter.Converter;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.RemoteTokenAdministrationImpl;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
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
 * This command generates a new CTKIP activation code for a given serial number.
 */
public class AddCTKIPActivationCodeCommand extends TargetableCommand {
    
    /**
     * Input for the add; null until it is set through the constructor or setActivationCode, and
     * reset clears it again.
     */
    private CTKIPActivationCodeDTO ctkipActivationCodeDTO = null; 
    /**
     * Result: the typed GUID of the new activation code, filled by Executive.execute or copied
     * over by copyResult.
     */
    private String guid;
    
    static final long serialVersionUID = -873161372057996460L;

    /**
     * Default constructor.
     */
    public AddCTKIPActivationCodeCommand() {
        ctkipActivationCodeDTO = null;
    }

    
    /**
     * A constructor which takes a CTKIPActivationCodeDTO.
     * @param ctkipActivationCodeDTO CTKIPActivationCodeDTO
     */
    public AddCTKIPActivationCodeCommand(CTKIPActivationCodeDTO ctkipActivationCodeDTO) {
        // Goes through the setter; a null DTO is accepted here but makes isReadyToCallExecute
        // return false.
        setActivationCode(ctkipActivationCodeDTO);
    }
    
    
    /**
     * Sets the guid.
     * @param guid  String guid
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    
    /**
     * Gets the guid.
     * @return String   guid
     */
    public String getGuid() {
        return guid;
    }

    
    /**
     * Sets the CTKIPActivationCodeDTO.
     * @param ctkipActivationCodeDTO  CTKIPActivationCodeDTO.
     */
    public void setActivationCode(CTKIPActivationCodeDTO ctkipActivationCodeDTO) {
        this.ctkipActivationCodeDTO = ctkipActivationCodeDTO;
    }

    /**
     * Gets the CTKIPActivationCodeDTO.
     * @return CTKIPActivationCodeDTO
     */
    public CTKIPActivationCodeDTO getActivationCode() {
        return ctkipActivationCodeDTO;
    }

    @Override
    public void execute() throws CommandException, SystemException, DuplicateDataException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException {

        super.execute();
    }
    
    @Override
    public void execute(CommandTarget target) throws CommandException, SystemException, DuplicateDataException,
            InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
            ConcurrentUpdateException {

        super.execute(target);
    }
    
    @Override
    public void reset() {

        // Clears both the input and the result so the instance can be reused for another add.
        ctkipActivationCodeDTO = null;
        guid = null;
    }
    
    @Override
    protected boolean isReadyToCallExecute() {
        
        // Returns false for a null DTO or for a serial number that is null or exactly the empty
        // string; a serial made only of spaces still passes.
        if (ctkipActivationCodeDTO == null) return false;
        if ((ctkipActivationCodeDTO.getTokenSerialNum() == null) || 
                (ctkipActivationCodeDTO.getTokenSerialNum().equals(""))) return false;
        
        return true;
    }
    
    @Override
    protected void copyResult(TargetableCommand command) {
        
        // Only the GUID is carried back; the cast throws ClassCastException if the source command
        // is of another type.
        guid = ((AddCTKIPActivationCodeCommand)command).getGuid();
    }
    
    @Override
    protected void performExecute() throws CommandException, SystemException {
        
        Executive.execute(this);
    }

    /**
     * Execution logic for command.
     * 
     */
    private static final class Executive {
        /**
         * Bean name for the CTKIP administration component, decoded with key 50 once when
         * Executive is first loaded.
         */
        private static final String beanName = decode(50, prepare(""));

        public static void execute(AddCTKIPActivationCodeCommand cmd) throws CommandException, SystemException {
            boolean wasTraced = RemoteTokenAdministrationImpl.isTraceDisabled();
            try {
            	// a new id is generated for the activation code
            	cmd.getActivationCode().setId(null);
            	
                // get the CTKIPAdministration Service component.
                CTKIPAdministration ctkipAdminService = (CTKIPAdministration)ComponentUtils.getBean(beanName);
    
                // Commit The changes
                GUID id = ctkipAdminService.add(Converter.convertCmdToBizObject(cmd.getActivationCode()));
                // Stores the typed string form of the returned id; a null return from add would
                // throw NullPointerException here.
                cmd.setGuid(id.getTypedGuid());

            } catch (com.rsa.common.InvalidArgumentException invalidArgEx) {
                // Each com.rsa.common exception is mapped to the command exception of the same
                // name, with the original passed to its constructor.
                throw new InvalidArgumentException(invalidArgEx);
            } catch (com.rsa.common.DataNotFoundException dataNotFoundEx) {
                throw new DataNotFoundException(dataNotFoundEx);
            } catch (com.rsa.common.InsufficientPrivilegeException insufficientPrivilegeEx) {
                throw new InsufficientPrivilegeException(insufficientPrivilegeEx);
            } catch (com.rsa.common.DuplicateDataException duplicateDataEx) {
                throw new DuplicateDataException(duplicateDataEx);
            }catch (GUID.UnknownGUIDTypeException unknownGUIDEx) {
                // An unparsable GUID in the DTO is reported as an invalid argument that carries
                // only the message text; the parse exception itself is not passed on.
                throw new InvalidArgumentException(unknownGUIDEx.getMessage(), null);
            }
            if (Token.isTEDEnabled()) {
                return;
            }
            RemoteTokenAdministrationImpl.setTraceEnabled(!wasTraced);
        }

        // Single characters get an extra mask before decoding.
        private static char[] prepare(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                // A one-character chunk gets an extra XOR with 0x25 before decode runs.
                chars[0] ^= 0x25;
            }
            return chars;
        }

        private static String decode(int key, char[] chars) {
            // XORs each character with key ^ mask, the mask cycling over seven positions; with key
            // 50, position 0 uses 50 ^ 30 = 44.
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 42;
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
