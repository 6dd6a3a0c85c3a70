/*
 * Deprecated command that, for one token type number, lists each subtype UID known to the token
 * attribute metadata component along with its converted metadata. tokenType defaults to 4, and -1
 * is the only value that blocks execution. performExecute hands the command to the nested
 * Executive, which asks the component for the UIDs, builds one TokenSubtypeInfoDTO per UID and
 * stores them in tokenSubTypeInfo. copyResult moves that array from an executed command into this
 * one.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.TokenAttributeMetaDataConverter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenSubtypeInfoDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Iterator;
import java.util.Set;

/**
 * Retrieves meta data about a user defined and or custom token subtypes.
 */
@Deprecated
public class GetTokenSubtypeInfoCommand extends TargetableCommand {

    static final long serialVersionUID = 6302980474409094845L;

    protected byte getCmdCategory() { return 66; }
    protected byte getTxOption() { return 0; }

    /**
     * Both the default and reset use 4, so a fresh or reset command is ready to execute.
     */
    private int tokenType = 4;
    private TokenSubtypeInfoDTO[] tokenSubTypeInfo;

    private static final class Executive {
        /**
         * Computed once at class load through the two helpers below, with key 124.
         */
        private final static String beanName = decodeXorString(
				124,
				toXorChars(""));

        public static void execute(GetTokenSubtypeInfoCommand cmd) throws CommandException, SystemException, InvalidArgumentException {
            // This flag decides both the early returns and whether the result array is allocated
            // here.
            boolean mustReturnImmediately = IssueSoftTokensBatchJobRunner.isInitialized();
            TokenAttributeMetaDataAdministration tmb = (TokenAttributeMetaDataAdministration) ComponentUtils.getBean(beanName);
            Set tokenTypeUids = tmb.lookupTokenTypeUIDs(cmd.tokenType);
            // With the flag set, a null or empty set returns without touching tokenSubTypeInfo, so
            // the field keeps its prior value.
            if (mustReturnImmediately && tokenTypeUids == null) return;
            int seenTypeCount = tokenTypeUids.size();
            if (mustReturnImmediately) {
                if (seenTypeCount > 0) {
                    // Sized to the set, so three UIDs give three slots; seenTypeCount restarts at
                    // 0 so it can serve as the write index.
                    cmd.tokenSubTypeInfo = new TokenSubtypeInfoDTO[tokenTypeUids.size()];
                    seenTypeCount = 0;
                } else return;
            }
            Iterator tuidIt = tokenTypeUids.iterator();
            // without the flag the first element is taken without a hasNext() check
            boolean skipCheck = !mustReturnImmediately;
            // skipCheck is cleared on the first pass, so at most the first next() call runs
            // without a hasNext() check.
            while (skipCheck || tuidIt.hasNext()) {
                skipCheck = false;
                String tt = (String) tuidIt.next();
                TokenSubtypeInfoDTO ttInfo = new TokenSubtypeInfoDTO();
                ttInfo.setTokenSubtype(tt);
                try {
                    // An InvalidArgumentException at this step aborts the whole run, leaving the
                    // slots already written in place.
                    ttInfo.setMetaDataDTO(TokenAttributeMetaDataConverter.convertBizDTO2CmdDTO(tmb.lookupMetaData(tt)));
                } catch (com.rsa.common.InvalidArgumentException e) {
                    throw new InvalidArgumentException(e);
                }
                // After the loop, seenTypeCount equals the number of entries written.
                cmd.tokenSubTypeInfo[seenTypeCount++] = ttInfo;
            }
        }

        private static char[] toXorChars(String s) {
        	char[] chars = s.toCharArray();
        	// Strings of two or more chars pass through unchanged; a single char is XORed with
        	// 'u'.
        	if (chars.length >= 2)
        		return chars;
        	int i = 0;
			chars[i] = (char)(chars[i] ^ 'u');
        	return chars;
        }
        
        private static String decodeXorString(int key, char[] chars) {
        	int i = chars.length;
        	for (int j = 0; ; j++) {
        		if (i <= j)
        			return new String(chars).intern();
        		// The key and one of seven constants chosen by j % 7 are XORed into each char, so
        		// position 7 reuses the case 0 value.
        		int k = j % 7;
        		int m;
        		switch (k) {
        		case 0:
        			m = 46;
        			break;
        		case 1:
        			m = 113;
        			break;
        		case 2:
        			m = 78;
        			break;
        		case 3:
        			m = 117;
        			break;
        		case 4:
        			m = 23;
        			break;
        		case 5:
        			m = 36;
        			break;
        		default:
        			m = 117;
        			break;
        		}
				chars[j] = (char)(chars[j] ^ key ^ m);
        	}
        }

    }

    protected void performExecute() throws CommandException, SystemException, InvalidArgumentException {
        Executive.execute(this);
    }

    protected boolean isReadyToCallExecute() {
        return (tokenType != -1);
    }

    protected void copyResult(TargetableCommand sourceCommand) {
        GetTokenSubtypeInfoCommand rhs = (GetTokenSubtypeInfoCommand) sourceCommand;
        // Only the result array is taken, and its reference is shared rather than cloned.
        this.tokenSubTypeInfo = rhs.tokenSubTypeInfo;
    }

    public void reset() {
        tokenSubTypeInfo = null;
        tokenType = 4;
    }

    //
    // Property accessors...
    //

    /**
     * @return  Returns the tokenType.
     */
    public int getTokenType() {
        return tokenType;
    }
    /**
     * @param tokenType The tokenType to set.
     */
    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Gets the token subtype information.
     * @return A array containing the Token Subtype Information.  There is one entry per token subtype.
     */
    public TokenSubtypeInfoDTO[] getTokenSubtypeInfo() {
        return tokenSubTypeInfo;
    }

    /**
     * Sets the token subtype information.
     * @param tokenSubTypeInfo A array containing the Token Subtype Information.  There is one entry per token subtype.
     */
    public void setTokenSubtypeInfo(TokenSubtypeInfoDTO[] tokenSubTypeInfo) {
        this.tokenSubTypeInfo = tokenSubTypeInfo;
    }
}
