/*
 * Checks a principal's imported security-question answers, moves them onto the question keys this
 * system uses, and stores them through the helper's normalizeEncryptAndEncode. The method only
 * sets the security questions authenticator bit once every check has passed. Each instance caches
 * two things: the supported language ids, loaded once, and, for each locale string, a map from
 * question text to local question key. A match goes from exported key to question text through the
 * caller's per-locale map, then from that text to the local key through the cache. Every rejection
 * writes a warning audit event and adds one to the import's warning count.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl;

import com.rsa.authmgr.admin.exportimport.ImportInfoDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.NameValuePair;
import com.rsa.ims.admin.Language;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.SecurityQuestionsAdministration;
import com.rsa.ims.admin.SecurityQuestionsHelper;
import com.rsa.ims.common.AuthenticatorBitSet;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.ReferenceMap;

/**
 * Helper used for Security Questions import processing.
 */
public class SecurityQuestionsImportHelper {

    /**
     * Injected by its setter before the first import call, and used to fetch the supported
     * languages and the question list for each locale.
     */
    private SecurityQuestionsAdministration securityQuestionsAdministration;

    /**
     * Injected by its setter and used only to turn the final answer map into the value stored on
     * the principal.
     */
    private SecurityQuestionsHelper securityQuestionsHelper;

    /** Map of maps of question text to question keys, by locale string. */
    private ReferenceMap answerMapsByLocale = new ReferenceMap();

    /**
     * Stays null until the first import call fills it from the administration service, after which
     * it is reused unchanged.
     */
    private Set<String> supportedLanguageIds;

    public static final String BEAN_NAME = "SecurityQuestionsImportHelper";

    private static AuditLog auditLog = AuditLogFactory.getLog(SecurityQuestionsImportHelper.class);

    public void setSecurityQuestionsAdministration(SecurityQuestionsAdministration securityQuestionsAdministration) {
        this.securityQuestionsAdministration = securityQuestionsAdministration;
    }

    public void setSecurityQuestionsHelper(SecurityQuestionsHelper securityQuestionsHelper) {
        this.securityQuestionsHelper = securityQuestionsHelper;
    }

    /**
     * Validate and prepare the answers to a set of security questions for
     * import.  Validation of the answers is based on the number of questions
     * that must be answered and the question IDs.  The question IDs generated
     * on import are not guaranteed to be the same as the question IDs
     * at the time the questions were exported.  If the answers are valid,
     * they are normalized, encrypted and set on the principal.
     *
     * @return true if the answers were set; false if there are no answers or they are not valid
     */
    public boolean prepareSecurityQuestionAnswersForImport(
            Principal principal,
            String country,
            String language,
            String variant,
            Map<String, String> questionAnswerMap,
            Map<String, Map<String, String>> answerKeyQuestionTextMapsByLocale,
            ImportInfoDTO importInfo,
            String locationInfo) throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {

        // Clears the bit before any check, so every false return leaves the principal without this
        // authenticator; only the success path sets it again.
        AuthenticatorBitSet authenticators = principal.getAuthenticators();
        // 4 is the security questions authenticator bit
        authenticators.clear(4);

        if ((questionAnswerMap == null) || questionAnswerMap.isEmpty()) {

            return false;

        } else {
            // With three required answers and two supplied, the import is rejected here, even if
            // both answers would have matched.
            int requiredCount = principal.getSecurityQuestionsRequiredReg();
            if (requiredCount > questionAnswerMap.size()) {
                auditLog.logSystemEvent(
                        AMSystemActionKey.IMPORT_USER_FROM_EXPORTED_DATA,
                        Result.WARN,
                        AMReasonKey.USER_IMPORT_ANSWERS_SKIPPED_STRICT_POLICY,
                        locationInfo, principal.getUserID(), principal.getIdentitySource().getId());
                importInfo.setNumWarnings(importInfo.getNumWarnings() + 1);
                return false;
            }

            if (supportedLanguageIds == null) {
                supportedLanguageIds = new HashSet<String>();
                Language[] languages = securityQuestionsAdministration.getSupportedLanguages();
                if ((languages != null) && (languages.length > 0)) {
                    for (Language language2 : languages) {
                        supportedLanguageIds.add(language2.getLanguageId());
                    }
                }
            }

            // Cached maps are keyed by the Locale string, so this key must match both the
            // supported language ids and the caller's per-locale map keys.
            String locale = buildLocale(country, language, variant);
            if (!supportedLanguageIds.contains(locale)) {
                auditLog.logSystemEvent(
                        AMSystemActionKey.IMPORT_USER_FROM_EXPORTED_DATA,
                        Result.WARN,
                        AMReasonKey.USER_IMPORT_ANSWERS_SKIPPED_UNSUPPORTED_LANGUAGE,
                        locationInfo, principal.getUserID(), principal.getIdentitySource().getId());
                importInfo.setNumWarnings(importInfo.getNumWarnings() + 1);
                return false;
            }

            // A ReferenceMap built with the default constructor keeps its values softly
            // referenced, so an entry may be dropped under memory pressure and is then rebuilt
            // below.
            Map<String, String> questionAnswerKeyMap = (Map<String, String>) answerMapsByLocale.get(locale);
            if (questionAnswerKeyMap == null) {

                questionAnswerKeyMap = new HashMap<String, String>();
                NameValuePair[] questions =
                    securityQuestionsAdministration.getSecurityQuestions(locale).getSecurityQuestions();
                for (NameValuePair question : questions) {
                    // Inverts each question pair, so the map is looked up by question text. If two
                    // questions share the same text, the last one wins.
                    questionAnswerKeyMap.put((String) question.getValue(), (String) question.getName());
                }

                answerMapsByLocale.put(locale, questionAnswerKeyMap);
            }

            Map<String,String> questionKeyTextMap =
                    (Map<String,String>)answerKeyQuestionTextMapsByLocale.get(locale);

            Map<String,String> validatedAnswers = new HashMap<String,String>();
            Iterator<String> iter = questionAnswerMap.keySet().iterator();
            while (iter.hasNext()) {
                String questionKey = iter.next();
                String answer = questionAnswerMap.get(questionKey);

                String questionText = questionKeyTextMap.get(questionKey);
                // One unmatched question rejects the whole answer set, including a question key
                // missing from the caller's map, which yields a null text.
                if (!questionAnswerKeyMap.containsKey(questionText)) {
                    auditLog.logSystemEvent(
                            AMSystemActionKey.IMPORT_USER_FROM_EXPORTED_DATA,
                            Result.WARN,
                            AMReasonKey.USER_IMPORT_ANSWERS_SKIPPED_UNKNOWN_QUESTION,
                            locationInfo, principal.getUserID(), principal.getIdentitySource().getId());
                    importInfo.setNumWarnings(importInfo.getNumWarnings() + 1);
                    return false;
                }
                final String questionAnswerKey = questionAnswerKeyMap.get(questionText);
                // For example, if exported key q7 has text that maps locally to q3, the q7 entry
                // is removed and its answer is staged under q3. Keys that already match stay in
                // place.
                if (!questionKey.equals(questionAnswerKey)) {
                    // Re-key the answer under the question key used on this system
                    iter.remove();
                    validatedAnswers.put(questionAnswerKey, answer);
                }
            }

            if (!validatedAnswers.isEmpty()) {
                // This changes the caller's map in place, so after the call it holds the local
                // question keys.
                questionAnswerMap.putAll(validatedAnswers);
            }
            principal.setSecurityQuestionsAnswers(securityQuestionsHelper.normalizeEncryptAndEncode(questionAnswerMap));
            // The locale parts are stored as passed in, so they may be null even though the cache
            // lookup treated null as empty.
            principal.setSecurityQuestionsLocaleCountry(country);
            principal.setSecurityQuestionsLocaleLanguage(language);
            principal.setSecurityQuestionsLocaleVariant(variant);
            authenticators.set(4);

            return true;
        }
    }

    /**
     * Builds the locale string, treating missing parts as empty.
     *
     * @param country
     * @param language
     * @param variant
     * @return the locale string
     */
    private String buildLocale(String country, String language, String variant) {

        // Locale rejects null parts, so each one becomes empty. For example, language en, country
        // US and a null variant give en_US.
        if (language == null) {
            language = "";
        }

        if (country == null) {
            country = "";
        }

        if (variant == null) {
            variant = "";
        }

        return (new Locale(language, country, variant)).toString();
    }

    /** A Token array. */
    private static Token[] tokens = new Token[1];


    /**
     * Replaces the static array reference that all instances share; the import method never reads
     * it.
     */
    public static void setTokens(Token[] tokens) {
        SecurityQuestionsImportHelper.tokens = tokens;
    }


    public static Token[] getTokens() {
        return tokens;
    }
}
