package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyFixedPasscodeHistory;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyPasscodeHistoryAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyPinHistory;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyPinHistoryAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.authn.AuthenticationObjectLocator;
import com.rsa.ims.authn.dal.PasswordHistory;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.utils.PasswordHandler;

/**
 * An implementation of {@link TokenPolicyHistory}.
 * 
 */
public class TokenPolicyHistoryImpl implements TokenPolicyHistory {

	public static final int DEFAULT_SALT_SIZE = 5;
    

	private TokenPolicyPinHistoryAccess pinHistoryAccess;
	private TokenPolicyPasscodeHistoryAccess passcodeHistoryAccess;

	private AuthenticationObjectLocator authenticationObjectLocator;
	private KeyManager keyManager;

	private PasswordHandler passwordHandler;


	/**
	 * Set the IMS AuthenticationObjectLocator. Necessary to get IMS
	 * configuration objects.
	 * 
	 * @param authenticationObjectLocator
	 */
	@Override
	public void setAuthenticationObjectLocator(AuthenticationObjectLocator authenticationObjectLocator) {
		this.authenticationObjectLocator = authenticationObjectLocator;
	}


	/**
	 * Get the IMS AuthenticationObjectLocator
	 */
	public AuthenticationObjectLocator getAuthenticationObjectLocator() {
		return authenticationObjectLocator;
	}


	/**
	 * Set the KeyManager.
	 * 
	 * @param keyManager
	 */
	public void setKeyManager(KeyManager keyManager) {
		this.keyManager = keyManager;
	}


	/**
	 * Get the KeyManager
	 */
	public KeyManager getKeyManager() {
		return keyManager;
	}


	@Override
	public void setTokenPolicyPinHistoryAccess(TokenPolicyPinHistoryAccess tokenPolicyHistoryAccess) {
		this.pinHistoryAccess = tokenPolicyHistoryAccess;
	}


	public TokenPolicyPinHistoryAccess getTokenPolicyPinHistoryAccess() {
		return pinHistoryAccess;
	}


	public void setTokenPolicyPasscodeHistoryAccess(TokenPolicyPasscodeHistoryAccess tokenPolicyFixedPasscodeHistoryAccess) {
		this.passcodeHistoryAccess = tokenPolicyFixedPasscodeHistoryAccess;
	}


	public TokenPolicyPasscodeHistoryAccess getTokenPolicyPasscodeHistoryAccess() {
		return passcodeHistoryAccess;
	}


	@Override
	public GUID addPinRecord(GUID tokenGuid, String pinDigest, int maxHistoryRecords) throws UnexpectedDataStoreException, InvalidArgumentException, DuplicateDataException {

		if (tokenGuid == null) {
            throw new InvalidArgumentException(decodedStrings[5] + tokenGuid, decodedStrings[3]);
        }
        
		if (pinDigest == null || pinDigest.equals("")) {
            throw new InvalidArgumentException(decodedStrings[2] + pinDigest, decodedStrings[3]);
		}
		String algorithm = getAuthenticationObjectLocator().getConfig().getPasswordHistoryHashAlgorithm();
		
		String encryptedPin = passwordHandler.encode(pinDigest, algorithm, DEFAULT_SALT_SIZE);

		TokenPolicyPinHistory pinHistory = new TokenPolicyPinHistory();
		pinHistory.setTokenGuid(tokenGuid);
		pinHistory.setData(encryptedPin);
		
		GUID unitGuid = pinHistoryAccess.add(pinHistory);

		// now we need to remove the extra history data - we save history then trim, rather than trim then save.
		pinHistoryAccess.trimHistory(tokenGuid, maxHistoryRecords);

		return unitGuid;
	}


	@Override
	public void deleteTokenPinRecords(GUID tokenPolicyGuid) throws UnexpectedDataStoreException {
		pinHistoryAccess.deleteTokenPinRecords(tokenPolicyGuid);
	}


	@Override
	public PasswordHistory getOrderedPinHistory(GUID userGuid, int historySize) throws UnexpectedDataStoreException {
		TokenPolicyPinHistory[] pinHist = pinHistoryAccess.getOrderedHistory(userGuid, historySize);

		PasswordHistory passwordHistory = new PasswordHistory(userGuid);
		for (int ii = 0; ii < pinHist.length; ii++) {
			passwordHistory.appendEntry(pinHist[ii].getData(), pinHist[ii].getSequence(), userGuid);
		}

		return passwordHistory;
	}


	/**
	 * Add a fixed tokencode password record for a principal. The tokencode is
	 * encoded with the configured password history hash algorithm, then the
	 * history is trimmed to the given size.
	 * 
	 * @param principalGuid
	 * @param tokenCode
	 * @param historySize
	 * 
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 * @throws DuplicateDataException
	 * @throws InvalidArgumentException
	 * @throws UnexpectedDataStoreException
	 */
	@Override
	public GUID addPasscodeRecord(GUID principalGuid, String tokenCode, int historySize) throws UnexpectedDataStoreException, InvalidArgumentException,
			DuplicateDataException, DataNotFoundException, InsufficientPrivilegeException {

		if (principalGuid == null) {
            throw new InvalidArgumentException(decodedStrings[4] + principalGuid, decodedStrings[0]);
        }
        
		if (tokenCode == null || tokenCode.equals("")) {
            throw new InvalidArgumentException(decodedStrings[1] + tokenCode, decodedStrings[3]);
		}
		String algorithm = getAuthenticationObjectLocator().getConfig().getPasswordHistoryHashAlgorithm();

		String encryptedTokenCode = passwordHandler.encode(tokenCode, algorithm, DEFAULT_SALT_SIZE);

		TokenPolicyFixedPasscodeHistory tokenPolicyHistory = new TokenPolicyFixedPasscodeHistory();
		tokenPolicyHistory.setPrincipalGuid(principalGuid);
		tokenPolicyHistory.setData(encryptedTokenCode);

		GUID unitGuid = passcodeHistoryAccess.add(tokenPolicyHistory);

		// now we need to remove the extra history data - we save history then trim, rather than trim then save.
		passcodeHistoryAccess.trimHistory(principalGuid, historySize);

		return unitGuid;
	}


	/**
	 * Delete all fixed tokencode passwords for a token.
	 * 
	 * @param tokenPolicyGuid
	 */
	@Override
	public void deleteTokenRecordPasscodeRecords(GUID tokenPolicyGuid) {
		passcodeHistoryAccess.deletePasscodeRecords(tokenPolicyGuid);
	}


	/**
	 * Delete all fixed tokencode passwords for a principal.
	 * 
	 * @param principalGuid
	 */
	@Override
	public void deletePrinHistory(GUID principalGuid) {
		passcodeHistoryAccess.deletePasscodeRecords(principalGuid);
	}


	@Override
	public PasswordHistory getOrderedPasscodeHistory(GUID principalGuid, int historySize) throws UnexpectedDataStoreException {
		TokenPolicyFixedPasscodeHistory[] passcodeHistory = passcodeHistoryAccess.getOrderedHistory(principalGuid, historySize);

		PasswordHistory passwordHistory = new PasswordHistory(principalGuid);
		for (int ii = 0; ii < passcodeHistory.length; ii++) {
			passwordHistory.appendEntry(passcodeHistory[ii].getData(), passcodeHistory[ii].getSequence(), principalGuid);
		}

		return passwordHistory;
	}


	/**
	 * Trim the password history for a principal to the given size.
	 */
	@Override
	public void trimPrinHistory(GUID principalGuid, int historySize) {
		passcodeHistoryAccess.trimHistory(principalGuid, historySize);
	}


	/**
	 * Trim a token's Pin history to the given size.
	 */
	@Override
	public void trimTokenPinHist(GUID tokenGuid, int historySize) {
		pinHistoryAccess.trimHistory(tokenGuid, historySize);
	}

	public void setPasswordHandler(PasswordHandler handler) {
		this.passwordHandler = handler;
	}
	
    private static String[] stringCache; 
    static { 
        String[] s = new String[5]; 
        setStringCache(s); 
    }
    
	public static void setStringCache(String[] s) { 
    	stringCache = s; 
    }
    
    public static String[] getStringCache() { 
    	return stringCache; 
    }
    
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if ( chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 84);
		}
		return chars;
	}
	private static String xorToString(int key,char[] chars) {
		for(int length = chars.length, idx = 0; length > idx; idx++){
			chars[idx] = (char) (chars[idx] ^ (key ^ (0 == idx % 7 ? 96 : 1 == idx % 7 ? 23 : 2 == idx % 7 ? 76 : 3 == idx % 7 ? 42 : 4 == idx % 7 ? 67 : 5 == idx % 7 ? 97 : 84)));
		}
		return new String(chars).intern();
	}

	private final static String[] decodedStrings;

	// Each packed literal holds length-prefixed segments; the first segment's length is fixed,
	// every later one is given by the char that follows the previous segment.
	static {
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = ' ';
		int position = -1;
		int key = 40;
		boolean secondPass = false;
		while (true) {
			position++;
			decoded[count++] = xorToString(key, toXorChars(packed.substring(position, position + segmentLength)));
			position += segmentLength;
			if (position < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (secondPass) {
				break;
			}
			secondPass = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = '\u0018';
			position = -1;
			key = 34;
		}
		decodedStrings = decoded;
	}
}
