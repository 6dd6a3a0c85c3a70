/*
 * Creates an offline authentication policy from the DTO carried on the command and keeps the GUID
 * the store assigns to it. performExecute hands the command to the nested Executive. Executive
 * fetches an OfflineAuthnPolicyAdministration component by a name unpacked once in a static
 * initializer, converts the DTO to the stored policy type, adds it, and writes the typed GUID back
 * onto the command. copyResult copies that GUID from another command of this type, and reset
 * clears both the DTO and the GUID. Exceptions from com.rsa.common are rethrown as the matching
 * command exceptions.
 */
package com.rsa.authmgr.admin.offlinepolicy;

import com.rsa.authmgr.admin.offlinepolicy.converter.Converter;
import com.rsa.authmgr.admin.offlinepolicy.data.OfflineAuthnPolicyDTO;
import com.rsa.authmgr.internal.admin.policymgt.OfflineAuthnPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.components.ComponentUtils;

public final class AddOfflineAuthnPolicyCommand extends TargetableCommand {

    private static final long serialVersionUID = 185455677402281065L;
    /**
     * Input of the add; it must be non-null and carry a realm GUID and a name for
     * isReadyToCallExecute to pass.
     */
    private OfflineAuthnPolicyDTO offlineAuthnPolicyDTO;
    /**
     * Typed GUID of the new policy; it is set only after a successful add and is null again after
     * reset.
     */
    protected String guid;

    public AddOfflineAuthnPolicyCommand(
        OfflineAuthnPolicyDTO offlineAuthnPolicyDTO) {
        setOfflineAuthnPolicyDTO(offlineAuthnPolicyDTO);
    }


    public AddOfflineAuthnPolicyCommand() {
    }

    @Override
    protected void performExecute() throws DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
        ConcurrentUpdateException {
        com.rsa.authmgr.admin.offlinepolicy.AddOfflineAuthnPolicyCommand.Executive.execute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // The policy's own GUID is not checked because the add assigns one; the DTO, its realm
        // GUID and its name must all be present.
        return offlineAuthnPolicyDTO != null && offlineAuthnPolicyDTO.getRealmGuid() != null && offlineAuthnPolicyDTO.getName() != null;
    }

    @Override
    protected void copyResult(TargetableCommand targetcommand) {
        // The cast throws ClassCastException for any other command type; only the GUID is copied,
        // and this command's DTO is left as it is.
        AddOfflineAuthnPolicyCommand command = (AddOfflineAuthnPolicyCommand)targetcommand;
        guid = command.getGuid();
    }

    public void setOfflineAuthnPolicyDTO(OfflineAuthnPolicyDTO offlineAuthnPolicyDTO) {
        this.offlineAuthnPolicyDTO = offlineAuthnPolicyDTO;
    }

    public OfflineAuthnPolicyDTO getOfflineAuthnPolicyDTO() {
        return offlineAuthnPolicyDTO;
    }

    @Override
    public void reset() {
        offlineAuthnPolicyDTO = null;
        guid = null;
    }


    public String getGuid() {
        return guid;
    }


    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Holds the server-side steps and the string table they read; the table is built once, when
     * the class is first initialised.
     */
    private static final class Executive {
        private static final String[] strings;

        static {
            // unpacks the length-prefixed encoded strings
            String[] decoded = new String[2];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // The first part's length is this literal char, not one read from the packed text.
            char partLength = ' ';
            int offset = -1;
            // Each later part is preceded by one char whose value is its length: offset steps past
            // that char, the part is cut out and decoded, and the loop stops once offset reaches
            // the packed length.
            while (true) {
                offset++;
                String value = decode(10, toChars(packed.substring(offset, offset + partLength)));
                decoded[count++] = value;
                if ((offset += partLength) >= packedLength) {
                    break;
                }
                partLength = packed.charAt(offset);
            }
            strings = decoded;
        }

        public static void execute(AddOfflineAuthnPolicyCommand command) throws DuplicateDataException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException {
            // The component is looked up by the first unpacked string; the cast fails with
            // ClassCastException if the bean has another type.
            final OfflineAuthnPolicyAdministration offlineAuthnPolicyAdministration = (OfflineAuthnPolicyAdministration) ComponentUtils.getBean(strings[0]);
            OfflineAuthnPolicy offlineAuthnPolicy = null;
            try {
                offlineAuthnPolicy = Converter.convertCmdToBizObject(command.getOfflineAuthnPolicyDTO());
                // add returns the new policy's GUID, and getTypedGuid gives the string form kept
                // on the command.
                GUID guid = offlineAuthnPolicyAdministration.add(offlineAuthnPolicy);
                command.setGuid(guid.getTypedGuid());

            }
            catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
            catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            }
            catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            }
            catch (GUID.UnknownGUIDTypeException e) {
                // A GUID of unknown type is reported as an invalid argument, with the second
                // unpacked string as the second constructor argument.
                throw new InvalidArgumentException(e.getMessage(), strings[1]);
            }
            catch (InvalidRuntimePolicyException invalidRuntimePolicyException) {
                // Runtime policy errors keep their own message and key, and the policy name is
                // added as a third argument.
                throw new InvalidArgumentException(invalidRuntimePolicyException.getMessage(),invalidRuntimePolicyException.getMessageKey(),offlineAuthnPolicy.getName());
            }
        }

        /**
         * Copies the part into a new array; a part shorter than two chars also has its first char
         * XORed with 0x11 before decoding.
         */
        private static char[] toChars(String text) {
            char[] chars = text.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x11;
            }
            return chars;
        }

        /**
         * XORs each char with seed XOR a mask chosen by index mod 7, so the key repeats every
         * seven chars; with seed 10, index 0 and index 7 both use 10 ^ 96 = 106. Interning makes
         * equal results share one instance.
         */
        private static String decode(int seed, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 70;
                        break;
                    case 3:
                        mask = 62;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
            }
            return new String(chars).intern();
        }
    }
}
