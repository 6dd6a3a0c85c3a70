package com.rsa.authmgr.internal.admin.policymgt;

/** A PIN or password policy as authentication applies it. */
public interface RuntimeProtectedSecretPolicy {
}
