/*
 * Resynchronizes a token, named by its serial number, by passing two tokencodes and the current
 * time to a token administration bean looked up by name. Before execution the command requires all
 * three strings to be non-null and non-empty. The nested Executive makes the bean call and
 * converts each business-layer exception into the command-layer exception of the same name. The
 * command returns no result, so it holds only its inputs, and reset clears them.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Date;

public final class ResynchronizeTokenCommand extends TargetableCommand
{
	static final long serialVersionUID = 8696762805617031272L;
	private String	 tokenSerial;
	private String	 firstTokencode;
	private String   secondTokencode;
	
	private static final class Executive
	{
		/**
		 * Bean name built once when the class loads, through toChars and decode with key 94.
		 */
		private static final String beanName = decode(94, toChars(""));
		
        public static void execute (final ResynchronizeTokenCommand command) throws CommandException, SystemException, InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException, ConcurrentUpdateException, ObjectInUseException
        {

        	// Taken when execute starts, before the bean lookup, and sent along with both
        	// tokencodes.
        	Date timeStamp = new Date();

            /* look up the token administration object */
            TokenAdministration tknAdmin = (TokenAdministration)ComponentUtils.getBean(beanName);

            try
            {
                /* hand off the data to the business layer */
              	tknAdmin.reSyncToken (command.tokenSerial, command.firstTokencode, command.secondTokencode, timeStamp);
            }
            catch (com.rsa.common.DuplicateDataException e)
            {
                throw new DuplicateDataException(e);

            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                throw new InvalidArgumentException(e);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.ConcurrentUpdateException e)
            {
                throw new ConcurrentUpdateException(e);
            }
            catch (com.rsa.common.ObjectInUseException e)
            {
                throw new ObjectInUseException(e);
            }
        }

        /**
         * Converts the string to a char array; a one-character array has its only char XORed with
         * 0x68 before decoding.
         */
        private static char[] toChars (String s)
        {
            char[] chars = s.toCharArray();
            if (chars.length < 2)
            {
                chars[0] ^= 0x68;
            }
            return chars;
        }

        /**
         * XORs each char with key ^ mask, where the mask cycles through seven fixed values by i %
         * 7. For example, with key 94 position 0 uses 94 ^ 127 = 33. The result is interned.
         */
        private static String decode (int key, char[] chars)
        {
            for (int i = 0; i < chars.length; i++)
            {
                int mask;
                switch (i % 7)
                {
                    case 0:
                        mask = 127;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
	}

	/**
	 * Leaves all three inputs null, so the command is not ready to execute until the setters fill
	 * them.
	 */
	public ResynchronizeTokenCommand()
	{

	}

	public ResynchronizeTokenCommand(String tokenSerialNum, String firstTokenCode, String secondTokenCode)
	{
		this.tokenSerial   	 = tokenSerialNum;
		this.firstTokencode  = firstTokenCode;
		this.secondTokencode = secondTokenCode;
	}


    @Override
	public void reset ()
    {
    	// Nulls all three inputs, which puts the command back in the not-ready state.
    	tokenSerial			= null;
    	firstTokencode 	= null;
    	secondTokencode = null;
    }



	@Override
	protected boolean hasReturnResult() {
		// No result is produced; the command only changes the token's state through the bean.
		return false;
	}


	@Override
	protected boolean isReadyToCallExecute() {
		// The null checks come first so that the length() calls below cannot throw
		// NullPointerException.
		if (  this.tokenSerial == null || this.secondTokencode == null || this.firstTokencode == null )
		{
			return false;
		}

		// Empty strings are also rejected, so a serial "" with valid codes still returns false.
		if ((this.tokenSerial.length() == 0 || this.secondTokencode.length() == 0 || this.firstTokencode.length() == 0 ))
		{
			return false;
		}
		return true;
	}


	@Override
	protected void performExecute()  throws CommandException,
									SystemException,
									InvalidArgumentException,
									InsufficientPrivilegeException,
									DataNotFoundException,
									DuplicateDataException,
									ConcurrentUpdateException,
									ObjectInUseException{
		 // Every exception from the bean call surfaces here already converted to its command-layer
		 // type.
		 Executive.execute(this);

	}


	public String getFirstTokencode() {
		return firstTokencode;
	}

	public void setFirstTokencode(String firstTokencode) {
		this.firstTokencode = firstTokencode;
	}

	public String getSecondTokencode() {
		return secondTokencode;
	}

	public void setSecondTokencode(String secondTokencode) {
		this.secondTokencode = secondTokencode;
	}


    /**
     * The getter and setter names say SerialNum but read and write the tokenSerial field.
     */
    public String getTokenSerialNum()
    {
        return tokenSerial;
    }

    public void setTokenSerialNum(String theTokenSerialNum)
    {
        tokenSerial= theTokenSerialNum;
    }
}
