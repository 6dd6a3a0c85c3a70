/*
 * Fetches the emergency-access record for one token named by a GUID string and hands it back
 * through the command. A caller sets the GUID, and the command framework checks
 * isReadyToCallExecute before calling performExecute, which passes the command to the nested
 * Executive. Executive finds the token administration bean, parses the GUID, stores the DTO it
 * gets back on the command and then clears the DTO's temporary fixed tokencode. copyResult moves
 * that DTO between command instances, and reset clears both the input and the result.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.TokenEmergencyAccessDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.common.util.CmdValidatorUtil;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class LookupTokenEmergencyAccessCommand extends TargetableCommand {
    /**
     * Holds the lookup logic and a table of strings that the static block fills once at class
     * load; execute reads the bean name and a parser argument from it by index.
     */
    private static final class Executive {

        private static final String[] lookupStrings;

        // decodes the obfuscated string table
        static {
            String as[] = new String[2];
            int i = 0;
            String s = "";
            int k = "".length();
            char c = '\u0016';
            int l = -1;
            // Each pass takes the next c characters as one segment, decodes it with key 65 and
            // stores it in the next slot. The character right after a segment gives the length of
            // the following one, and the loop stops once the index reaches the source length, so
            // the source must hold exactly as many segments as the array has slots.
            while (true)
            {
                l++;
                String s1 = decodeString(65, toXorChars(s.substring(l, l + c)));
                as[i++] = s1;
                if((l += c) >= k)
                    break;
                c = s.charAt(l);
            }

            lookupStrings = as;
        }
        public static void execute(LookupTokenEmergencyAccessCommand command)
    		throws CommandException, SystemException, InsufficientPrivilegeException, DataNotFoundException,
    		InvalidArgumentException, InvalidConfigurationException {
    	String strings[] = lookupStrings;
        // The bean name given to the component lookup is slot 1 of the string table; slot 0 goes
        // to the GUID parser together with the raw GUID string.
        TokenAdministration bean = (TokenAdministration)ComponentUtils.getBean(strings[1]);
        GUID guid = CmdValidatorUtil.guidParse(command.getGuid(), strings[0]);
        // Each common-layer exception is rethrown as the command-layer exception of the same name,
        // so callers only see the types declared on performExecute.
        try{
            command.tokenEmergencyAccess = bean.lookupTokenEmergencyAccessInfo(guid);
        }
         catch (com.rsa.common.DataNotFoundException datanotfoundexception) {
            throw new DataNotFoundException(datanotfoundexception);
        }
        catch (com.rsa.common.InsufficientPrivilegeException insufficientprivilegeexception) {
            throw new InsufficientPrivilegeException(insufficientprivilegeexception);
        }
        catch (com.rsa.common.InvalidConfigurationException invalidconfigurationexception) {
            throw new InvalidConfigurationException(invalidconfigurationexception);
        }
        catch (com.rsa.common.InvalidArgumentException invalidargumentexception) {
            throw new InvalidArgumentException(invalidargumentexception);
        }

        // This runs only after a lookup that threw nothing, so the DTO handed back never carries a
        // temporary fixed tokencode.
        command.tokenEmergencyAccess.setTemporaryFixedTokencode(null);
    }
        /**
         * A one-character segment has its only character XORed with 0x4e; a longer segment comes
         * back as the unchanged array from toCharArray.
         */
        private static char[]  toXorChars(String            s)
        {
        	char[] c0 = s.toCharArray();
        	if(c0.length < 2)
        		c0[0] ^= 0x4e;
            return c0;
        }

        /**
         * XORs each character in place with the key i combined with one of seven constants chosen
         * by position modulo 7, with position 6 using the default 0x4e. For example, position 9
         * gives 9 % 7 = 2, so that character is XORed with 65 ^ 0x66. The result is interned, so
         * equal strings share one instance.
         */
        private static String decodeString(int               i, char[]        ac)
        {
            int j = ac.length;
        	char ac1[] = ac;
        	int l = i;
        	for(int i1 = 0; j > i1; i1++)
        	{
        		switch(i1 % 7)
        		{
        		default:
        			ac1[i1] ^= l ^ 0x4e;
        			break;

        		case 0: // '\0'
        			ac1[i1] ^= l ^ 0x46;
        			break;

        		case 1: // '\001'
        			ac1[i1] ^= l ^ 0x1c;
        			break;

        		case 2: // '\002'
        			ac1[i1] ^= l ^ 0x66;
        			break;

        		case 3: // '\003'
        			ac1[i1] ^= l ^ 0x30;
        			break;

        		case 4: // '\004'
        			ac1[i1] ^= l ^ 0x52;
        			break;

        		case 5: // '\005'
        			ac1[i1] ^= l ^ 0x23;
        			break;
        		}
        	}

        	return (new String(ac1)).intern();
        }
    }
	static final long serialVersionUID = -1L;
	private String guid;
	private TokenEmergencyAccessDTO tokenEmergencyAccess;

	@Override
	protected byte getCmdCategory() {
		// 'B' is the byte value 66, the same category that LookupTokenTypeCommand returns.
		return 'B';
	}

	@Override
	protected byte getTxOption() {
		return 0;
	}
	
	@Override
	protected boolean isReadyToCallExecute() {
		// The GUID is the only input, so its presence alone decides readiness; its format is
		// checked later, by the parser in execute.
		return guid != null;
	}

	@Override
	protected void copyResult(TargetableCommand targetablecommand) {
		// Takes only the result DTO from the given instance, which must be a
		// LookupTokenEmergencyAccessCommand or the cast throws; this instance's GUID is left as it
		// is.
		tokenEmergencyAccess = ((LookupTokenEmergencyAccessCommand) targetablecommand).tokenEmergencyAccess;
	}

	@Override
	public void reset() {
		guid = null;
		tokenEmergencyAccess = null;
	}

	public TokenEmergencyAccessDTO getTokenEmergencyAccess() {
		return tokenEmergencyAccess;
	}

	public void setTokenEmergencyAccess(TokenEmergencyAccessDTO tokenEmergencyAccess) {
		this.tokenEmergencyAccess = tokenEmergencyAccess;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getGuid() {
		return guid;
	}

	@Override
	protected void performExecute() throws CommandException, SystemException,InsufficientPrivilegeException,
			DataNotFoundException, InvalidArgumentException,InvalidConfigurationException { 
		Executive.execute(this);
	}
}
