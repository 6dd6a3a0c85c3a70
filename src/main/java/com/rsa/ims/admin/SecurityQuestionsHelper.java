package com.rsa.ims.admin;

import java.util.Map;

/**
 * Turns principals' answers to security questions into their stored form and back.
 */
public interface SecurityQuestionsHelper {

    /** @return the question keys with their answers normalized, encrypted and encoded */
    Map<String, String> normalizeEncryptAndEncode(Map<String, String> answers);

    /** @return the question keys with their stored answers decrypted */
    Map<String, String> decryptCorrectAnswers(Map<String, String> storedAnswers);
}
