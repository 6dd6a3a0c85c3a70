/*
 * Stores new time-restricted access hours for a group, carried in a DTO that the command holds.
 * performExecute hands the command to the nested Executive. Executive looks up the group
 * administration bean and checks the group id when a batch job is running. It then has Converter
 * build a DAL object from the DTO, stores it, and wraps each library exception in the command
 * exception of the same name. The DTO is the shared state: a constructor or the setter supplies
 * it, reset clears it, and the command reports itself ready only while it is non-null.
 */
package com.rsa.authmgr.admin.groupmgt;

import com.rsa.authmgr.admin.groupmgt.converter.Converter;
import com.rsa.authmgr.admin.groupmgt.data.TimeRestrictedAccessDTO;
import com.rsa.authmgr.internal.admin.exportimport.impl.batchjob.AbstractBatchJobRunner;
import com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command is used for updating Time restricted access hours for a Group.
 */
public class UpdateTimeRestrictedAccessCommand extends TargetableCommand {

	private static final long serialVersionUID = -5207730956561533021L;

    /**
     * Holds the execution logic and a string table that is built once, when the class is loaded.
     */
    private static final class Executive
    {
        /**
         * Five decoded strings: index 0 is the bean name passed to getBean, and indices 1 to 4 are
         * arguments for InvalidArgumentException.
         */
        private static final String[] MAGIC;
        
        // Decodes the encoded string table in chunks of the given length.
        static 
        {
            // One slot is filled per decoded chunk, so the sources together must yield exactly
            // five chunks.
            String[] decoded = new String[5];
            int index = 0;
            String encoded = "";
            int encodedLength = ""
                    .length();
            // The first chunk is 21 characters long. After that, each chunk's length is read from
            // the character that sits just before it.
            char chunkLength = '\u0015';
            // Starts at -1 because offset++ runs before every substring, which also steps past
            // each length character.
            int offset = -1;
            outer: while (true) {
                int key = 81;
                offset++;
                String chunk = encoded.substring(offset, offset + chunkLength);
                int pass = -1;
                while (true) {
                    String value = decode(key, toChars(chunk));
                    // Chunks from the first source take the default branch with key 81. Chunks
                    // from the second source take case 0 with key 71.
                    switch (pass) {
                        case 0:
                            decoded[index++] = value;
                            if ((offset += chunkLength) < encodedLength) {
                                chunkLength = encoded.charAt(offset);
                                break;
                            }
                            // The table is published only after the second source runs out.
                            MAGIC = decoded;
                            break outer;
                        default:
                            decoded[index++] = value;
                            if ((offset += chunkLength) < encodedLength) {
                                chunkLength = encoded.charAt(offset);
                                continue outer;
                            }
                            // When the first source is used up, this switches to the second
                            // source, whose first chunk is 29 characters long.
                            encoded = "";
                            encodedLength = ""
                                    .length();
                            chunkLength = '\u001d';
                            offset = -1;
                            break;
                    }
                    key = 71;
                    offset++;
                    chunk = encoded.substring(offset, offset + chunkLength);
                    pass = 0;
                }
            }
        }

        /**
         * All members are static, so instances are never needed.
         */
        protected Executive() {}
        
        /**
         * Checks the group id and rotates the access hours when the batch job
         * flag is set, then stores the access hours.
         * 
         * @throws InvalidArgumentException
         * @throws ConcurrentUpdateException
         * @throws DataNotFoundException
         * @throws DuplicateDataException
         * @throws InsufficientPrivilegeException
         * @throws ObjectInUseException
         */
        public static void execute(final UpdateTimeRestrictedAccessCommand command)
                throws InvalidArgumentException, ConcurrentUpdateException,
                DataNotFoundException, DuplicateDataException,
                InsufficientPrivilegeException, ObjectInUseException
        {
            // The bean is looked up by name on every call.
            final AMGroupAdministration amGroupAdmin = (AMGroupAdministration) ComponentUtils
                    .getBean(MAGIC[0]);
            // Read once, so the null check, the rotation and the final flow-state flip all see the
            // same mode.
            final boolean isInBatchJob = AbstractBatchJobRunner.isEnabled();
            final String groupId = command.timeRestrictedAccessDTO.getGroupId();
            // In batch mode a null group id is rejected before any conversion or store happens.
            if (isInBatchJob && groupId == null) {
                throw new InvalidArgumentException(MAGIC[3],
                        MAGIC[1], null);
            }
            try {
                if (isInBatchJob)
                {
                    // Rotates the command's own DTO in place, so the rotated hours are the ones
                    // stored and later getter calls see them too.
                    command.getTimeRestrictedAccessDTO().rotateAccessHours(null);
                }
                
                // Passing null makes Converter build a new DAL object.
                amGroupAdmin.updateTimeRestrictedAccessHours(Converter
                        .convertToDalObject(command
                                .getTimeRestrictedAccessDTO(), null));
                
            } catch (com.rsa.common.InsufficientPrivilegeException exception) {
                // Each wrapper keeps the library exception as its cause.
                throw new InsufficientPrivilegeException(exception);
            } catch (com.rsa.common.DataNotFoundException exception) {
                throw new DataNotFoundException(exception);
            } catch (com.rsa.common.ConcurrentUpdateException exception) {
                throw new ConcurrentUpdateException(exception);
            } catch (com.rsa.common.DuplicateDataException exception) {
                throw new DuplicateDataException(exception);
            } catch (com.rsa.common.ObjectInUseException exception) {
                throw new ObjectInUseException(exception);
            } catch (com.rsa.common.InvalidArgumentException exception) {
                throw new InvalidArgumentException(exception);
            } catch (GUID.UnknownGUIDTypeException exception) {
                // An unrecognised GUID type becomes an InvalidArgumentException built from the
                // fixed table strings rather than from the caught exception.
                throw new InvalidArgumentException(MAGIC[4],
                        MAGIC[2], null);
            }
            if (!isInBatchJob) {
                // Runs only outside batch mode and only when the store succeeded, because any
                // exception above leaves the method first. Converter may also flip this state in
                // the same call.
                Token.setFlowState(!Token.getFlowState());
            }
        }

        /**
         * A one-character string has its character XORed with 0x24 before it is decoded.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x24;
            }
            return chars;
        }

        /**
         * XORs each character with key^mask, where the mask cycles through seven values by
         * position. With key 81, position 0 uses 81^99 = 50 and position 1 uses 81^14 = 95. The
         * result is interned.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 84;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    case 4:
                        mask = 97;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 36;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

	/**
	 * Null after reset or after the setter is given null.
	 */
	private TimeRestrictedAccessDTO timeRestrictedAccessDTO = null;

	/**
	 * Default Constructor
	 */
	public UpdateTimeRestrictedAccessCommand() {
		super();
		// A fresh empty DTO means a command built this way is ready to execute.
		timeRestrictedAccessDTO = new TimeRestrictedAccessDTO();
	}

	public UpdateTimeRestrictedAccessCommand(
			TimeRestrictedAccessDTO timeRestrictedAccessDTO) {
		super();
		this.timeRestrictedAccessDTO = timeRestrictedAccessDTO;
	}

	@Override
	protected void performExecute() throws InvalidArgumentException,
			ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException, InsufficientPrivilegeException,
			ObjectInUseException {
		Executive.execute(this);
	}

	@Override
	public void reset() {
		// The command stays not ready until a DTO is set again.
		timeRestrictedAccessDTO = null;

	}

	@Override
	protected boolean hasReturnResult() {
		return false;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		if (timeRestrictedAccessDTO == null) {
			return false;
		}

		return true;
	}

	/**
	 * @return the timeRestrictedAccessDTO
	 */
	public TimeRestrictedAccessDTO getTimeRestrictedAccessDTO() {
		// Returns the held instance itself, so changes made by a caller affect what gets stored.
		return timeRestrictedAccessDTO;
	}

	/**
	 * @param timeRestrictedAccessDTO
	 *            the timeRestrictedAccessDTO to set
	 */
	public void setTimeRestrictedAccessDTO(
			TimeRestrictedAccessDTO timeRestrictedAccessDTO) {
		this.timeRestrictedAccessDTO = timeRestrictedAccessDTO;
	}

}
