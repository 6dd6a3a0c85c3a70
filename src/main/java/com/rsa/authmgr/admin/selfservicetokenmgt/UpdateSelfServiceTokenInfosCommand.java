/*
 * Applies a batch of self-service token info edits. The caller supplies a collection of DTOs, and
 * isReadyToCallExecute rejects a missing or empty collection or one with a null entry.
 * performExecute hands the command to Executive. Executive looks up the administration bean,
 * converts each DTO to its business object and updates them one at a time, turning each
 * common-layer exception into the command-layer exception of the same name. The command returns
 * nothing to the caller.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt;

import com.rsa.authmgr.admin.selfservicetokenmgt.converter.SelfServiceTokenInfoConverter;
import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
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

import java.util.Collection;

/**
 * Command to update the whole set of selfServiceTokenInfos specified in the set with the attributes
 * of the specified selfServiceTokenInfo DTOs.
 */
public final class UpdateSelfServiceTokenInfosCommand extends TargetableCommand 
{

	/**
	 * Fixed serial version; changing it stops previously serialized instances of this command from
	 * deserializing into this class.
	 */
	static final long serialVersionUID = -6567513084083642294L;
	
	/** The selfServiceTokenInfo DTOs to update selfServiceTokenInfos with */
	private Collection<SelfServiceTokenInfoDTO> selfServiceTokenInfoDTOs = null;



	/**
	 * Command standard constructor.
	 */
	public UpdateSelfServiceTokenInfosCommand() { }
	
	
	/**
	 * Command constructor with selfServiceTokenInfo DTOs.
	 *
	 * @param selfServiceTokenInfoDTOs The set of selfServiceTokenInfo DTOs to update selfServiceTokenInfos with.
	 */
	public UpdateSelfServiceTokenInfosCommand( final Collection<SelfServiceTokenInfoDTO> selfServiceTokenInfoDTOs ) {
	    
		// The collection is stored by reference through the setter, so changes the caller makes to
		// it before execution are what gets updated.
		this.setSelfServiceTokenInfoDTOs (selfServiceTokenInfoDTOs);
	}
	
    
    /**
     * Mutator for selfServiceTokenInfoDTOs.
     *
     * @param selfServiceTokenInfoDTOs DTOs to update selfServiceTokenInfos with.
     * @see SelfServiceTokenInfoDTO
     */
    public void setSelfServiceTokenInfoDTOs( final Collection<SelfServiceTokenInfoDTO> selfServiceTokenInfoDTOs ) {
        
        this.selfServiceTokenInfoDTOs = selfServiceTokenInfoDTOs;
    }
    
    
    /**
     * Accessor for selfServiceTokenInfoDTOs.
     *
     * @return    The selfServiceTokenInfoDTOs.
     * @see SelfServiceTokenInfoDTO
     */
    public Collection<SelfServiceTokenInfoDTO> getSelfServiceTokenInfoDTOs() {
        
        return selfServiceTokenInfoDTOs;
    }




	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute() throws CommandException, SystemException, 
					InsufficientPrivilegeException, ConcurrentUpdateException, 
					DataNotFoundException, InvalidArgumentException,
					DuplicateDataException {
	
		// Adds no behaviour of its own; it only redeclares the checked exceptions that callers of
		// this command are expected to handle.
		super.execute();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void execute( final CommandTarget target ) throws CommandException,
		SystemException, InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, InvalidArgumentException, DuplicateDataException {
		
		super.execute( target );
	}


	/**
	 * Resets this Command to standard constructor settings. 
	 */
	public void reset() {
		
		// After a reset the DTO collection is null, so isReadyToCallExecute reports false until a
		// new collection is set.
		selfServiceTokenInfoDTOs = null;
	}


	/**
     * {@inheritDoc}
     */
    @Override
    protected boolean isReadyToCallExecute() {

        // Requires at least one selfServiceTokenInfo DTO and no null entries.
		boolean ready = true;
		
		// A null collection is never ready.
		if ( selfServiceTokenInfoDTOs == null ) {
			ready = false;
			
		} else if ( selfServiceTokenInfoDTOs.isEmpty() ) {
			// An empty collection is also rejected, so the command needs at least one DTO to
			// update.
			ready = false;
		
		} else {
			
			// The loop does not stop at the first null, but the flag only moves to false, so the
			// result is the same. For example, [dto, null, dto] gives false, while [dto, dto]
			// stays true.
			for (final SelfServiceTokenInfoDTO ssTokenInfoDTO : selfServiceTokenInfoDTOs) {
				if (ssTokenInfoDTO == null) {
					ready = false;
				}
			}
		}
		
		return ready;
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean hasReturnResult() {

        // No result flows back, and this class defines no copyResult, unlike a search command that
        // carries DTOs back.
        return false;
    }
    
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void performExecute() throws CommandException, SystemException {
        
        Executive.execute( this );
    }
    
    
    /**
     * This class encapsulates all the actual code for executing this Command.
     */
    private static final class Executive {

        /** Encoded string table, decoded once on class initialization. */
        private static final String[] STRINGS;

        static {
            String[] decoded = new String[2];
            int index = 0;
            String packed = "";
            int length = packed.length();
            char chunkLength = '\u0019';
            int pos = -1;
            while (true) {
                pos++;
                String value = decode(11, unmask(packed.substring(pos, pos + chunkLength)));
                decoded[index++] = value;
                if ((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength = packed.charAt(pos);
            }
            STRINGS = decoded;
        }
	
        public static void execute( final UpdateSelfServiceTokenInfosCommand cmd )
                                    throws CommandException, SystemException {
    
			// The bean lookup sits inside the try, so a GUID or common exception raised while
			// updating is caught by the handlers below.
			try {
				// look up the administration bean
				final SelfServiceTokenInfoAdministration administrationBean =
						(SelfServiceTokenInfoAdministration) ComponentUtils.getBean(
								STRINGS[1]);

				// Updates run in the collection's iteration order, one call per DTO. The first
				// exception ends the loop, so later DTOs are not sent, while earlier update calls
				// have already been made.
				for ( final com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO selfServiceTokenInfoDTO : cmd.getSelfServiceTokenInfoDTOs() ) {
					administrationBean.update( SelfServiceTokenInfoConverter.convertCmdToBizObject ( selfServiceTokenInfoDTO ) );
				}

            } catch (final GUID.UnknownGUIDTypeException e) {
                // A GUID type error from conversion or update becomes an InvalidArgumentException.
                // It uses table entry 0 as the message key and a one-element argument array
                // holding null.
                throw new InvalidArgumentException(e.getMessage(), STRINGS[0],
                        new Object[] {null});
            } catch ( final com.rsa.common.InsufficientPrivilegeException e ) {
		        
		        // Each common-layer exception below is wrapped in the command-layer class of the
		        // same name, with the original passed to the constructor.
		        throw new InsufficientPrivilegeException( e );
		        
	        } catch ( final com.rsa.common.DataNotFoundException e ) {
		        
		        throw new DataNotFoundException( e );
		        
	        } catch ( final com.rsa.common.ConcurrentUpdateException e ) {
		        
		        throw new ConcurrentUpdateException( e );
		        
	        } catch ( final com.rsa.common.DuplicateDataException e ) {

		        throw new DuplicateDataException( e );
		        
	        } catch ( final com.rsa.common.InvalidArgumentException e ) {
		        
		        throw new InvalidArgumentException( e );
			}
        }

        /** Applies the single-character mask used by the string table. */
        private static char[] unmask( final String s ) {
            // The mask applies only when the chunk has fewer than two characters, and then only to
            // its first character.
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x15;
            }
            return chars;
        }

        /** XOR-decodes an entry of the string table with the given key. */
        private static String decode( final int key, final char[] chars ) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                // The mask cycles with period 7 over the character index, so index 7 reuses the
                // mask of index 0. Each character is XORed with the key combined with that mask,
                // which is reversible by applying the same operation again.
                switch (i % 7) {
                    case 0:
                        mask = 63;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 126;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    case 4:
                        mask = 96;
                        break;
                    case 5:
                        mask = 70;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            // Interning means repeated decodes of the same entry yield the identical String
            // instance.
            return new String(chars).intern();
        }
	}
}
