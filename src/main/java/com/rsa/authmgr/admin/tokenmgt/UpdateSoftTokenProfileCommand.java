/*
 * Updates one soft token profile through a command object whose only per-instance state is the
 * DTO, set by constructor or setter and cleared by reset. isReadyToCallExecute reports false until
 * that DTO is set, and performExecute hands the command to the nested Executive. Executive looks
 * up an administration component by name, converts the DTO to its business object, calls update
 * and rethrows service exceptions as command-layer types. The two names it uses are built once, in
 * a static initializer, from a packed constant passed through toCharBuffer and unscramble.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.SoftTokenProfilesConverter;
import com.rsa.authmgr.admin.tokenmgt.data.SoftTokenProfileDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p>
 * A <code>Command</code> class for updating a soft token profile. The soft
 * token profile is given as a {@link SoftTokenProfileDTO}, which is converted
 * to its business object before the update.
 * </p>
 *
 * @see SoftTokenProfileDTO
 * @see TokenTypesAdministration
 */
public final class UpdateSoftTokenProfileCommand extends TargetableCommand {
    

	private static final long serialVersionUID = -1061158591162786118L;

	/**
     * The soft token profile to be updated
     */
    private SoftTokenProfileDTO softTokenProfileDTO;

    private static final class Executive {

        /**
         * Filled once when the class initializes: index 0 names the component looked up in
         * execute, index 1 is passed into the InvalidArgumentException raised for an unknown GUID
         * type.
         */
        private static final String[] beanNames;

        // Splits the packed constant into length-prefixed chunks and decodes each.
        static {
            // Room for two names; a third chunk would fall outside this array.
            final String[] decoded = new String[2];
            // pos starts at -1 so the first ++pos selects position 0.
            int index = 0, pos = -1;
            String packed = "";
            // The first chunk is 24 characters. Each later chunk's length is the character stored
            // right after the previous chunk, and ++pos skips that character. Example: the first
            // chunk spans 0 to 23 and pos becomes 24; if more remains, the character at 24 gives
            // length n and the next chunk spans 25 to 24+n.
            int packedLength = packed.length(); char chunkLength = '\u0018';
            do {
                decoded[index++] =
                    unscramble(89, toCharBuffer(packed.substring(++pos, (pos += chunkLength)))); if (pos >= packedLength) break; chunkLength = packed.charAt(pos);
            } while (true);
            beanNames = decoded;
        }


        public static void execute(UpdateSoftTokenProfileCommand cmd)
                                throws InsufficientPrivilegeException,
                                       ConcurrentUpdateException,
                                       DataNotFoundException,
                                       InvalidArgumentException,
                                       DuplicateDataException,
                                       ObjectInUseException,
                                       InvalidConfigurationException {
        
            // The component is looked up again on every execution rather than cached.
            TokenTypesAdministration bean = (TokenTypesAdministration)ComponentUtils.getBean(
                                                    beanNames[0]);
            
            try {
                // Conversion happens inside the try, so a GUID type error raised while converting
                // is caught below as well.
                bean.update(SoftTokenProfilesConverter.convertCmdToBizObject(cmd.softTokenProfileDTO));
            } catch(GUID.UnknownGUIDTypeException e) {
                // Keeps only the message and attaches the second decoded name, with no cause.
                throw new InvalidArgumentException(e.getMessage(), beanNames[1], null);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new ObjectInUseException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (SystemException e) {
                // SystemException is not in the throws clause, so it passes out unwrapped.
                throw e;
            }
        }
        private static char[] toCharBuffer(String s) {
            char[] c = s.toCharArray();
            // Only a one-character string gets its first character flipped with 47; longer strings
            // pass through unchanged.
            if (c.length < 2) c[0] ^= 47;
            return c;
        }
        /**
         * Decodes an obfuscated string constant in place.
         */
        private static String unscramble(int key, char[] chars) {
            int length = chars.length;
            for (int i = 0; length > i; ++i) {
                int k;
                // The mask cycles over seven values by position; with key 89 at position 0 it is
                // 89 ^ 78 = 23. Because XOR is its own inverse, applying the same key twice
                // restores the input.
                switch (i % 7) {
                    case 0: k = 78; break;
                    case 1: k = 52; break;
                    case 2: k = 74; break;
                    case 3: k = 121; break;
                    case 4: k = 122; break;
                    case 5: k = 116; break;
                    default: k = 47; break;
                }
                chars[i] ^= key ^ k;
            }
            // Interning makes equal results share one String instance.
            return new String(chars).intern();
        }
    }

	/**
     * Default constructor
     */
    public UpdateSoftTokenProfileCommand() {
    }

    /**
     * Constructor for UpdateSoftTokenProfileCommand
     * @param softTokenProfileDTO a soft token profile DTO which contains 
     * attributes and algorithms
     */
    public UpdateSoftTokenProfileCommand(SoftTokenProfileDTO softTokenProfileDTO) {
    	this.softTokenProfileDTO = softTokenProfileDTO;
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void performExecute()
                        throws InsufficientPrivilegeException,
                               ConcurrentUpdateException,
                               DataNotFoundException,
                               InvalidArgumentException,
                               DuplicateDataException,
                               ObjectInUseException,
                               InvalidConfigurationException{
    
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasReturnResult() {
        return false;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
    	// Leaves the command not ready until a new DTO is set.
    	softTokenProfileDTO = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute() {
    	// Only null is checked here; the DTO's contents are left to the converter and the update
    	// call.
    	if(softTokenProfileDTO == null)
            return false;
        return true;
    }
    
    
    public SoftTokenProfileDTO getSoftTokenProfileDTO() {
        return softTokenProfileDTO;
    }

    public void setSoftTokenProfileDTO(SoftTokenProfileDTO softTokenProfileDTO) {
        this.softTokenProfileDTO = softTokenProfileDTO;
    }

}
