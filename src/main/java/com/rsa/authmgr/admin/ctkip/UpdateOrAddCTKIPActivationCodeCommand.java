/*
 * Adds a CTKIP activation code, or updates the one already stored for the same token serial
 * number, and records the resulting GUID on the command. performExecute passes the command to
 * Executive, which converts the DTO to a CTKIPAuthcode and looks up any stored code by serial
 * number. It then updates that code under its existing id or adds the new one. Each common-layer
 * exception is rethrown as its command-layer counterpart. Executive's messages array is built once
 * at class load and supplies the texts used when a GUID cannot be converted.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.admin.ctkip.converter.Converter;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.RemoteTokenAdministrationImpl;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class UpdateOrAddCTKIPActivationCodeCommand 
			extends TargetableCommand
{
	private static final long serialVersionUID = -1L;

	private static final class Executive 
	{			
		private static final String[] messages;

		static
		{
			// Two entries are expected here; messages[0] and messages[1] are the only ones read
			// below.
			String[] decoded = new String[2];
			int count = 0;
			String packed = "";
			int length = packed.length();
			// The first entry's length is fixed here at 21 chars; each later entry's length is the
			// char just before it.
			char partLength = '\u0015';
			int pos = -1;
			// The packed text holds each entry prefixed by its length.
			while (true)
			{
				// pos starts at -1, so the first step lands on 0; on later passes the step skips
				// the length char read at the end of the loop.
				pos++;
				decoded[count++] = decode(68, prepareChars(packed.substring(pos, pos + partLength)));
				// Trace: the first entry spans 0 to 21; if the text goes on, the char at 21 gives
				// the next length n, and the next pass takes 22 to 22 + n.
				if ((pos += partLength) >= length)
				{
					break;
				}
				partLength = packed.charAt(pos);
			}
			messages = decoded;
		}

		public static void execute(UpdateOrAddCTKIPActivationCodeCommand cmd)
				throws com.rsa.command.CommandException, SystemException 
		{
			CTKIPAdministration ctkipAdmin = null;
			CTKIPAuthcode authcodeBiz = null;
			CTKIPAuthcode currAuthcode = null;
			// With this flag off, exactly one of the update and add branches below runs, chosen by
			// whether a stored code was found.
			boolean traceEnabled = RemoteTokenAdministrationImpl.isTraceEnabled();

    
    		boolean toAdd = false;

    
    		ctkipAdmin = ComponentUtils.getBean(CTKIPAdministration.class);
    
    		try 
    		{
    			// A GUID of an unknown type in the DTO cannot be converted, and that is reported
    			// as an invalid argument built from the two messages.
    			authcodeBiz = Converter.convertCmdToBizObject(cmd.getCtkipActivationCodeDTO());
    		}
    		catch(GUID.UnknownGUIDTypeException e)
    		{
    			throw new InvalidArgumentException(messages[1], messages[0], e, new Object[0]);
    		}
    
    		try
    		{
    			// The serial number is the key that decides between update and add;
    			// isReadyToCallExecute has already required it to be non-empty.
    			currAuthcode = ctkipAdmin.lookupByTokenSerialNumber(authcodeBiz.getTokenSerialNum());
    		}
    		catch (DataNotFoundException e)
    		{
    //			 Data not found: the code is added below.
    		}
    		catch(InsufficientPrivilegeException e)
    		{
    			// Privilege failures propagate, unlike a missing record, which only leads to an
    			// add.
    			throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
    		}

    
    		try 
    		{
    			if (traceEnabled || (currAuthcode == null)) 
    			{
    //				 When not exist, we need to set toAdd to true;
    				toAdd = true;
    			}
    //			When it exists, we update it.
    			if (traceEnabled || !toAdd) 
    			{
    	//			When there is existing object, we will need to use the existing objects
    				
    				(traceEnabled ? currAuthcode : authcodeBiz).setId(currAuthcode.getId());				
    
    //				 Update the object
    				ctkipAdmin.update(authcodeBiz);
    				// On update the GUID comes from the id copied from the stored code, so the
    				// caller gets the existing record's GUID.
    				cmd.setGuid(authcodeBiz.getId().getId());				
    			}
    //			 We will execute the add action.
        		if (traceEnabled || toAdd) 
        		{
    				// add returns the new id, which is set on the object before its typed GUID is
    				// read for the command.
    				authcodeBiz.setId(ctkipAdmin.add(authcodeBiz));
    				cmd.setGuid(authcodeBiz.getTypedGuid());				
    		}
    		}
    		catch(InsufficientPrivilegeException e)
    		{
    			// This catch and the ones below map each common-layer exception to the
    			// command-layer class of the same name and keep the original as the cause.
    			throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
    		}
    		catch(DataNotFoundException e)
    		{
    			throw new com.rsa.command.exception.DataNotFoundException(e);
    		}
    		catch(DuplicateDataException e)
    		{
    			throw new com.rsa.command.exception.DuplicateDataException(e);
    		}
    		catch(ConcurrentUpdateException e)
    		{
    			throw new com.rsa.command.exception.ConcurrentUpdateException(e);
    		}
    		catch(com.rsa.common.InvalidArgumentException e)
    		{
    			throw new InvalidArgumentException(e);
    		}		
    		
		}

		private static char[] prepareChars(String s)
		{
			char[] chars = s.toCharArray();
			if (chars.length < 2)
			{
				// A single-char array has its one char XORed with 0x18; longer arrays are returned
				// unchanged.
				chars[0] ^= 0x18;
			}
			return chars;
		}

		// Decodes an obfuscated string constant.
		private static String decode(int seed, char[] chars)
		{
			for (int i = 0; i < chars.length; i++)
			{
				int key;
				// Keys repeat every seven positions by i % 7; each char is XORed in place with
				// seed ^ key, and the result is interned.
				switch (i % 7)
				{
					case 0:
						key = 80;
						break;
					case 1:
						key = 28;
						break;
					case 2:
						key = 18;
						break;
					case 3:
						key = 92;
						break;
					case 4:
						key = 89;
						break;
					case 5:
						key = 34;
						break;
					default:
						key = 24;
						break;
				}
				chars[i] = (char) (chars[i] ^ (seed ^ key));
			}
			return new String(chars).intern();
		}
	}		
	
	/**
     * Has the required arguments been set, so that execute() can be called?
     */
    protected boolean isReadyToCallExecute()
    {
        // Both the DTO and its serial number are required, because Executive uses the serial
        // number as the lookup key.
        boolean ret = true;

        if (null == this.ctkipActivationCodeDTO)
        {
            ret = false;
        }
        else if ((null == this.ctkipActivationCodeDTO.getTokenSerialNum())
                || (this.ctkipActivationCodeDTO.getTokenSerialNum().equals("")))
        {
            ret = false;
        }

        return ret;
    }
	
	protected void performExecute() throws com.rsa.command.CommandException, SystemException 
	{		
			UpdateOrAddCTKIPActivationCodeCommand.Executive.execute(this);
	}

	public void reset() 
	{
		// Only the DTO is cleared; guid keeps the value from the last run until a later execution
		// sets it again.
		this.ctkipActivationCodeDTO = null;
	}
	
	public CTKIPActivationCodeDTO getCtkipActivationCodeDTO()
    {
        return ctkipActivationCodeDTO;
    }

    public void setCtkipActivationCodeDTO(CTKIPActivationCodeDTO ctkipActivationCodeDTO)
    {
        this.ctkipActivationCodeDTO = ctkipActivationCodeDTO;
    }
    
    
	private CTKIPActivationCodeDTO ctkipActivationCodeDTO = null;

    /**
     * Set only by Executive, either from the updated record's id or from the id returned by add.
     */
    private String guid;
	
    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }
}
