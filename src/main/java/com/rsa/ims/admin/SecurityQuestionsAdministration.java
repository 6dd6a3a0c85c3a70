/*
 * Declares read access to security questions: the languages offered, and the question set of one
 * language looked up by a language ID string.
 */
package com.rsa.ims.admin;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * The security questions principals answer, per language.
 */
public interface SecurityQuestionsAdministration {

    Language[] getSupportedLanguages() throws InsufficientPrivilegeException;

    SecurityQuestions getSecurityQuestions(String languageId)
            throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;
}
