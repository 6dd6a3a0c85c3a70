/*
 * Runs as Spring before advice ahead of a realm deletion, deleting every token found for the realm
 * GUID passed as the first argument. It fetches the token and replacement data-access beans,
 * searches the realm's tokens, and for each one in a replacement pair resets the partner's mode to
 * 0, saves it and unlinks the pair before deleting. Failures of the five caught exception types
 * are audited and counted without stopping the loop, and a verbose trace summarises the run. Bean
 * names, the search argument and trace text come from a string table built once in the static
 * initializer.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacementAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.lang.reflect.Method;
import java.util.Collection;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * Before advice that deletes the tokens found for the GUID passed as first argument,
 * unlinking any replacement pairs first.
 */
public class TokenRealmPreDeleteAdvice implements MethodBeforeAdvice {
	/**
	 * Receives one admin event per deleted token and one system event per failed token.
	 */
	public static AuditLog auditSysLogger = AuditLogFactory.getLog(TokenRealmPreDeleteAdvice.class);
	public static TraceLog traceLog = TraceLog.getTraceLogger(TokenRealmPreDeleteAdvice.class);

	
    /**
     * Filled once by the static initializer and read only by fixed index in before.
     */
    private static final String[] decodedStrings;

    // Decodes the encoded string table in two passes, each with its own key
    static {
        String[] strings = new String[7];
        int stringsIdx = 0;
        String s = "";
        int length = "".length();
        char interval = '\u0011';
        int cIdx = -1;
        outer: while (true) {
            int key = 45;
            cIdx++;
            String part = s.substring(cIdx, cIdx + interval);
            int stage = -1;
            // The character just after each chunk gives the next chunk's length; the first source
            // is read with key 45, then stage 0 reads a second source with key 100 and a starting
            // length of 22, and the table is published once that source is used up.
            while (true) {
                String xorString = decodeString(key, toXorChars(part));
                switch (stage) {
                    case 0:
                        strings[stringsIdx++] = xorString;
                        if ((cIdx += interval) < length) {
                            interval = s.charAt(cIdx);
                            break;
                        }
                        decodedStrings = strings;
                        break outer;
                    default:
                        strings[stringsIdx++] = xorString;
                        if ((cIdx += interval) < length) {
                            interval = s.charAt(cIdx);
                            continue outer;
                        }
                        s = "";
                        length = "".length();
                        interval = '\u0016';
                        cIdx = -1;
                        break;
                }
                key = 100;
                cIdx++;
                part = s.substring(cIdx, cIdx + interval);
                stage = 0;
            }
        }
    }


    @Override
	public void before(Method method, Object[] arguments, Object object) throws Throwable {
        // Precondition: the first advised argument must be a GUID, otherwise the cast throws
        // ClassCastException and the advised call does not run.
        GUID deletedRealm = (GUID) arguments[0];
        TokenAccess tokenAccess = (TokenAccess) ComponentUtils.getBean(decodedStrings[2]);
        TokenReplacementAccess replacementAccess =
                (TokenReplacementAccess) ComponentUtils.getBean(decodedStrings[5]);
        Collection<Token> tokensInRealm =
                tokenAccess.search(Filter.empty(), deletedRealm, decodedStrings[3], 0);
        int failedCount = 0;

        // A null or empty result returns here, so the completion trace below is not written for
        // realms with no tokens.
        if(null == tokensInRealm || tokensInRealm.size() <= 0){
        	return;
        }
        
        for (Token uniqueToken : tokensInRealm) {
            // A failed delete is audited and counted; the remaining tokens are still processed
        	try {
        		traceLog.log(Level.VERBOSE, decodedStrings[4] +uniqueToken.getId().toString());
        		// Mode 1: the linked replacement token is reset to mode 0 and saved before the
        		// pair is unlinked, so it no longer points at a token about to be deleted; a null
        		// partner would throw a NullPointerException that none of the catches below
        		// handle.
        		int replacementMode = uniqueToken.getReplacementMode();
        		if(replacementMode == 1){
        			Token replacement = replacementAccess.getReplacementToken(uniqueToken);
        			replacement.setReplacementMode(0);
        			tokenAccess.update(replacement);
        			replacementAccess.unlinkByReplacingToken(uniqueToken);
        		}
        		replacementMode = uniqueToken.getReplacementMode();
        		// Mode 2 is the mirror case, resetting and saving the replacing token instead.
        		if(replacementMode == 2){
        			Token replacing = replacementAccess.getReplacingToken(uniqueToken);
        			replacing.setReplacementMode(0);
        			tokenAccess.update(replacing);
        			replacementAccess.unlinkByReplacementToken(uniqueToken);
        		}
        		
				// The admin audit event is logged only after the delete returns without an
				// exception.
				tokenAccess.delete(uniqueToken);
				auditSysLogger.logAdminEvent(AMAdminActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, uniqueToken.getSimpleDomainObjectDetails());
			} catch (ObjectInUseException ioe) {
				// Each caught type is audited with its own reason key and the token id; any other
				// exception escapes, ends the loop and stops the advised call.
				failedCount++;
				auditSysLogger.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, Result.FAIL, AMReasonKey.AUTHMGR_REALM_PREDELETE_TOKEN_INUSE, ioe, uniqueToken.getId().toString());
				continue;
			} catch (DataNotFoundException doee) {
				failedCount++;
				auditSysLogger.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, Result.FAIL, AMReasonKey.DATA_NOT_FOUND_EXCEPTION, doee, uniqueToken.getId().toString());
				continue;
			} catch (ConcurrentUpdateException ioe) {
				failedCount++;
				auditSysLogger.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, Result.FAIL, AMReasonKey.CONCURRENT_UPDATE_FKEY, ioe, uniqueToken.getId().toString());
				continue;
			} catch (DuplicateDataException ioe) {
				failedCount++;
				auditSysLogger.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, Result.FAIL, AMReasonKey.DUPLICATE_DATA_EXCEPTION, ioe, uniqueToken.getId().toString());
				continue;
			} catch (InvalidArgumentException ioe) {
				failedCount++;
				auditSysLogger.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_TOKEN_DELETE, Result.FAIL, AMReasonKey.INVALID_ARGUMENT_EXCEPTION, ioe, uniqueToken.getId().toString());
				continue;
			}
        }

        // Example: a realm with 5 tokens where 2 deletes fail logs the realm line and then a line
        // carrying the count 2; with no failures only the realm line appears.
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.log(Level.VERBOSE, decodedStrings[1] + deletedRealm.toString());
            if (failedCount != 0) {
                traceLog.log(Level.VERBOSE, decodedStrings[0] + failedCount + decodedStrings[6]);
            }
        }
   }

    private static ObjectInUseException passThrough(ObjectInUseException ex) {
        return ex;
    }

    /**
     * A one-character chunk gets an extra XOR with 0x57 before the main pass in decodeString.
     */
    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x57;
        }
        return cs;
    }

    /**
     * Each char is XORed with key ^ mask, where the mask cycles through seven values by index mod
     * 7; for key 100 at index 0 that is 100 ^ 81 = 53, and at index 9 (9 % 7 = 2) it is 100 ^ 123.
     * Applying the same XOR twice restores the input, and the result is interned so equal strings
     * share one instance.
     */
    private static String decodeString(int key1, char[] carray) {
        int i = carray.length; // array len
        int i1 = key1; //key
        int i2 = 0; //index
        while (i > i2) {
            int mask;
            switch (i2 % 7) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 40;
                    break;
                case 2:
                    mask = 123;
                    break;
                case 3:
                    mask = 83;
                    break;
                case 4:
                    mask = 44;
                    break;
                case 5:
                    mask = 111;
                    break;
                default:
                    mask = 87;
                    break;
            }
            carray[i2] = (char) (carray[i2] ^ (i1 ^ mask));
            i2++;
        }
        return new String(carray).intern();
    }
}
