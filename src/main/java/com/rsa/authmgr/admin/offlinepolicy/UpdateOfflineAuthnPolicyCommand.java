/*
 * Applies changes from a DTO to an existing offline authentication policy, which is identified by
 * the DTO's GUID. performExecute passes the command to the nested Executive. Executive fetches an
 * OfflineAuthnPolicyAdministration component by a name unpacked once in a static initializer,
 * converts the DTO and calls update. hasReturnResult returns false, so no result is copied back,
 * and reset drops the DTO. Exceptions from com.rsa.common and from GUID handling are rethrown as
 * command exceptions of the matching kind.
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

public final class UpdateOfflineAuthnPolicyCommand extends TargetableCommand {

    static final long serialVersionUID = -1l;
    /**
     * Input of the update; it is kept until reset sets it to null.
     */
    private OfflineAuthnPolicyDTO offlineAuthnPolicyDTO;

    public UpdateOfflineAuthnPolicyCommand(OfflineAuthnPolicyDTO offlineAuthnPolicyDTO) {
        setOfflineAuthnPolicyDTO(offlineAuthnPolicyDTO);
    }


    public UpdateOfflineAuthnPolicyCommand() {
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Only the DTO and its GUID are checked; unlike the add, a name and a realm GUID are not
        // required here.
        return offlineAuthnPolicyDTO != null && offlineAuthnPolicyDTO.getGuid() != null;
    }

    public OfflineAuthnPolicyDTO getOfflineAuthnPolicyDTO() {
        return offlineAuthnPolicyDTO;
    }

    public void setOfflineAuthnPolicyDTO(OfflineAuthnPolicyDTO offlineAuthnPolicyDTO) {
        this.offlineAuthnPolicyDTO = offlineAuthnPolicyDTO;
    }

    @Override
    protected void performExecute()
        throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException,
        DuplicateDataException {
        Executive.execute(this);
    }

    @Override
    protected boolean hasReturnResult() {
        // The update yields no value, so the command has nothing to return to the caller.
        return false;
    }

    @Override
    public void reset() {
        offlineAuthnPolicyDTO = null;
    }

    private static final class Executive {
        private static final String[] strings;

        static {
            // unpacks the length-prefixed encoded strings
            String[] decoded = new String[2];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // The first part's length is the literal char '#', value 35; each later length is read
            // from the packed text.
            char partLength = '#';
            int offset = -1;
            // Each later part is preceded by a char giving its length: offset moves past that
            // char, the part is cut out and decoded, and the loop ends when offset reaches the
            // packed length.
            while (true) {
                offset++;
                String value = decode(59, toChars(packed.substring(offset, offset + partLength)));
                decoded[count++] = value;
                if ((offset += partLength) >= packedLength) {
                    break;
                }
                partLength = packed.charAt(offset);
            }
            strings = decoded;
        }

        public static void execute(UpdateOfflineAuthnPolicyCommand command)
            throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException, InvalidArgumentException,
            DuplicateDataException{
            // Unlike the add, this file looks the component up by the second unpacked string, and
            // it passes the first unpacked string with GUID errors.
            final OfflineAuthnPolicyAdministration offlineAuthnPolicyAdministration = (OfflineAuthnPolicyAdministration) ComponentUtils.getBean(strings[1]);
            OfflineAuthnPolicy offlineAuthnPolicy = null;

            try {
                offlineAuthnPolicy = Converter.convertCmdToBizObject(command.getOfflineAuthnPolicyDTO());
                // Nothing is returned from update; any failure surfaces through the catches below.
                offlineAuthnPolicyAdministration.update(offlineAuthnPolicy);
            }
            catch (GUID.UnknownGUIDTypeException e) {
                // A GUID of unknown type becomes an invalid argument, with the first unpacked
                // string as the second argument and null as the third.
                throw new InvalidArgumentException(e.getMessage(), strings[0], null);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            }
            catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
            catch (InvalidRuntimePolicyException invalidRuntimePolicyException) {
                // Runtime policy errors keep their own message and key, and the policy name is
                // added as a third argument.
                throw new InvalidArgumentException(invalidRuntimePolicyException.getMessage(),invalidRuntimePolicyException.getMessageKey(),offlineAuthnPolicy.getName());
            }

        }

        /**
         * A part shorter than two chars has its first char XORed with 0x58 before decoding.
         */
        private static char[] toChars(String text) {
            char[] chars = text.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x58;
            }
            return chars;
        }

        /**
         * Each char is XORed with seed XOR the mask for index mod 7; with seed 59, index 1 uses 59
         * ^ 107 = 80, and so does index 8.
         */
        private static String decode(int seed, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    case 4:
                        mask = 76;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 88;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
            }
            // Interning lets equal unpacked strings share one instance.
            return new String(chars).intern();
        }
    }
}
