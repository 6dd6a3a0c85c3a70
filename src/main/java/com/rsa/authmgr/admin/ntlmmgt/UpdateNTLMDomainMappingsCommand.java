/*
 * Sends a full set of NTLM-to-UPN domain mappings to the administration bean. The caller sets
 * ntlm2UpnMappings, and performExecute passes control to the nested Executive. Executive converts
 * the array into a map keyed by upper-cased NTLM domain, calls updateNTLMMappings and stores the
 * returned boolean in status. copyResult copies only status back, so the input array on this
 * instance stays as set. When the ImportJobContext init flag read at the start is zero and the
 * update succeeds, Token's toggled state is flipped.
 */
package com.rsa.authmgr.admin.ntlmmgt;

import com.rsa.authmgr.admin.ntlmmgt.data.NTLMDomainMappingDTO;
import com.rsa.authmgr.admin.ntlmmgt.data.converter.NTLMDomainMappingsConverter;
import com.rsa.authmgr.internal.admin.exportimport.impl.batchjob.ImportJobContext;
import com.rsa.authmgr.internal.admin.ntlmmgt.NTLMDomainMappingAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Arrays;
import java.util.Map;

public class UpdateNTLMDomainMappingsCommand extends TargetableCommand 
{
	private static final long serialVersionUID = 5847887016731627989L;
	/**
	 * Input array; it must be non-null before execution, because Arrays.asList is applied to it
	 * directly and throws NullPointerException for a null array.
	 */
	private NTLMDomainMappingDTO[] ntlm2UpnMappings;
	/**
	 * Result of updateNTLMMappings; false after reset.
	 */
	private boolean status;
	
	private static final class Executive
	{
		/**
		 * Bean name computed once at class initialization by toChars and decode, using a different
		 * key and different masks from the list command.
		 */
		private static final String beanName = decode(50, toChars(""));
		
		public static void performExecute(final UpdateNTLMDomainMappingsCommand command) throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException
        {
			NTLMDomainMappingAdministration bean  = 
				(NTLMDomainMappingAdministration) ComponentUtils.getBean(beanName);
			// The init flag is read before the conversion and the bean call; only a value of zero
			// lets the Token toggle at the end run.
			int initFlag = ImportJobContext.getInitFlag();
			// The conversion runs outside the try, so its exceptions propagate unwrapped. NTLM
			// names that differ only in case collapse into one map entry, and the later DTO wins.
			Map<String,String> mappings = 
				NTLMDomainMappingsConverter.ConvertPublicDTOToBiz(Arrays.asList(command.ntlm2UpnMappings));
			try
			{
				// The bean's boolean is stored directly; the checked com.rsa.common exceptions are
				// rethrown below as the command-layer types.
				command.status = bean.updateNTLMMappings(mappings);
			}
			catch(final com.rsa.common.InvalidConfigurationException e)
			{
				throw new InvalidConfigurationException(e);
			}
			catch(final UnexpectedDataStoreException e)
			{
				throw new UnexpectedDataStoreException(e);
			}
			catch(final com.rsa.common.InsufficientPrivilegeException e)
			{
				throw new InsufficientPrivilegeException(e);
			}
			catch(final com.rsa.common.DataNotFoundException e)
			{
				throw new DataNotFoundException(e);
			}
			// A nonzero init flag ends execution here and leaves Token's toggled state unchanged.
			if(initFlag != 0)
			{
				return;
			}
			// Inverts Token's toggled state: true becomes false, and false becomes true.
			boolean b = !Token.isToggled();
			Token.setToggled(b);
        }

		private static char[] toChars(String s)
		{
			// Same shape as the list command's helper, but the single-char adjustment XORs with
			// 0x60.
			char[] chars = s.toCharArray();
			if (chars.length < 2)
			{
				chars[0] ^= 0x60;
			}
			return chars;
		}

		// Reverses the XOR encoding of a string constant
		private static String decode(int key, char[] chars)
		{
			// Position masks repeat every seven chars and are XORed with the key passed in; for
			// example, position 7 reuses the case-0 mask.
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 121;
						break;
					case 1:
						mask = 92;
						break;
					case 2:
						mask = 41;
						break;
					case 3:
						mask = 75;
						break;
					case 4:
						mask = 94;
						break;
					case 5:
						mask = 31;
						break;
					default:
						mask = 96;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
	}
	
    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#execute()
     */
    public void execute() throws CommandException, SystemException,
            InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException
    {
        super.execute();
    }



    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
     */
    public void execute(CommandTarget target) throws CommandException,
            SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException
    {
        super.execute(target);
    }

	/* (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#performExecute()
	 */
	protected void performExecute() throws CommandException, SystemException,
			InsufficientPrivilegeException, DataNotFoundException,
			InvalidConfigurationException {
		// All work happens in Executive, which sets this instance's status.
		Executive.performExecute(this);
	}

	/* (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
	 */
	protected void copyResult(TargetableCommand cmd)
	{
		// Only status is transferred; the input mappings array on this instance is left as the
		// caller set it.
		this.status =
			((UpdateNTLMDomainMappingsCommand) cmd).status;
	}

	/**
	 * Tells the framework that this command returns a result, which here is status.
	 */
	protected boolean hasReturnResult()
	{
		return true;
	}
	
	public void reset() {
		// Clears both input and result, so the mappings must be set again before the command is
		// reused.
		this.ntlm2UpnMappings = null;
		this.status = false;
	}

	public NTLMDomainMappingDTO[] getNtlm2UpnMappings() {
		return this.ntlm2UpnMappings;
	}

	public void setNtlm2UpnMappings(final NTLMDomainMappingDTO[] ntlm2UpnMappings) {
		this.ntlm2UpnMappings = ntlm2UpnMappings;
	}

	public boolean getStatus() {
		return this.status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
