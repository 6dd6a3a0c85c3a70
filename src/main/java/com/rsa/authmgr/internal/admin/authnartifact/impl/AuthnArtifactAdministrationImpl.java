/*
 * Turns an existing login session into a one-time authentication artifact passcode. It reads the
 * session as the system, builds a SessionDetail from the session's principal, agent id and
 * password attributes, and records the session's client address in the audit context. It then
 * locates the agent and sends a hash of the session id to the adjudicator manager for validation.
 * Only after a valid response does it audit success, log the session out and encode the passcode
 * with the adjudicator's id. The collaborators are injected through setters and must all be set
 * before an artifact is generated.
 */
package com.rsa.authmgr.internal.admin.authnartifact.impl;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorManager;
import com.rsa.authmgr.internal.adjudicator.am.authnartifact.AuthnArtifactRequestImpl;
import com.rsa.authmgr.internal.adjudicator.am.authnartifact.AuthnArtifactResponse;
import com.rsa.authmgr.internal.adjudicator.am.authnartifact.SessionDetail;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.authnartifact.AuthnArtifactAdministration;
import com.rsa.authmgr.internal.admin.common.AuditLogHelper;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.authnartifact.AuthnArtifactData;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.authn.SessionAttributeKeys;
import com.rsa.ims.logging.auditsys.AuditContext;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.session.InvalidSessionException;
import com.rsa.ims.session.Session;
import com.rsa.ims.session.SessionManager;
import com.rsa.security.SecurityContext;

import java.net.InetAddress;
import java.security.PrivilegedExceptionAction;
import java.util.Date;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Holds no per-call state, since every value used during generation is a local. The four
 * collaborators stay null until their setters run.
 */
public class AuthnArtifactAdministrationImpl
  implements AuthnArtifactAdministration
{
  private AdjudicatorManager adjudicatorManager = null;

  /**
   * Package-private, so the anonymous action in findSession reads it through the enclosing
   * instance.
   */
  SessionManager sessionManager = null;

  private PrincipalAdministration principalAdmin = null;
  private AgentLocator agentLocator;
  private AuditLog auditLog = AuditLogFactory.getLog(AuthnArtifactAdministrationImpl.class);
  /**
   * Only ever written through setIntKey, which the static initializer calls with null.
   */
  private static int[] intKey;
  /**
   * Fourteen messages, filled once by the static initializer and indexed directly by the error
   * paths below.
   */
  private static final String[] strings;

  public AdjudicatorManager getAdjudicatorManager()
  {
    return this.adjudicatorManager;
  }

  public void setAdjudicatorManager(AdjudicatorManager adjudicatorManager)
  {
    this.adjudicatorManager = adjudicatorManager;
  }

  public SessionManager getSessionManager()
  {
    return this.sessionManager;
  }

  public void setSessionManager(SessionManager sessionManager)
  {
    this.sessionManager = sessionManager;
  }

  public PrincipalAdministration getPrincipalAdmin()
  {
    return this.principalAdmin;
  }

  public void setPrincipalAdmin(PrincipalAdministration principalAdmin)
  {
    this.principalAdmin = principalAdmin;
  }

  public void setAgentLocator(AgentLocator agentLocator) {
    this.agentLocator = agentLocator;
  }

  /**
   * Step order matters: a missing session throws the checked DataNotFoundException before anything
   * else runs. Any failure up to the adjudicator check leaves the session logged in. The session
   * is ended only after the success audit entry is written.
   */
  public String generateArtifactForSession(String sessionId) throws DataNotFoundException
  {
    Session session = findSession(sessionId);

    SessionDetail sessionDetail = buildSessionDetail(session);
    setAuditContextClientAddress(session);

    Agent agent = getAgent(sessionDetail.getAgentId());

    // The hash is taken over the session id itself, not over a user passcode.
    AuthnArtifactData data = new AuthnArtifactData(0L, computeArtifactHash(sessionId));
    AuthnArtifactRequestImpl request = new AuthnArtifactRequestImpl(data, sessionDetail);

    AuthnArtifactResponse response = this.adjudicatorManager.validateAuthnArtifact(request);

    // A null response is treated the same as a rejection: a FAIL audit entry with
    // ADJUDICATOR_FAILURE, then an unchecked SystemException.
    if ((response == null) || (!response.isValid())) {
      this.auditLog.logAuthnEvent(AMAuthnActionKey.AUTHN_ARTIFACT_GENERATION, Result.FAIL, AMReasonKey.ADJUDICATOR_FAILURE, null, null, null, sessionId);

      throw new SystemException(strings[8]);
    }

    logGenerateSuccess(sessionId, agent, sessionDetail.getPrincipalId());
    logoutSession(sessionId, session);

    // The adjudicator id becomes known only from the response, so it is set on the shared data
    // object after validation and just before encoding.
    data.setAdjudicatorId(response.getAdjudicatorId());
    String passcode = data.encodeToPasscodeForAceProtocol();

    return passcode;
  }

  /**
   * Sets a note to true on the session before logging it out. An InvalidSessionException from
   * either call becomes a SystemException.
   */
  private void logoutSession(String sessionId, Session session)
  {
    try
    {
      session.setNote(strings[6], true);
      this.sessionManager.logout(new String[] { sessionId });
    } catch (InvalidSessionException e) {
      throw new SystemException(strings[11], e);
    }
  }

  /**
   * A principal that cannot be looked up throws here. This happens after validation but before
   * logoutSession, so the session survives.
   */
  protected void logGenerateSuccess(String sessionId, Agent agent, GUID principalId)
  {
    Principal principal = lookupPrincipal(principalId);
    this.auditLog.logAuthnEvent(AMAuthnActionKey.AUTHN_ARTIFACT_GENERATION, Result.SUCCESS, null, AuditLogHelper.getUserDetails(principal), AuditLogHelper.getAgentDetails(agent), null, sessionId);
  }

  /**
   * Both checked lookup failures are rethrown unchecked. The not-found message has the agent id
   * appended.
   */
  protected Agent getAgent(GUID agentId)
  {
    Agent agent = null;
    try {
      agent = this.agentLocator.locate(agentId);
    } catch (InsufficientPrivilegeException e) {
      throw new SystemException(strings[0], e);
    }
    catch (DataNotFoundException e) {
      throw new SystemException(strings[1] + agentId, e);
    }
    return agent;
  }

  /**
   * All three checked exceptions from the lookup are wrapped unchanged in SystemException, which
   * gives the caller no distinction between them.
   */
  private Principal lookupPrincipal(GUID principalId)
  {
    Principal principal = null;
    try {
      principal = this.principalAdmin.lookup(principalId);
    } catch (InsufficientPrivilegeException e) {
      throw new SystemException(e);
    } catch (InvalidArgumentException e) {
      throw new SystemException(e);
    } catch (DataNotFoundException e) {
      throw new SystemException(e);
    }

    return principal;
  }

  /**
   * The lookup runs through SecurityContext.doAsSystem, so the caller's own privileges do not
   * limit it. The specific catches must stay ahead of the generic Exception catch. Only an unknown
   * session is audited, as NOT_FOUND.
   */
  private Session findSession(final String sessionId)
    throws DataNotFoundException
  {
    try
    {
      Session session = (Session)SecurityContext.doAsSystem(new PrivilegedExceptionAction()
      {
        public Session run()
          throws Exception
        {
          return AuthnArtifactAdministrationImpl.this.sessionManager.getSession(sessionId);
        }
      });
      return session;
    } catch (InsufficientPrivilegeException e) {
      throw new SystemException(e);
    } catch (InvalidSessionException e) {
      this.auditLog.logAuthnEvent(AMAuthnActionKey.AUTHN_ARTIFACT_GENERATION, Result.FAIL, ReasonKey.NOT_FOUND, null, null, null, sessionId);

      throw new DataNotFoundException(strings[10], strings[7], e);
    }
    catch (Exception e)
    {
      throw new SystemException(strings[12], e);
    }
  }

  /**
   * Throws SystemException when the session has no InetAddress client address. It runs after
   * buildSessionDetail, so a session without an agent id fails first.
   */
  private void setAuditContextClientAddress(Session session)
  {
    AuditContext.setValue(AuditContext.Key.CLIENT_ADDRESS, getClientAddress(session).getHostAddress());
  }

  /**
   * The authentication time is the current time, not the session's login time. The password
   * attribute may be null. A non-String value would throw ClassCastException, which is not
   * wrapped.
   */
  private SessionDetail buildSessionDetail(Session session)
  {
    try
    {
      SessionDetail sessionDetail = new SessionDetail();

      sessionDetail.setAuthenticationTime(getCurrentDate());
      sessionDetail.setPrincipalId(session.getPrincipal().getGuid());
      sessionDetail.setAgentId(getAgentGuid(session));

      sessionDetail.setPassword((String)session.getAttribute(strings[3]));

      return sessionDetail;
    } catch (InvalidSessionException e) {
      throw new SystemException(strings[2], e);
    }
  }

  /**
   * Overriding this in a subclass changes the authentication time sent to the adjudicator.
   */
  protected Date getCurrentDate()
  {
    return new Date();
  }

  /**
   * The agent id attribute must be a String. A missing or non-String value, or one GUID.parse
   * rejects, ends in SystemException.
   */
  private GUID getAgentGuid(Session session) throws InvalidSessionException {
    GUID agentGuid = null;

    Object object = session.getAttribute(SessionAttributeKeys.AGENT_ID.getName());
    if ((null != object) && ((object instanceof String))) {
      try {
        agentGuid = GUID.parse((String)object);
      } catch (GUID.UnknownGUIDTypeException e) {
        throw new SystemException(strings[4] + object);
      }

    }
    else {
      throw new SystemException(strings[13]);
    }

    return agentGuid;
  }

  /**
   * Only an InetAddress value is accepted. Any other type, or a missing value, is an error rather
   * than being converted.
   */
  private InetAddress getClientAddress(Session session) {
    InetAddress address = null;
    try {
      Object object = session.getAttribute(SessionAttributeKeys.CLIENT_ADDRESS.getName());

      if ((null == object) || (!(object instanceof InetAddress)))
      {
        throw new SystemException(strings[9]);
      }

      address = (InetAddress)object;
    } catch (InvalidSessionException e) {
      throw new SystemException(strings[5], e);
    }

    return address;
  }

  /**
   * HashCodeBuilder(31, 71) starts at 31 and, for a non-null string, computes 31 * 71 + hashCode()
   * with int overflow wrapping. For "a" that is 2201 + 97 = 2298.
   */
  private long computeArtifactHash(String passcode)
  {
    HashCodeBuilder hcb = new HashCodeBuilder(31, 71);
    hcb.append(passcode);

    // Masking keeps the low 32 bits as an unsigned value, so an int result of -1 becomes
    // 4294967295 rather than a negative long.
    return hcb.toHashCode() & 0xFFFFFFFFL;
  }

  public static void setIntKey(int[] values) {
    intKey = values;
  }

  public static int[] getIntKey()
  {
    return intKey;
  }

  static {
    setIntKey(null);

    // Entries are stored in the order they are read, first block before second.
    String[] decoded = new String[14];
    int count = 0;
    // The string table is held in two packed blocks; after the first entry of a block,
    // each entry's length is stored in the char that precedes it.
    String packed = "";
    int packedLength = "".length();
    int chunkLength = 66;
    int seed = 83;
    int pos = -1;
    while (true)
    {
      pos++;
      // On the first pass pos becomes 0. Later passes start one past the length char read at the
      // end of the previous pass.
      String chunk = packed.substring(pos, pos + chunkLength);
      decoded[(count++)] = decryptString(seed, prepareKeyChars(chunk));
      // pos now points just past the entry. If data remains, the char there is the next entry's
      // length, and the pos++ at the loop top skips it.
      if ((pos += chunkLength) < packedLength)
      {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // The second block is read with seed 111, and the loop ends once it is exhausted.
      if (seed == 111) {
        break;
      }
      // Switches to the second block with its own first-entry length and seed.
      packed = "";
      packedLength = "".length();
      chunkLength = 20;
      seed = 111;
      pos = -1;
    }
    strings = decoded;
  }

  /**
   * Changes only one-character entries, XOR-ing their single char with 0x27. Longer entries are
   * returned as their char array unchanged.
   */
  private static char[] prepareKeyChars(String str)
  {
    char[] chars = str.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x27;
    }
    return chars;
  }

  /**
   * Each char is XOR-ed with seed ^ mask, where the mask repeats every seven positions, so index 8
   * uses the same mask as index 1. The result is interned.
   */
  private static String decryptString(int seed, char[] chars)
  {
    for (int index = 0; index < chars.length; index++)
    {
      int mask;
      switch (index % 7)
      {
      case 0:
        mask = 5;
        break;
      case 1:
        mask = 58;
        break;
      case 2:
        mask = 11;
        break;
      case 3:
        mask = 64;
        break;
      case 4:
        mask = 102;
        break;
      case 5:
        mask = 68;
        break;
      default:
        mask = 39;
      }

      chars[index] = ((char)(chars[index] ^ (seed ^ mask)));
    }
    return new String(chars).intern();
  }

}
