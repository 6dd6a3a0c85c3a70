package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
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
 * Command that performs the updating of a Remote Principal.
 * 
 */
public class UpdateRemotePrincipalCommand extends TargetableCommand
{
	/**
	 * Specifies the serial version UID.
	 */
	private static final long serialVersionUID = 2040360763511341250L;

	/**
	 * Constructs a new instance of <code>UpdateRemotePrincipalCommand</code>.
	 */
	public UpdateRemotePrincipalCommand()
	{
		super();
	}

	/**
	 * Constructs a new instance of <code>UpdateRemotePrincipalCommand</code>
	 * with the specified remote principal DTO.
	 * 
	 * @param remotePrincipalDTO
	 *            the remote principal DTO.
	 */
	public UpdateRemotePrincipalCommand(RemotePrincipalDTO remotePrincipalDTO)
	{
		super();

		this.remotePrincipalDTO = remotePrincipalDTO;
	}

	/**
	 * This command returns no result.
	 * 
	 * @return true if has return result, otherwise false.
	 */
	@Override
	protected boolean hasReturnResult()
	{
		return false;
	}

	/**
	 * Determines if the specified request is ready to be submitted to the
	 * command's execute method.
	 * 
	 * @return true if the command is ready to be submitted; otherwise, false
	 *         will be returned.
	 */
	@Override
	protected boolean isReadyToCallExecute()
	{
		if ((this.remotePrincipalDTO == null)
			|| (this.remotePrincipalDTO.getGuid() == null))
		{
			return false;
		}
		return true;
	}

	/**
	 * Executes the remote principal updating.
	 * 
	 * @throws CommandException
	 *             indicates a failure while processing a command object.
	 * @throws SystemException
	 *             indicates the failure occurred in the system.
	 * @throws InsufficientPrivilegeException
	 *             indicates that user do not have this privilege to modify the
	 *             remote user.
	 * @throws DataNotFoundException
	 *             indicates that the data not found to be updated.
	 * @throws InvalidArgumentException
	 *             indicates that one or more methods been passed with an
	 *             illegal or inappropriate argument.
	 * @throws DuplicateDataException
	 *             indicates that trying to create something that already exists
	 *             or is about to.
	 * @throws ConcurrentUpdateException
	 *             indicates a failure caused by a previous update performed by
	 *             another user prior to the current one.
	 */
	@Override
	protected void performExecute() throws CommandException, SystemException,
		InsufficientPrivilegeException, DataNotFoundException,
		InvalidArgumentException, DuplicateDataException,
		ConcurrentUpdateException
	{
		Executive.execute(this);
	}

	/**
	 * Resets all the input and output fields to a state as if the object was
	 * just initialized.
	 */
	@Override
	public void reset()
	{
		this.remotePrincipalDTO = null;
	}

	/**
	 * Gets the to be updated remote principal DTO.
	 * 
	 * @return the updating remote principal object.
	 */
	public RemotePrincipalDTO getRemotePrincipal()
	{
		return this.remotePrincipalDTO;
	}

	/**
	 * Sets the to be updated remote principal DTO
	 * 
	 * @param remotePrincipalDTO
	 *            the updating remote principal object.
	 */
	public void setRemotePrincipal(RemotePrincipalDTO remotePrincipalDTO)
	{
		this.remotePrincipalDTO = remotePrincipalDTO;
	}

	/**
	 * <p>
	 * The class contains the internal methods and constants used in the
	 * command's execution.
	 * </p>
	 * 
	 */
	private final static class Executive
	{
		/**
         * Encoded string constants, decoded on class initialization.
         */
        private static final String[] names;

        static
        {
            String[] decoded = new String[4];
            int index = 0;
            String packed = "";
            int length = "".length();
            char chunkLength = '\u001d';
            int offset = -1;
            // first group: each chunk is followed by the length of the next one
            while (true)
            {
                offset++;
                decoded[index++] = decode(6, toChars(packed.substring(offset, offset + chunkLength)));
                if ((offset += chunkLength) >= length)
                {
                    break;
                }
                chunkLength = packed.charAt(offset);
            }
            // second group is decoded with another key
            packed = "";
            length = "".length();
            chunkLength = '\u0011';
            offset = -1;
            while (true)
            {
                offset++;
                decoded[index++] = decode(94, toChars(packed.substring(offset, offset + chunkLength)));
                if ((offset += chunkLength) >= length)
                {
                    break;
                }
                chunkLength = packed.charAt(offset);
            }
            names = decoded;
        }

        /**
         * Executes the command in order to update remote principal.
         * 
         * 
         * @param command
         *            contains the reference to the command that is submitted
         * @exception CommandException
         *                indicates a failure while processing a command object
         * @exception DataNotFoundException
         *                indicates the remote principal trying to update is not
         *                exist
         * @exception DuplicateDataException
         *                indicates that the updated remote principal would
         *                duplicate an existing one
         * @exception InsufficientPrivilegeException
         *                indicates that not permitted to update the remote
         *                principal
         * @exception InvalidArgumentException
         *                indicates that an argument is not specified, wrong
         *                format, etc
         * @exception SystemException
         *                indicates a system failure has occurred
         * @exception ConcurrentUpdateException
         *                indicates a failure caused by a previous update
         *                performed by another user prior to the current one
         */
        public static void execute(UpdateRemotePrincipalCommand command)
            throws CommandException, SystemException,
                InsufficientPrivilegeException, DataNotFoundException,
                InvalidArgumentException, DuplicateDataException,
                ConcurrentUpdateException
        {
            RemotePrincipalAdministration rpmgtService =
                (RemotePrincipalAdministration) ComponentUtils
                    .getBean(names[0]);

            RemotePrincipalDTO updatedRp = command.getRemotePrincipal();
            if (updatedRp != null && updatedRp.getTrustID() != null
                && updatedRp.getTrustID().compareTo("") != 0
                && updatedRp.getLoginName() != null
                && updatedRp.getLoginName().compareTo("") != 0
                && updatedRp.getSecurityDomainId() != null
                && updatedRp.getSecurityDomainId().compareTo("") != 0) {
                try {
                    /* get the data according to input */
                    RemotePrincipal originalRp =
                        rpmgtService.lookup(
                            GUID.parse(updatedRp.getGuid()));
    
                    // Modify
                    RemotePrincipal newRp =
                        Converter.cloneForUpdate(originalRp);
    
                    RemotePrincipal dalRemoteDTO =
                        Converter.convertCmdDTO2DalDTO(
                            updatedRp, originalRp);

                    rpmgtService.update(dalRemoteDTO, newRp);

                } catch (GUID.UnknownGUIDTypeException e) {
                    throw new InvalidArgumentException(e.getMessage(), names[3], null);
                } catch (com.rsa.common.InsufficientPrivilegeException e) {
                    throw new InsufficientPrivilegeException(e);
                } catch (com.rsa.common.DataNotFoundException e) {
                    throw new DataNotFoundException(e);
                } catch (com.rsa.common.ConcurrentUpdateException e) {
                    throw new ConcurrentUpdateException(e);
                } catch (com.rsa.common.DuplicateDataException e) {
                    throw new DuplicateDataException(e);
                }  catch (com.rsa.common.InvalidArgumentException e) {
                    throw new InvalidArgumentException(e);
                }
            } else {
                throw new InvalidArgumentException(names[1], names[2], null);
            }
        }

        /**
         * Converts an encoded chunk to characters; single characters get an
         * extra mask.
         */
        private static char[] toChars(String s)
        {
            char[] chars = s.toCharArray();
            if (chars.length < 2)
            {
                chars[0] ^= 0x16;
            }
            return chars;
        }

        /**
         * Decodes the characters in place with the key and a rotating mask.
         */
        private static String decode(int key, char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int mask;
                switch (i % 7)
                {
                    case 0:
                        mask = 72;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
	}

	/**
	 * Object that stores the to be updated remote principal DTO details.
	 */
	private RemotePrincipalDTO remotePrincipalDTO;
}
