package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.Collection;

/**
 * <i>Provides access to a set of {@link TokenType}s.</i>
 */
public interface TokenTypeAccess extends DataObjectAccess<TokenType> {
    String BEAN_NAME = "TokenTypeAccess";

    @Override
    TokenType lookup(GUID key) throws DataNotFoundException;

    TokenType lookupByLabelKey(String labelKey) throws DataNotFoundException;

    /**
     * Looks for a token type with the given type number.
     *
     * @param typeNumber
     *            The type number to check.
     * @return TokenType The token type found in the database with the given type
     *         number.
     * @throws DataNotFoundException
     *             Thrown in case no data object exists for the given number.
     */
    TokenType lookupByTypeNumber(int typeNumber) throws DataNotFoundException;

    /**
     * Gets all the token types currently available.
     *
     * @return Collection<TokenType> A collection of all the token types
     *         currently available.
     */
    Collection<TokenType> getAllTokenTypes();
}
