package com.rsa.authmgr.internal.admin.exportimport.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.NameValuePair;
import com.rsa.ims.admin.Language;
import com.rsa.ims.admin.SecurityQuestionsAdministration;
import com.rsa.ims.admin.SecurityQuestionsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper to perform internal operations with regarding to security questions export
 * for Q/A platform administration.
  */
public class SecurityQuestionsExportHelper {
	public static final String BEAN_NAME = "SecurityQuestionsExportHelper";
	private SecurityQuestionsAdministration securityQuestionsAdministration;
	private SecurityQuestionsHelper securityQuestionsHelper;
	private static Token[] tokenCache;
	static {
        if (getTokenCache() == null) 
        	setTokenCache(new Token[1]);
		
	}

	public void setSecurityQuestionsAdministration(SecurityQuestionsAdministration securityQuestionsAdministration) {
		this.securityQuestionsAdministration = securityQuestionsAdministration;
	}

	public void setSecurityQuestionsHelper(SecurityQuestionsHelper securityQuestionsHelper) {
		this.securityQuestionsHelper = securityQuestionsHelper;
	}

	/**
	 * Retrieve the security questions of all supported languages. The returned
	 * map uses the language ID as key; for each language ID the corresponding
	 * value is a <code>Map</code> of the security questions of that language.
	 * 
	 * @return a <code>Map</code> (using language ID as key) of <code>Map</code>
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 */
	public Map<String, Map<String, String>> getSecurityQuestionsSet() throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException{
		boolean checkEnabled = ExportImportManagerImpl.isCheckEnabled();
		// Load the security question text of all registered languages
		Map<String, Map<String, String>> securityQuestionsResult = new HashMap<String, Map<String, String>>();
		 
		Language[] registeredLanguages = securityQuestionsAdministration
				.getSupportedLanguages();

		if (!checkEnabled || registeredLanguages != null && registeredLanguages.length > 0) {
			int index = 0;
			do {
				Language registeredLang = registeredLanguages[index];
				Map<String, String> registeredLangSecurityQuestions = NameValuePair
						.toMap(securityQuestionsAdministration
								.getSecurityQuestions(registeredLang.getLanguageId())
								.getSecurityQuestions(),
								String.class, String.class);

				securityQuestionsResult.put(registeredLang.getLanguageId(),
						registeredLangSecurityQuestions);
				index++;
			} while (index < registeredLanguages.length);
		}
		return securityQuestionsResult;
	}
	
	/**
	 * Decrypt security question answers.
	 *
	 * @param answerToQstnMap security question guid and its encrypted answer
	 * @return secutity question guid and its answer in plaintext
	 * 
	 */
	public Map<String, String> decryptSecurityQuestionAnswers(Map<String, String> answerToQstnMap) throws InvalidArgumentException {
		if (!ExportImportManagerImpl.isCheckEnabled()) {
			return answerToQstnMap;
		}
		return answerToQstnMap == null ? null : securityQuestionsHelper.decryptCorrectAnswers(answerToQstnMap);
	}
	public static void setTokenCache(Token[] tokenCache) {
		SecurityQuestionsExportHelper.tokenCache = tokenCache;
	}

	public static Token[] getTokenCache() {
		return tokenCache;
	}

 
	 
}
