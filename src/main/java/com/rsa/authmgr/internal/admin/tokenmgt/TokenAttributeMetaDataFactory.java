package com.rsa.authmgr.internal.admin.tokenmgt;

import java.util.Set;

/**
 * Holds the attribute metadata of the token subtypes, and the subtypes and subtype UIDs of each
 * token type.
 */
public interface TokenAttributeMetaDataFactory {

    /**
     * Adds one UID to the set kept for the numeric token type.
     */
    void addTokenTypeUID(int tokenType, String uid);

    void addTokenType(String tokenType);

    TokenAttributeMetaData getMetaData(String name);

    void setMetaData(String name, TokenAttributeMetaData metaData);

    Set<String> getTokenTypes();

    void setTokenTypes(Set<String> tokenTypes);

    Set<String> getTokenTypeUIDs(int tokenType);

    void setTokenTypeUIDs(int tokenType, Set<String> tokenTypeUIDs);

    Set<String> getTokenSubTypes(int tokenType);

    void setTokenSubTypes(int tokenType, Set<String> tokenSubTypes);

    /**
     * Converts between the numeric token type and its name; see convertTokenTypeToInt for the
     * reverse.
     */
    String convertTokenTypeToString(int tokenType);

    int convertTokenTypeToInt(String tokenType);
}
