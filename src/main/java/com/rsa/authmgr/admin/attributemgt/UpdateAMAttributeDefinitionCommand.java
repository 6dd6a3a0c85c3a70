/*
 * Carries one attribute definition DTO to be updated and returns no result. isReadyToCallExecute
 * requires the DTO together with its GUID and category. performExecute hands the command to the
 * nested Executive. Executive parses the GUID, looks up the existing definition, then converts the
 * DTO to a business object and updates it. Library exceptions are rethrown as the matching
 * command-layer exceptions. An unrecognised GUID type becomes an InvalidArgumentException carrying
 * a message string decoded once at class initialisation.
 */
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
 * <p>
 * UpdateAMAttributeDefinitionCommand is the command to update the attribute
 * definition.
 */
public class UpdateAMAttributeDefinitionCommand extends TargetableCommand {

    private static final long serialVersionUID = -8583679307849957425L;

    /**
     * <p>
     * amAttributeDefnDTO rep AMAttributeDefnDTO to be updated.
     */
    private AMAttributeDefinitionDTO amAttributeDefinitionDTO = null;

    /**
     * Default Constructor.
     * 
     */
    public UpdateAMAttributeDefinitionCommand() {
    }

    /**
     * @param amAttributeDefnDTO
     *            the attribute definition to update
     */
    public UpdateAMAttributeDefinitionCommand(
            AMAttributeDefinitionDTO amAttributeDefnDTO) {
        // Stores the caller's DTO reference, so later changes to that DTO before execution are
        // what gets updated.
        this.amAttributeDefinitionDTO = amAttributeDefnDTO;
    }

    /** @see Executive#execute(UpdateAMAttributeDefinitionCommand) */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * method to check whether the mandatory fields are sufficient for
     * executing the command.
     * 
     * @return true if guid and category are present otherwise false.
     */
    protected boolean isReadyToCallExecute() {

        // Only the GUID and category are required here; the DTO's other fields are passed through
        // unchecked.
        if (amAttributeDefinitionDTO != null
                && amAttributeDefinitionDTO.getGuid() != null
                && amAttributeDefinitionDTO.getCategory() != null) {
            return true;
        }

        return false;
    }

    // The update command does not have a return.
    protected boolean hasReturnResult() {
        return false;
    }

    /** {@inheritDoc} */
    public void reset() {
        // Once the DTO is cleared, the command is not ready to execute until a new DTO is set.
        amAttributeDefinitionDTO = null;
    }

    /**
     * @return the attribute definition to update
     */
    public AMAttributeDefinitionDTO getAmAttributeDefinitionDTO() {
        return amAttributeDefinitionDTO;
    }

    /**
     * @param amAttributeDefnDTO
     *            the attribute definition to update
     */
    public void setAmAttributeDefinitionDTO(
            AMAttributeDefinitionDTO amAttributeDefnDTO) {
        this.amAttributeDefinitionDTO = amAttributeDefnDTO;
    }

    private static final class Executive {

        public static void execute(
                UpdateAMAttributeDefinitionCommand updateAttrDefnCmd)
                throws InsufficientPrivilegeException, DataNotFoundException,
                InvalidArgumentException, ConcurrentUpdateException,
                DuplicateDataException {

            // The bean is fetched outside the try, so any failure here propagates without the
            // mappings below.
            AttributeDefinitionAdministration aa = ComponentUtils.getBean(AttributeDefinitionAdministration.class);
            try {
                // Parsing first means a malformed or unknown-type GUID is reported before any
                // lookup or update is attempted.
                GUID guid = GUID.parse(updateAttrDefnCmd.getAmAttributeDefinitionDTO()
                        .getGuid());
                // The lookup result is discarded; the call serves only to run lookup before
                // update, and any exception it throws is mapped by the same catch blocks.
                aa.lookup(guid);
                // The business object is converted again from the whole DTO, so the GUID parsed
                // above is not passed to update directly.
                aa.update(AttributeConverter.convertCmdToBizObject(updateAttrDefnCmd.getAmAttributeDefinitionDTO()));
            } catch (GUID.UnknownGUIDTypeException e) {
                // Uses the caught exception's message together with the decoded string and null
                // arguments; the exception itself is not chained.
                throw new InvalidArgumentException(e.getMessage(),
                        decodedMessage, null);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
        }

        /**
         * Decoded once in the static initializer and shared by every execution.
         */
        private static final String decodedMessage;

        static {
            decodedMessage = decodeString(101, toCharArrayXor(""));
        }

        /**
         * Arrays shorter than 2 chars have their first char XORed with 0x34; longer arrays are
         * returned unchanged.
         */
        private static char[] toCharArrayXor(String s) {
            char ac[] = s.toCharArray();
            if (ac.length < 2)
                ac[0] ^= 0x34;
            return ac;
        }

        /**
         * To decode an encoded string, need to give the seed and the encoded
         * string.
         * 
         * @param seed
         *            Seed of the string
         * @param input
         *            Array of the encoded characters
         * @return The decoded string.
         */
        private static String decodeString(int seed, char input[]) {
            // Each char is XORed with the seed and a key picked by index % 7. For example, index 3
            // selects 0x5b, and with seed 101 (0x65) the char is XORed with 0x3e. The input array
            // is overwritten in place.
            int seedTemp = seed;
            for (int index = 0; index < input.length; index++) {
                char c = input[index];
                switch (index % 7) {
                case 0:
                    c = (char) (c ^ seedTemp ^ 0x51);
                    break;

                case 1:
                    c = (char) (c ^ seedTemp ^ 0x7f);
                    break;

                case 2:
                    c = (char) (c ^ seedTemp ^ 0x2);
                    break;

                case 3:
                    c = (char) (c ^ seedTemp ^ 0x5b);
                    break;

                case 4:
                    c = (char) (c ^ seedTemp ^ 0x7d);
                    break;

                case 5:
                    c = (char) (c ^ seedTemp ^ 0x5a);
                    break;

                default:
                    c = (char) (c ^ seedTemp ^ 0x34);
                    break;
                }
                input[index] = c;
            }

            // Interning makes the decoded message share one instance with any equal string.
            return (new String(input)).intern();
        }
    }

}
