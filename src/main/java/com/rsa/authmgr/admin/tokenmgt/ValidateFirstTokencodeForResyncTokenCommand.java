/*
 * Checks whether a tokencode is acceptable as the first code of a resynchronisation for the token
 * with the given serial number, and keeps the answer as a boolean result. The inputs come from the
 * two-argument constructor or from the setters, and isReadyToCallExecute accepts only non-empty
 * values of both. performExecute hands the command to the nested Executive, which looks up a
 * TokenAdministration bean through ComponentUtils and calls validateFirstTokencodeForResyncToken
 * with the current time. Executive writes the answer into the command and rethrows three library
 * exceptions as their command-layer counterparts. copyResult moves that answer over from another
 * instance of this class.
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

public final class ValidateFirstTokencodeForResyncTokenCommand extends TargetableCommand {
	static final long serialVersionUID = 8696762805617431272L;
	private String tokenSerial;
    private String tokencode;
    /**
     * Starts as FALSE so isValidTokenCode() reports false, rather than failing on unboxing, before
     * any execution or copy has happened.
     */
    private Boolean isValidTokenCode = Boolean.FALSE;

    public ValidateFirstTokencodeForResyncTokenCommand()
    {
    }

    public ValidateFirstTokencodeForResyncTokenCommand(String tokenSerial, String tokencode)
    {
        this.tokenSerial = tokenSerial;
        this.tokencode = tokencode;
    }

    /**
     * Clears only the two inputs; the last result held in isValidTokenCode survives a reset.
     */
    public void reset()
    {
        tokenSerial = null;
        tokencode = null;
    }

    public void copyResult(TargetableCommand command) throws SystemException
    {
        // The cast throws ClassCastException if the argument is any other TargetableCommand
        // subtype.
        ValidateFirstTokencodeForResyncTokenCommand resyncCommand = (ValidateFirstTokencodeForResyncTokenCommand)command;
        isValidTokenCode = resyncCommand.isValidTokenCode();
    }

    protected boolean hasReturnResult()
    {
        return true;
    }

    protected boolean isReadyToCallExecute()
    {
        // Null and empty inputs both mean not ready: serial "A1" with tokencode "" returns false.
        // A string of spaces counts as non-empty and passes.
        if(tokenSerial != null && tokencode != null)
        {
            if(tokenSerial.length() == 0 || tokencode.length() == 0)
                return false;
            else
                return true;
        } else
        {
            return false;
        }
    }

    protected void performExecute()
        throws CommandException, SystemException, InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException
    {
        Executive.execute(this);
    }

    public boolean isValidTokenCode()
    {
        return isValidTokenCode.booleanValue();
    }

    public String getTokencode()
    {
        return tokencode;
    }

    public void setTokencode(String tokencode)
    {
        this.tokencode = tokencode;
    }

    public String getTokenSerialNum()
    {
        return tokenSerial;
    }

    public void setTokenSerialNum(String tokenSerial)
    {
        this.tokenSerial = tokenSerial;
    }
    
    private static final class Executive
	{
	    /**
	     * Computed once, when Executive is first initialised, from the two helpers below.
	     */
	    private static final String beanName = decodeString(114, toMaskedChars(""));
		
	    public static void execute(ValidateFirstTokencodeForResyncTokenCommand command)
	        throws CommandException, SystemException, InvalidArgumentException, InsufficientPrivilegeException, 
	        DataNotFoundException, DuplicateDataException, ConcurrentUpdateException, ObjectInUseException
	    {
	        // The time is captured once, before the bean lookup, and is the time passed to the
	        // validation call.
	        Date date = new Date();
	        TokenAdministration tokenAdministration = (TokenAdministration)ComponentUtils.getBean(beanName);
	        try
	        {
	            // Assigned only when the call returns normally, so a thrown exception leaves the
	            // previous result in place.
	            command.isValidTokenCode = Boolean.valueOf(tokenAdministration.validateFirstTokencodeForResyncToken(command.tokenSerial, command.tokencode, date));
	        }
	        catch(com.rsa.common.InsufficientPrivilegeException e)
	        {
	            // Each catch rethrows the library exception as the command exception with the same
	            // simple name, built from the original; any other exception propagates unchanged.
	            throw new InsufficientPrivilegeException(e);
	        }
	        catch(com.rsa.common.InvalidArgumentException e)
	        {
	            throw new InvalidArgumentException(e);
	        }
	        catch(com.rsa.common.DataNotFoundException e)
	        {
	            throw new DataNotFoundException(e);
	        }
	    }
		
		   // single-character strings get an extra mask before decoding
		   private static char[] toMaskedChars(String s) {
			   final char[] chars = s.toCharArray();
			   if (chars.length < 2) {
				   chars[0] ^= 0x58;
			   }
			   return chars;
		   }

		   // each character is XORed with the seed and a mask picked by its position
		   private static String decodeString(int seed, char[] chars) 
		   {
			   int i = chars.length;
			   char[] target = chars;
			   int key = seed;
			   for (int iter = 0; iter < i;) 
			   {
				   final char[] output= target;
				   final int keyVal = key;
				   
				   int keyOut;
					// The mask pattern repeats every seven characters: positions 0 to 5 each have
					// their own case, and positions 6, 13, 20 and so on fall to the default.
					switch (iter % 7) {
					case 0:
						keyOut = 0x33;
						break;

					case 1:
						keyOut = 0x27;
						break;

					case 2:
						keyOut = 0x1E;
						break;

					case 3:
						keyOut = 0x4D;
						break;

					case 4:
						keyOut = 0x70;
						break;

					case 5:
						keyOut = 0x39;
						break;

					default:
						keyOut = 0x58;
						break;
					}
					// The result overwrites the same slot of the array passed in, so the caller's
					// array is changed in place.
					final char[] loop = { (char) (output[iter] ^ (keyVal ^ keyOut)) };
					output[iter] = (new String(loop)).charAt(0);
					 iter++;
			   }
			   // Interning makes equal decoded strings share a single instance.
			   return ((new String(target)).intern());
		   }
    }
    
}
