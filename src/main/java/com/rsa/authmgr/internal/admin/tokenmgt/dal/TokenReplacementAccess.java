package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InvalidArgumentException;

/** Stores which token replaces which. */
public interface TokenReplacementAccess extends DataObjectAccess<TokenReplacement> {

    /**
     * replaceTokens calls this before changing either token, so a refused link leaves both tokens
     * of that pair unchanged.
     */
    void linkReplacementToken(Token replacingToken, Token replacementToken)
            throws InvalidArgumentException, DuplicateDataException;

    void unlinkReplacementToken(Token replacingToken, Token replacementToken);

    /**
     * Token removal calls both unlink forms, so no link to a deleted token remains on either side.
     */
    void unlinkByReplacingToken(Token replacingToken);

    void unlinkByReplacementToken(Token replacementToken);

    /** @return the token that replaces the given one */
    Token getReplacementToken(Token replacingToken) throws DataNotFoundException;

    /** @return the token that the given one replaces */
    Token getReplacingToken(Token replacementToken) throws DataNotFoundException;
}
