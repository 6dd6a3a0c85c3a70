/*
 * Activates BCO licenses identified by UIDs and returns the ones that were rejected.
 * performExecute delegates to the nested Executive. Executive looks up an administration bean by a
 * name from its decoded string table, passes the UIDs to activateBCO, and converts each rejected
 * entry into a RejectedBCODTO stored on the command. Checked exceptions from the common and
 * license layers are rewrapped as command exceptions. When AgentAdministrationImpl.shouldActivate
 * is false, Executive also writes Token's static flag.
 */
package com.rsa.authmgr.admin.license;

import com.rsa.authmgr.admin.license.converter.Converter;
import com.rsa.authmgr.admin.license.data.RejectedBCODTO;
import com.rsa.authmgr.internal.admin.agentmgt.impl.AgentAdministrationImpl;
import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.InvalidLicenseException;

import java.text.ParseException;
import java.util.Collection;
import java.util.Iterator;

public class ActivateBCOCommand extends TargetableCommand {

    private static final long serialVersionUID = 7280870236097687465L;

    /**
     * Holds the execution logic and its string table as statics, so the table is built once per
     * class load and shared by every command instance.
     */
    private static final class Executive {

        /**
         * Index 0 holds the bean name used for lookup. Index 1 is passed as the second argument of
         * InvalidArgumentException when parsing fails.
         */
        private static final String[] STRINGS;

        // decodes the packed string table: each chunk is prefixed by its length
        static {
            String[] decoded = new String[2];
            // offset starts at -1 and is incremented before each read, so the first chunk begins
            // at index 0 and uses the initial chunk length. After each chunk, offset lands on the
            // next length character, which the following increment skips. The loop stops once
            // offset reaches or passes the total length, and the array size bounds how many chunks
            // can be stored.
            int count = 0;
            String encoded = "";
            int length = "".length();
            char chunkLength = '\u001b';
            int offset = -1;
            while (true) {
                offset++;
                String value = decode(63, toChars(encoded.substring(offset, offset + chunkLength)));
                decoded[count++] = value;
                if ((offset += chunkLength) >= length) {
                    break;
                }
                chunkLength = encoded.charAt(offset);
            }
            STRINGS = decoded;
        }

        public static void execute(ActivateBCOCommand command)
                throws com.rsa.command.exception.InvalidArgumentException,
                com.rsa.command.exception.DataNotFoundException,
                com.rsa.command.exception.InsufficientPrivilegeException,
                com.rsa.command.exception.ConcurrentUpdateException,
                com.rsa.command.exception.DuplicateDataException {
            // Read before the administration call, so the later check uses the value at entry.
            boolean activate = AgentAdministrationImpl.shouldActivate();
            BCOActivationAdministration bcoActivationAdministration = (BCOActivationAdministration) ComponentUtils
                    .getBean(STRINGS[0]);
            try {
                Collection<BCOActivationAdministration.RejectedBCO> rejectedBCODTOs = bcoActivationAdministration
                        .activateBCO(command.getLicenseUIDs());
                // Sized to the rejected count, so an empty collection yields a zero-length array
                // rather than null.
                command.rejectedBCODTOs = new RejectedBCODTO[rejectedBCODTOs.size()];

                Iterator<BCOActivationAdministration.RejectedBCO> iterator = rejectedBCODTOs
                        .iterator();
                int index = 0;
                // the token flag is flipped when no activation is requested
                if (!activate) {
                    // The value written is the negation of Token.shouldActivate(), not of
                    // Token.isActive().
                    Token.setActive(!Token.shouldActivate());
                }
                // Behaves as while (iterator.hasNext()), storing entries in iteration order at
                // consecutive slots starting at 0.
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    command.rejectedBCODTOs[index] = Converter.convertDalDTO2RejectedBCODTO(iterator
                            .next());
                    index++;
                } while (true);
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
            } catch (InvalidLicenseException e) {
                throw new InvalidArgumentException(e);
            } catch (ParseException e) {
                // Only the parse message is kept, together with STRINGS[1] and a one-element array
                // holding null.
                throw new InvalidArgumentException(e.getMessage(), STRINGS[1], new Object[]{null});
            }
        }
        protected Executive() {
        }

        /**
         * A chunk of one character has that character XORed with a fixed value before decode runs.
         * Longer chunks pass through unchanged.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x5b;
            }
            return chars;
        }

        /**
         * Each character is XORed with key ^ mask, where the mask depends on the position modulo
         * 7, so masks repeat every seven characters. For example, position 9 gives 9 % 7 = 2 and
         * uses the same mask as position 2. The result is interned, so equal strings share one
         * instance.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 61;
                        break;
                    case 3:
                        mask = 89;
                        break;
                    case 4:
                        mask = 25;
                        break;
                    case 5:
                        mask = 13;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    @Override
    protected void copyResult(TargetableCommand result) {
        // Assumes result is an ActivateBCOCommand. The array reference is shared, not copied.
        this.rejectedBCODTOs = ((ActivateBCOCommand) result).rejectedBCODTOs;
    }

    @Override
    protected void performExecute() throws com.rsa.command.exception.InvalidArgumentException,
            com.rsa.command.exception.DataNotFoundException,
            com.rsa.command.exception.InsufficientPrivilegeException,
            com.rsa.command.exception.ConcurrentUpdateException,
            com.rsa.command.exception.DuplicateDataException {
        Executive.execute(this);
    }

    @Override
    public void reset() {
        // Clearing the UIDs makes isReadyToCallExecute return false until setLicenseUIDs is called
        // again.
        this.licenseUIDs = null;
        this.rejectedBCODTOs = null;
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
        // Both a null array and an empty array block execution.
        if (this.licenseUIDs == null || this.licenseUIDs.length == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Getter for property licenseUIDs.
     * 
     * @return Value of property licenseUIDs.
     */
    public String[] getLicenseUIDs() {
        return this.licenseUIDs;
    }

    /**
     * Setter for property licenseUIDs.
     * 
     * @param licenseUIDs
     *            New value of property licenseUIDs.
     */
    public void setLicenseUIDs(String[] licenseUIDs) {
        this.licenseUIDs = licenseUIDs;
    }

    /**
     * Getter for property rejectedBCODTOs.
     * 
     * @return Value of property rejectedBCODTOs.
     */
    public RejectedBCODTO[] getRejectedBCOs() {
        // Returns the field itself, so callers that change its elements change the command's
        // result.
        return this.rejectedBCODTOs;
    }

    /**
     * Setter for property rejectedBCODTOs.
     * 
     * @param rejectedBCODTOs
     *            New value of property rejectedBCODTOs.
     */
    public void setRejectedBCOs(RejectedBCODTO[] rejectedBCODTOs) {
        this.rejectedBCODTOs = rejectedBCODTOs;
    }

    /**
     * The license UIDs of the BCOs to be activated.
     */
    private String[] licenseUIDs;

    /**
     * The BCOs which are not activated.
     */
    private RejectedBCODTO[] rejectedBCODTOs;
}
