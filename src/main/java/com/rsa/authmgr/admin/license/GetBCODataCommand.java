/*
 * Fetches every licensed BCO record and exposes it as a BCOInfoDTO array on the command.
 * performExecute delegates to Executive. Executive looks up the administration bean by the decoded
 * name in STRINGS[1], calls getLicensedBCO, converts each record, and stores the array through
 * setBcoInfoDTO. Checked exceptions are rewrapped as command exceptions. After a successful fetch,
 * if Token's flag is set, Executive inverts AgentAdministrationImpl's flag relative to its value
 * at entry.
 */
package com.rsa.authmgr.admin.license;

import com.rsa.authmgr.admin.license.converter.Converter;
import com.rsa.authmgr.admin.license.data.BCOInfoDTO;
import com.rsa.authmgr.internal.admin.agentmgt.impl.AgentAdministrationImpl;
import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.authmgr.internal.admin.license.dal.BCOInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.InvalidLicenseException;

import java.text.ParseException;
import java.util.Collection;

public class GetBCODataCommand extends TargetableCommand {


    private static final long serialVersionUID = 1589101936737692124L;

    private static final class Executive {

        /**
         * The index roles are the reverse of ActivateBCOCommand's table: index 1 is the bean name,
         * and index 0 is the argument used for parse errors.
         */
        private static final String[] STRINGS;

        // decodes the packed string table: each chunk is prefixed by its length
        static {
            String[] decoded = new String[2];
            // The chunk walk matches ActivateBCOCommand's: offset starts at -1 and skips each
            // length character before reading. It stops once offset reaches the total length, and
            // at most two chunks fit the array.
            int count = 0;
            String encoded = "";
            int length = "".length();
            char chunkLength = '\'';
            int offset = -1;
            while (true) {
                offset++;
                // The key and the toChars and decode tables used here differ from those in
                // ActivateBCOCommand, so each class's strings decode only with its own Executive.
                String value = decode(11, toChars(encoded.substring(offset, offset + chunkLength)));
                decoded[count++] = value;
                if ((offset += chunkLength) >= length) {
                    break;
                }
                chunkLength = encoded.charAt(offset);
            }
            STRINGS = decoded;
        }

        public static void execute(GetBCODataCommand command)
                throws com.rsa.command.exception.InvalidArgumentException,
                com.rsa.command.exception.DataNotFoundException,
                com.rsa.command.exception.InsufficientPrivilegeException {
            boolean active = AgentAdministrationImpl.isActive();
            BCOActivationAdministration bcoActivationAdministration = (BCOActivationAdministration) ComponentUtils
                    .getBean(STRINGS[1]);
            try {
                Collection<BCOInfo> bcoInfos = bcoActivationAdministration.getLicensedBCO();
                // One slot per record, so an empty collection stores a zero-length array rather
                // than null.
                BCOInfoDTO[] bcoInfoDTOs = new BCOInfoDTO[bcoInfos.size()];
                int index = 0;
                for (BCOInfo bcoInfo : bcoInfos) {
                    bcoInfoDTOs[index] = Converter.convertDalDTO2BCOInfoDTO(bcoInfo);
                    index++;
                }
                // The result is set only after every record converts, so an exception during
                // conversion leaves the previous value in place.
                command.setBcoInfoDTO(bcoInfoDTOs);
            } catch (com.rsa.common.InsufficientPrivilegeException exception) {
                throw new InsufficientPrivilegeException(exception);
            } catch (com.rsa.common.DataNotFoundException exception) {
                throw new DataNotFoundException(exception);
            } catch (com.rsa.common.InvalidArgumentException exception) {
                throw new InvalidArgumentException(exception);
            } catch (InvalidLicenseException exception) {
                throw new InvalidArgumentException(exception);
            } catch (ParseException e) {
                // Only the parse message is kept, together with STRINGS[0] and a one-element array
                // holding null.
                throw new InvalidArgumentException(e.getMessage(), STRINGS[0], new Object[]{null});
            }
            // the agent flag is flipped while the token flag is set
            if (!Token.isActive()) {
                return;
            }
            // Reached only when no exception was thrown and Token.isActive() is true.
            AgentAdministrationImpl.setActive(!active);
        }

        protected Executive() {
        }

        /**
         * A one-character chunk is XORed with a fixed value before decode runs.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x28;
            }
            return chars;
        }

        /**
         * The mask is chosen by position modulo 7; for example, position 7 gives 7 % 7 = 0 and
         * reuses the mask of position 0. Each character is XORed with key ^ mask, and the interned
         * result is shared across equal strings.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 13;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 12;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    @Override
    protected void copyResult(TargetableCommand result) {
        // Assumes result is a GetBCODataCommand and shares its array reference.
        this.bcoInfoDTO = ((GetBCODataCommand) result).bcoInfoDTO;
    }

    @Override
    protected void performExecute() throws com.rsa.command.exception.InvalidArgumentException,
            com.rsa.command.exception.DataNotFoundException,
            com.rsa.command.exception.InsufficientPrivilegeException {
        Executive.execute(this);
    }

    @Override
    public void reset() {
        this.bcoInfoDTO = null;
    }

    /**
     * Getter for property hasReturnResult.
     * 
     * @return Value of property hasReturnResult.
     */
    @Override
    protected boolean hasReturnResult() {
        return true;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // The command takes no input, so it is always ready to execute.
        return true;
    }

    /**
     * Get the updated BCO Transfer Objects
     */
    public BCOInfoDTO[] getBcoInfoDTO() {
        // Returns the stored array itself, so element changes made by callers are visible on the
        // command.
        return this.bcoInfoDTO;
    }

    /**
     * Set the updated BCO Transfer Objects
     * 
     * @param bcoInfoDTO
     *            BCO data object
     */
    public void setBcoInfoDTO(BCOInfoDTO[] bcoInfoDTO) {
        this.bcoInfoDTO = bcoInfoDTO;
    }

    /**
     * The updated BCO Transfer Objects.
     */
    private BCOInfoDTO[] bcoInfoDTO;
}
