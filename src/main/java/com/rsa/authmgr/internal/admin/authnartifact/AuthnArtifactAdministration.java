package com.rsa.authmgr.internal.admin.authnartifact;

import com.rsa.common.DataNotFoundException;

/**
 * Makes the authentication artifact of a session.
 */
public interface AuthnArtifactAdministration
{
  /** @return the artifact, encoded as a passcode, that the session's principal signs in with at its agent */
  String generateArtifactForSession(String sessionId) throws DataNotFoundException;
}
