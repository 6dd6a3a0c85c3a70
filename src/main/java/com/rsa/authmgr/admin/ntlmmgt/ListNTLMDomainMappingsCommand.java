/*
 * Lists the NTLM-domain-to-UPN-domain mappings as a command. performExecute hands this instance to
 * the nested static Executive. Executive looks up the administration bean by a name computed when
 * Executive is initialized, fetches the mapping map, converts it with NTLMDomainMappingsConverter
 * and stores the result as an array in ntlm2UpnMappings. copyResult moves that array from an
 * executed command into this one, and reset clears it. Executive also reads the ImportJobContext
 * status code and, when Token is active, writes a derived init flag back.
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
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;
import java.util.Map;

/**
 * Command class that lists all NTLM Domain to UPN Domain mappings.
 */
public class ListNTLMDomainMappingsCommand extends TargetableCommand 
{
	private static final long serialVersionUID = 6181577603812444812L;
	/**
	 * Result array; it stays null when the converted list is empty or after reset, so callers of
	 * getNtlm2UpnMappings must check for null.
	 */
	private NTLMDomainMappingDTO[] ntlm2UpnMappings;
	
	/**
	 * Static helper that does the work for performExecute and writes straight into the passed
	 * command's private result field.
	 */
	private static final class Executive
	{
		/**
		 * Name passed to ComponentUtils.getBean, computed once when Executive is first initialized
		 * by running toChars and then decode.
		 */
		private static final String beanName = decode(123, toChars(""));
		
		public static void performExecute(final ListNTLMDomainMappingsCommand command) throws InsufficientPrivilegeException, DataNotFoundException
        {
			// The import job status code seeds counter, which both gates the null check below and
			// sets the value later written back as the init flag.
			int statusCode= ImportJobContext.getStatusCode();
			NTLMDomainMappingAdministration bean  = 
				(NTLMDomainMappingAdministration) ComponentUtils.getBean(beanName);
			Map<String, String> listAllNTLMMappings;
			int counter= statusCode;

            try
            {
                // Checked com.rsa.common exceptions thrown here or by the converter are rewrapped
                // below as the command-layer exceptions of the same names;
                // UnexpectedDataStoreException is wrapped in a new instance of its own type.
                listAllNTLMMappings = bean.listAllNTLMMappings();
                List<NTLMDomainMappingDTO> ntlmDomainMappingsList =
                    NTLMDomainMappingsConverter.convertBizToPublicDTO(listAllNTLMMappings);

                // The null check only applies while the counter is zero
                if ((counter != 0) || (ntlmDomainMappingsList != null))
                {
                    // Only fill the result when mappings were found, otherwise it stays null
                    if (!ntlmDomainMappingsList.isEmpty())
                    {
                        // Sized exactly to the list, so List.toArray fills and returns this same
                        // array rather than allocating another.
                        command.ntlm2UpnMappings = new NTLMDomainMappingDTO[ntlmDomainMappingsList.size()];

                        command.ntlm2UpnMappings = ntlmDomainMappingsList.toArray(command.ntlm2UpnMappings);
                    }
                }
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
			
			// Reached only when no exception escaped above. When Token.isActive() is true, the
			// init flag becomes counter plus one; for example, a status code of 0 gives an init
			// flag of 1.
			if (Token.isActive())
			{
				  ImportJobContext.setInitFlag(++counter);
			}
        }

		/**
		 * Copies the string into a new char array. When the array has fewer than two chars, its
		 * first char is XORed with 0x34 before decode runs.
		 */
		private static char[] toChars(String s)
		{
			char[] chars = s.toCharArray();
			if (chars.length < 2)
			{
				chars[0] ^= 0x34;
			}
			return chars;
		}

		// Reverses the XOR encoding of a string constant
		private static String decode(int key, char[] chars)
		{
			// Each char is XORed with key XOR a mask chosen by its position modulo 7, so the masks
			// repeat every seven chars; for example, position 8 uses the case-1 mask. Because XOR
			// undoes itself, applying the same key and masks again restores the input.
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 93;
						break;
					case 1:
						mask = 15;
						break;
					case 2:
						mask = 61;
						break;
					case 3:
						mask = 36;
						break;
					case 4:
						mask = 65;
						break;
					case 5:
						mask = 81;
						break;
					default:
						mask = 52;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			// Interning returns the JVM's canonical String instance for this content.
			return new String(chars).intern();
		}
	}	
	
	
		
    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#execute()
     */
    public void execute() throws CommandException, SystemException,
            InsufficientPrivilegeException, DataNotFoundException
    {
        // Overridden only to delegate; the behavior is that of TargetableCommand.execute.
        super.execute();
    }



    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
     */
    public void execute(CommandTarget target) throws CommandException,
            SystemException, InsufficientPrivilegeException, DataNotFoundException
    {
        super.execute(target);
    }



    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    protected void performExecute() throws CommandException, SystemException,
            InsufficientPrivilegeException, DataNotFoundException
    {
    	// All work happens in the static Executive, which fills this instance's ntlm2UpnMappings.
    	Executive.performExecute(this);
    }

    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#reset()
     */
    public void reset()
    {
        // Clears the result so a reused command does not report mappings from an earlier run.
        this.ntlm2UpnMappings=null;

    }

    
    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    protected void copyResult(TargetableCommand cmd)
    {
        // Shares the array reference instead of copying it. The cast assumes cmd is a
        // ListNTLMDomainMappingsCommand and throws ClassCastException otherwise.
        this.ntlm2UpnMappings =
            ((ListNTLMDomainMappingsCommand) cmd).ntlm2UpnMappings;

    }

    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#hasReturnResult()
     */
    protected boolean hasReturnResult()
    {
        // Tells the framework that this command has a result, held in ntlm2UpnMappings.
        return true;
    }

	/**
	 * @return the ntlm2UpnMappings
	 */
	public NTLMDomainMappingDTO[] getNtlm2UpnMappings() {
		return this.ntlm2UpnMappings;
	}

	/**
	 * @param ntlm2UpnMappings the ntlm2UpnMappings to set
	 */
	public void setNtlm2UpnMappings(final NTLMDomainMappingDTO[] ntlm2UpnMappings) {
		// Stores the caller's array as given; a later execution that finds mappings replaces it.
		this.ntlm2UpnMappings = ntlm2UpnMappings;
	}
}
