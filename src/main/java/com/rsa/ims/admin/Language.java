/*
 * Immutable serializable holder of one language identifier, fixed at construction with no setter,
 * so one instance can be shared.
 */
package com.rsa.ims.admin;

import java.io.Serializable;

/**
 * A language security questions are offered in.
 */
public class Language implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String languageId;

    public Language(String languageId) {
        this.languageId = languageId;
    }

    public String getLanguageId() {
        return languageId;
    }
}
