/*
 * Resolves a token type by one of three keys, chosen by lookupType, and returns it as a
 * TokenTypeDTO. Callers set lookupType and the matching key through the setters or the
 * four-argument constructor. isReadyToCallExecute refuses to run unless that key is present.
 * performExecute passes the command to the nested Executive, which queries the token types bean,
 * converts the result and stores it on the command. The branch that execute takes also depends on
 * whether the soft-token batch job runner reports itself initialized, and copyResult and reset
 * move or clear the result field.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenTypesConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenTypeDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command looks up a tokenType by GUID, label key or type number and returns a tokenTypeDTO
 */
public final class LookupTokenTypeCommand extends TargetableCommand {

    private static final class Executive {

        /**
         * Filled once by the static block. Slot 2 is the bean name, and slots 0 and 1 are passed
         * into the InvalidArgumentException values that execute raises.
         */
        private static final String[] lookupStrings;

        // decodes the obfuscated string table
        static {
            String as[] = new String[3];
            int i = 0;
            String s = "";
            int j = "".length();
            char c = '\u0013';
            int k = -1;
            // Each pass takes the next c characters as one segment, decodes it with key 39 and
            // stores it. The character after a segment gives the next length, and the loop ends
            // when the index reaches the source length, so the source must yield exactly three
            // segments.
            while (true)
            {
                k++;
                String s1 = decodeString(39, toXorChars(s.substring(k, k + c)));
                as[i++] = s1;
                if((k += c) >= j)
                    break;
                c = s.charAt(k);
            }

            lookupStrings = as;
        }

        public static void execute(LookupTokenTypeCommand command) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
        {
            TokenTypesAdministration bean = (TokenTypesAdministration) ComponentUtils.getBean(lookupStrings[2]);
            // This is read once per execution. It gates the GUID and label-key branches below and
            // changes which lookupType value the type-number branch accepts.
            boolean isIssueSoftTokenBatch = IssueSoftTokensBatchJobRunner.isInitialized();
            TokenType tokenType = null;
            try
            {
                // The first matching branch wins. A lookupType that no branch accepts ends in an
                // InvalidArgumentException that carries the rejected value boxed as an Integer.
                if(isIssueSoftTokenBatch && command.lookupType == BY_SELF_GUID)
                    tokenType = bean.lookupTokenType(GUID.parse(command.tokenTypeGuid));
                else
                if(isIssueSoftTokenBatch && command.lookupType == BY_LABELKEY)
                    tokenType = bean.lookupTokenTypeByLabelKey(command.labelKey);
                else
                if(command.lookupType == (isIssueSoftTokenBatch ? BY_TYPENUMBER : BY_LABELKEY))
                    tokenType = bean.lookupTokenTypeByTypeNumber(command.typeNumber);
                else
                    throw new InvalidArgumentException(lookupStrings[0], null, new Integer(command.lookupType));

                // If the bean returns null, tokenTypeDTO keeps whatever value it had, which is
                // null after construction or reset.
                if(null != tokenType)
                    command.tokenTypeDTO = TokenTypesConverter.convertBizToCmdObject(tokenType);
            }
            catch(com.rsa.common.InsufficientPrivilegeException ipe)
            {
                throw new InsufficientPrivilegeException(ipe);
            }
            catch(com.rsa.common.DataNotFoundException dfe)
            {
                throw new DataNotFoundException(dfe);
            }
            catch(GUID.UnknownGUIDTypeException ugte)
            {
                throw new InvalidArgumentException(ugte.getMessage(), lookupStrings[1], null);
            }
        }

    private static char[]  toXorChars(String            s)
    {
    	char[] c0 = s.toCharArray();
    	// A one-character segment has its only character XORed with 0x48; longer segments pass
    	// through unchanged.
    	if(c0.length < 2)
    	c0[0] ^= 0x48;
        return c0;
    }

    private static String decodeString(int               i, char[]        ac)
    {
        int j = ac.length;
    	char ac1[] = ac;
    	int l = i;
    	for(int i1 = 0; j > i1; i1++)
    	{
    		// The constant depends on position modulo 7, with position 6 using the default 0x48.
    		// For example, position 8 gives 8 % 7 = 1, so that character is XORed with 39 ^ 0x70.
    		// The array is changed in place and the resulting string is interned.
    		switch(i1 % 7)
    		{
    		default:
    			ac1[i1] ^= l ^ 0x48;
    			break;

    		case 0: // '\0'
    			ac1[i1] ^= l ^ 5;
    			break;

    		case 1: // '\001'
    			ac1[i1] ^= l ^ 0x70;
    			break;

    		case 2: // '\002'
    			ac1[i1] ^= l ^ 4;
    			break;

    		case 3: // '\003'
    			ac1[i1] ^= l ^ 0x43;
    			break;

    		case 4: // '\004'
    			ac1[i1] ^= l ^ 0xc;
    			break;

    		case 5: // '\005'
    			ac1[i1] ^= l ^ 0x20;
    			break;
    		}
    	}

    	return (new String(ac1)).intern();
    }
    }

    static final long serialVersionUID = -8207058522218798291L;
    /**
     * These are the values of lookupType, and each one decides which of tokenTypeGuid, labelKey or
     * typeNumber must be set.
     */
    public static final int BY_SELF_GUID = 0;
    public static final int BY_LABELKEY = 1;
    public static final int BY_TYPENUMBER = 2;
    private String tokenTypeGuid;
    private String labelKey;
    /**
     * -1 marks the type number as unset, and isReadyToCallExecute treats it as missing, so the
     * value -1 itself can never be looked up.
     */
    private int typeNumber;
    private TokenTypeDTO tokenTypeDTO;
    private int lookupType;

    public LookupTokenTypeCommand()
    {
        // lookupType 0 is BY_SELF_GUID, so a command built this way expects a token type GUID
        // unless the type is changed.
        typeNumber = -1;
        tokenTypeDTO = null;
        lookupType = 0;
    }

    public LookupTokenTypeCommand(String tokenTypeGuid, String labelKey, int typeNumber, int lookupType)
    {
        // The defaults are written first and then replaced by the arguments, so the final state is
        // exactly what the caller passed.
        this.typeNumber = -1;
        tokenTypeDTO = null;
        this.lookupType = 0;
        this.lookupType = lookupType;
        this.tokenTypeGuid = tokenTypeGuid;
        this.labelKey = labelKey;
        this.typeNumber = typeNumber;
    }

    protected byte getCmdCategory()
    {
        return 66;
    }

    protected byte getTxOption()
    {
        return 0;
    }

    protected void copyResult(TargetableCommand targetablecommand)
    {
        tokenTypeDTO = ((LookupTokenTypeCommand)targetablecommand).getTokenTypeDTO();
    }

    protected boolean isReadyToCallExecute()
    {
        // Only the key that matches lookupType is checked. For example, lookupType 2 with
        // typeNumber still -1 returns false, and any lookupType outside 0 to 2 returns false.
        if(lookupType == BY_SELF_GUID)
            return tokenTypeGuid != null;
        if(lookupType == BY_LABELKEY)
            return labelKey != null;
        if(lookupType == BY_TYPENUMBER)
            return typeNumber != -1;
        else
            return false;
    }

    public void reset()
    {
        tokenTypeGuid = null;
        // This restores the same defaults as the no-argument constructor, including lookup by
        // GUID.
        typeNumber = -1;
        labelKey = null;
        lookupType = 0;
        tokenTypeDTO = null;
    }

    public TokenTypeDTO getTokenTypeDTO()
    {
        return tokenTypeDTO;
    }

    public void setTokenTypeDTO(TokenTypeDTO tokenTypeDTO)
    {
        this.tokenTypeDTO = tokenTypeDTO;
    }

    public void setTokenTypeGuid(String tokenTypeGuid)
    {
        this.tokenTypeGuid = tokenTypeGuid;
    }

    public String getTokenTypeGuid()
    {
        return tokenTypeGuid;
    }

    public String getLabelKey()
    {
        return labelKey;
    }

    public void setLabelKey(String labelKey)
    {
        this.labelKey = labelKey;
    }

    public void setTypeNumber(int typeNumber)
    {
        this.typeNumber = typeNumber;
    }

    public int getTypeNumber()
    {
        return typeNumber;
    }

    public void setLookupType(int lookupType)
    {
        this.lookupType = lookupType;
    }

    public int getLookupType()
    {
        return lookupType;
    }

    protected void performExecute()
        throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
    {
        Executive.execute(this);
    }
}
