package com.rsa.authmgr.internal.admin.puk;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/** Answers a smart card's PIN unblock challenge. */
public interface PinUnblock {

    /** @return the response to the card's challenge for the token */
    String calculateResponse(String loginId, String pin)
            throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException;
}
