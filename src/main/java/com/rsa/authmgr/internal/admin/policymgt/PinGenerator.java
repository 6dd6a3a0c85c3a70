package com.rsa.authmgr.internal.admin.policymgt;

/** Generates a secret (a PIN) that a protected secret policy allows. */
public interface PinGenerator {

    /**
     * Takes the same policy type that RuntimeTokenPolicy's PIN policy getters return.
     */
    String generateSecret(RuntimeProtectedSecretPolicy policy);
}
