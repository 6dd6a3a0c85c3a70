/*
 * Moves a set of remote principals, given as guid strings, into one security domain when the
 * command runs. Callers set the guids and the domain guid, then performExecute hands the command
 * to the nested Executive. Executive checks the inputs, fetches the administration bean, and for
 * each guid looks up the proxy, sets its domain id and writes it back. Administration failures are
 * rethrown as the command package's exception of the same kind, a failed precondition ends in an
 * InvalidArgumentException, and reset clears both inputs between runs.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.SoftTokenAdapters;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class MoveTrustedUsersToSecurityDomainCommand extends
		TargetableCommand {

	private static final long serialVersionUID = 8072182879250655126L;
	private static final class Executive {
		/**
		 * Filled once by the static initializer and read by index 0 to 3 in execute, for the bean
		 * name and the exception text.
		 */
		private static final String[] STRINGS;
		public static void execute(MoveTrustedUsersToSecurityDomainCommand moveTrustedUsersToSecurityDomainCommand ) throws CommandException, SystemException {
			int[] sharedState = SoftTokenAdapters.getSharedState();
			// Work starts only when shared state is available, at least one guid is given and a
			// domain guid is set; otherwise control falls through to the final throw.
			if ( sharedState != null && moveTrustedUsersToSecurityDomainCommand.guids.length != 0 )
			{
				if ( moveTrustedUsersToSecurityDomainCommand.domainGuid != null )
				{
					try
					{
						RemotePrincipalAdministration administration = (RemotePrincipalAdministration) ComponentUtils.getBean(STRINGS[3]);
						// Each principal is updated on its own, so an exception on one guid stops
						// the loop and leaves the earlier updates in place.
						for ( int index = 0; index < moveTrustedUsersToSecurityDomainCommand.guids.length; index++ )
						{
							RemotePrincipal principal = administration.lookupProxy(GUID.parse(moveTrustedUsersToSecurityDomainCommand.guids[index]));
							// The domain guid is parsed again on every pass, so a malformed domain
							// guid fails on the first principal.
							principal.setSecurityDomainId(GUID.parse(moveTrustedUsersToSecurityDomainCommand.getSecurityDomainGuid()));
							// The same object is passed as both arguments to update.
							administration.update(principal, principal);
						}
						// Returning here is what keeps a successful run from reaching the
						// InvalidArgumentException below.
						return;
					}catch(InsufficientPrivilegeException privilegeException){
						throw new com.rsa.command.exception.InsufficientPrivilegeException(privilegeException);
					}catch(DataNotFoundException notFoundException){
						throw new com.rsa.command.exception.DataNotFoundException(notFoundException);
					}catch(GUID.UnknownGUIDTypeException guidTypeException){
						// A guid string of an unknown type becomes an InvalidArgumentException
						// that keeps the parser's message.
						throw new com.rsa.command.exception.InvalidArgumentException(guidTypeException.getMessage(), STRINGS[2], null);
					}catch(DuplicateDataException duplicateException){
						throw new com.rsa.command.exception.DuplicateDataException(duplicateException);
					}catch(InvalidArgumentException argumentException){
						throw new com.rsa.command.exception.InvalidArgumentException(argumentException);
					}catch(ConcurrentUpdateException updateException){
						throw new com.rsa.command.exception.ConcurrentUpdateException(updateException);
					}
				}
			}
			throw new com.rsa.command.exception.InvalidArgumentException(STRINGS[1], STRINGS[0]);
		}
		/**
		 * Each char is XORed with key XOR a mask picked by index mod 7; for key 26 at index 8, 8
		 * mod 7 is 1, the mask is 25, and the char is XORed with 3. The input array is changed in
		 * place and the result is interned.
		 */
		private static String decodeString(int key, char[] chars) {
			int length = chars.length;
			int index = 0;
			while ( length > index )
			{
				char c = chars[index];
				int mask;
				switch(index % 7) {
				case 0:
					mask = 69;
					break;
				case 1:
					mask = 25;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 5;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 112;
					break;
				default: 
					mask = 58;
				}
				chars[index] = (char)((int)(c) ^ (key ^ mask));
				index++;
			}
			return( new String(chars)).intern();
		}
		/**
		 * Chunks are read in sequence, and the char after each chunk gives the next chunk's
		 * length. The first block is decoded with key 26, and the second block is then decoded
		 * with key 96. STRINGS is assigned only after the second block ends.
		 */
		static
		{
			String[] decodedStrings = new String[4];
			int count = 0;
			String encoded = "";
			int encodedLength = "".length();
			char chunkLength = '\u0011';
			int position = -1;
			outer:
			while (true )
			{
				int key = 26;
				position++;
				String chunk = encoded.substring(position, position + chunkLength);
				int phase = -1;
				while (true )
				{
					String decoded = decodeString( key, toXoredChars(chunk));
					switch(phase) {
					case 0:
						decodedStrings[count++] = decoded;
						if ( (position += chunkLength) < encodedLength )
						{
							chunkLength = encoded.charAt(position);
							break;
						}
						STRINGS = decodedStrings;
						break outer;
					default:
						decodedStrings[count++] = decoded;
						if ( (position += chunkLength) < encodedLength )
						{
							chunkLength = encoded.charAt(position);
							continue outer;
						}
						// switch to the second encoded block
						encoded = "";
						encodedLength = "".length();
						chunkLength = '\f';
						position = -1;
						break;
					}
					key = 96;
					position++;
					chunk = encoded.substring(position, position + chunkLength);
					phase = 0;
				}
			}
		}
		/**
		 * A one-char string gets an extra XOR with 58 before decodeString applies its own masks.
		 */
		private static char[] toXoredChars(String s) {
			char[] chars = s.toCharArray();
			if ( chars.length < 2 )
			{
				chars[0] =(char)((int)(chars[0]) ^ 58);
			}
			return( chars );
		}
	}
	private String[] guids;
	/**
	 * Clears the guids and the security domain guid so that they must be explicitly
	 * set before the next time the command is executed.
	 */
	@Override
	public void reset() {
		// Both inputs become null, so the next run needs fresh values before execute's checks
		// pass.
		guids = null;
		domainGuid = null;
	}
	
	public String[] getGuids() {
		return guids;
	}

	public void setGuids(String[] guids) {
		this.guids = guids;
	}

	/**
	 * Return the guid of the security domain.
	 * 
	 * @return The guid of the security domain.
	 */
	public String getSecurityDomainGuid() {
		return domainGuid;
	}
	
	/**
	 * Set the guid of the security domain.
	 * 
	 * @param id The guid of the security domain.
	 */
	public void setSecurityDomainGuid( String id ) {
		domainGuid = id;
	}
	private String domainGuid = null;

	
	/**
	 * Executes the command.
	 * @throws CommandException
	 * @throws SystemException
	 */
	
	@Override
	protected void performExecute() throws CommandException, SystemException {
		// All validation and work happen in Executive, so this method adds no checks of its own.
		Executive.execute(this);
	}

	
	/**
	 * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
	 */
	
	@Override
	protected boolean isReadyToCallExecute() {
		return  ( (this.guids != null) || (this.domainGuid == null) );
	}


	@Override
	protected boolean hasReturnResult() {
		// The command only changes stored principals and gives no value back to the caller.
		return false;
	}

	/**
	 * Nothing is copied because hasReturnResult reports no result.
	 */
	@Override
	protected void copyResult(TargetableCommand command) {
		
	}
}
