/*
 * Keeps the link between an agent and its agent protocol server list consistent. It looks up lists
 * by GUID under the system subject and checks the manual versus automatic association rules when
 * an agent is added or updated. It saves a list again when the list's timestamp is not newer than
 * the agent's last download, and it attaches or detaches lists while persisting the agent. Lookups
 * and list updates go through the injected server-list administration, and agent writes go through
 * the agent access object after the agent's cache entry is dropped. Failures are written to the
 * audit log, and the message texts come from a static table built once when the class loads.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentCache;
import com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Implementation class for the service interface AgentServerListHelper.
 *  
 */
public class AgentServerListHelperImpl implements AgentServerListHelper {


    /**
     * Persistence for agents, used to find agents by server list and to save an agent after its
     * association changes.
     */
    private AgentAccess agentAccess;

    /**
     * Shared by every instance and set in the static initializer, so audit calls work only after
     * class loading has finished.
     */
    private static AuditLog auditLog;

    private static TraceLog traceLog;

    /**
     * Cache whose entry for an agent is invalidated before the agent is saved, so readers do not
     * keep the old association.
     */
    private AgentCache agentCache;

    /**
     * Injected dependency used for every server-list lookup and update, always called under the
     * system subject.
     */
    @SuppressWarnings("synthetic-access")
    public void setServerListAdministration(
      ServerListAdministration serverListAdministration) {
      this.serverListAdministration = serverListAdministration;
    }

    @SuppressWarnings("synthetic-access")
    public void setAgentAccess(AgentAccess agentAccess) {
      this.agentAccess = agentAccess;
    }

    public void setAgentCache(
        com.rsa.authmgr.internal.admin.agentmgt.AgentCache agentCache) {
      this.agentCache = agentCache;
    }

    /**
     * Stays null until the setter is called, and each lookup or update here needs it set first.
     */
    private ServerListAdministration serverListAdministration;

    /**
     * This method associates the defined APS list with the given agent
     * object and abstracts the access to the APS list subsystem.
     *
     * @param agent    agent to which we need to associate APS list.
     * @throws DataNotFoundException
     */
    @Override
    public void resolveAgentServerList(final Agent agent, final GUID slGuid)
      throws DataNotFoundException {

        AgentProtocolServerList serverList = null;

        // A null GUID skips the lookup, so the agent ends up with no server list.
        if (slGuid != null) {
          try {

            // The lookup runs as the system subject, so the caller's own privileges do not limit
            // it, and a privilege failure signals a system problem rather than a user error.
            serverList = (AgentProtocolServerList) SecurityContext.doAs(
                SecurityContext.getSystemSubject(),
                new PrivilegedExceptionAction<AgentProtocolServerList>() {
                  @Override
                  public AgentProtocolServerList run() throws Exception {

                    return serverListAdministration.lookup(slGuid);

                  }
                });

          } catch (InsufficientPrivilegeException e) {
            // A privilege failure under the system subject is turned into an unchecked
            // SystemException instead of being passed to the caller.
            throw new SystemException(messages[5], e);
          } catch (InvalidArgumentException e) {
            // the server list stays unset.
          } catch (DataNotFoundException e) {
            // A missing list is passed on unchanged, while an invalid GUID falls through and
            // leaves the list null.
            throw e;
          } catch (Exception e) {

            // Any other failure from the lookup is wrapped, so callers only see
            // DataNotFoundException as a checked outcome.
            throw new SystemException(messages[10], e);
          }
        }

        // set the associated server list.
        agent.setAgentProtocolServerList(serverList);
    }

    /**
     * A manually associated agent must already carry a list, and an automatically associated one
     * must carry none. For example, an agent with the manual flag set and a null list fails the
     * first check.
     */
    @Override
    public void validateAssociationDuringAdd(Agent agent)
      throws InvalidArgumentException {
      if (agent.isManualApsListAssociation()) {
        // manual association.
        if (agent.getAgentProtocolServerList() == null) {
          throw new InvalidArgumentException(messages[13], messages[14]);
        }
      }
      if (!agent.isManualApsListAssociation()) {
        // auto association.
        if (agent.getAgentProtocolServerList() != null) {
          throw new InvalidArgumentException(messages[2], messages[0]);
        }
      }
    }

    /**
     * A current manual association must still have a list. Switching from automatic to manual
     * clears the stored agent's list, and staying automatic requires both agents to point at the
     * list with the same id.
     */
    @Override
    public void validateAndCleanupAssociationDuringUpdate(Agent agent,
        Agent updatedAgent) throws InvalidArgumentException {

      if (agent.isManualApsListAssociation()) {

        // currently it is a manual association.
        if (agent.getAgentProtocolServerList() == null) {

          throw new InvalidArgumentException(messages[8], messages[12]);
        }
      } else {
        // currently it is an auto association.

        if (updatedAgent.isManualApsListAssociation()) {

          // making it a manual association.
          agent.setAgentProtocolServerList(null);
        } else {

          if (!hasSameServerList(agent, updatedAgent)) {

            throw new InvalidArgumentException(messages[6],
                messages[4]);
          }
        }
      }

    }

    /**
     * The list is taken from the stored agent, not from the updated one. Nothing happens if both
     * agents share a list or if the agent has never downloaded a list.
     */
    @Override
    @SuppressWarnings("synthetic-access")
    public void refreshServerListTimestamp(final Agent agent,
        Agent updatedAgent) {

      final AgentProtocolServerList updatedList = agent
          .getAgentProtocolServerList();

      if (hasSameServerList(agent, updatedAgent)) {

        return;
      }

      if (agent.getLastServerListDownloadTimeStamp() == null) {

        return;
      }
      // The list is saved again only when its timestamp is not after the agent's last download.
      // For example, a list stamped at 10:00 and a download at 10:05 leads to an update.
      if ((updatedList != null)
          && !(updatedList.getTimeStamp().after(agent
              .getLastServerListDownloadTimeStamp()))) {
        // A failed update is written to the trace and audit logs and is not rethrown, so the
        // caller's agent update goes on.
        try {
          SecurityContext.doAs(SecurityContext.getSystemSubject(),
              new PrivilegedExceptionAction<Void>() {
                @Override
                public Void run() throws Exception {
                  serverListAdministration.update(updatedList);

                  return null;
                }
              });
        } catch (Exception e) {
          traceLog.log(Level.ERROR, messages[3], e);

          auditLog.logAdminEvent(
              AMAdminActionKey.AUTHMGR_AGENT_UPDATE,
              com.rsa.ims.logging.auditsys.Result.FAIL,
              AMReasonKey.UNEXPECTED_EXCEPTION, agent
                  .getSimpleDomainObjectDetails(), null);
        }
      }
    }

    /**
     * Each matching agent that still has a list is turned into an automatic association with no
     * list and saved. A concurrent-update or not-found error stops the loop, and the agents
     * already processed stay saved.
     */
    @Override
    @SuppressWarnings("synthetic-access")
    public void clearApsListReferences(GUID slGuid)
      throws ConcurrentUpdateException, DataNotFoundException {

      // step1: first find the agents which are associated with this sl guid.
      Collection agents = agentAccess.searchByServerList(slGuid);
      // for each agent, unassociate the server list.
      for (Iterator iter = agents.iterator(); iter.hasNext();) {

        Agent agent = (Agent) iter.next();
        // only agents that still reference a server list are updated.
        if (agent.getAgentProtocolServerList() != null) {
          associateServerList(agent, false, null);
        }
      }
    }

    /**
     * The method associates the passed in Agent with the passed in ServerList
     * and is set to automatic reference.
     *
     * @param agent the Agent Object which is to be attached to a ServerList.
     * @param sList ServerList
     * @throws ConcurrentUpdateException if someone else updated the agent.
     * @throws DataNotFoundException
     */
    @Override
    public void setApsListAutomaticReference(Agent agent,
        AgentProtocolServerList sList) throws ConcurrentUpdateException,
        DataNotFoundException {
      // Always stores the association as automatic, whatever flag the agent had before.
      associateServerList(agent, false, sList);
    }

    /**
     * Unlike the resolve path, a missing list is only audited and yields null. Privilege and other
     * failures are audited and then wrapped in SystemException.
     */
    @Override
    public AgentProtocolServerList locateAgentAssociatedServerList(
        final GUID slGuid) {
      AgentProtocolServerList serverList = null;
      try {
        serverList = SecurityContext.doAs(
            SecurityContext.getSystemSubject(),
            new PrivilegedExceptionAction<AgentProtocolServerList>() {
              @Override
              public AgentProtocolServerList run() throws Exception {
                return serverListAdministration.lookup(slGuid);
              }
            });
      } catch (InsufficientPrivilegeException e) {
        auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_READ,
            Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
        throw new SystemException(messages[1], e);
      } catch (DataNotFoundException e) {
        auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_READ,
            Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
      } catch (Exception e) {
        auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_READ,
            Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
        throw new SystemException(messages[7], e);
      }
      return serverList;
    }

    /**
     * Sets the update metadata, the list and the manual flag on the agent before saving, so a
     * failed save leaves the in-memory agent already changed.
     */
    @SuppressWarnings("synthetic-access")
    private void associateServerList(Agent agent, boolean manualAssociation,
        AgentProtocolServerList serverList) throws ConcurrentUpdateException,
        DataNotFoundException {
      agent.setLastUpdatedOn(new Date());
      // Each Date is created on its own, so the two timestamps can differ by a few milliseconds.
      agent.setLastServerListDownloadTimeStamp(new Date());
      agent.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
      agent.setAgentProtocolServerList(serverList);
      agent.setManualApsListAssociation(manualAssociation);
      // The cache entry is dropped before the save, so it is gone even if the save fails.
      agentCache.invalidateEntry(agent.getId());
      try {

        agentAccess.update(agent);

        // A null list is logged as null details, which is the case used by the clearing path.
        auditLog.logAdminEvent(
            AMAdminActionKey.AUTHMGR_AGENT_LINK_APSLIST, agent
                .getSimpleDomainObjectDetails(),
            (serverList == null ? null : serverList
                .getSimpleDomainObjectDetails()), null);
      } catch (DuplicateDataException e) {

        // Duplicate and invalid-argument outcomes from the save are treated as system faults and
        // are not returned as checked errors.
        auditLog
            .logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_LINK_APSLIST,
                com.rsa.ims.logging.auditsys.Result.FAIL,
                com.rsa.ims.logging.auditsys.ReasonKey.UNEXPECTED_EXCEPTION,
                e);

        throw new SystemException(messages[11], e);
      } catch (InvalidArgumentException e) {

        auditLog
            .logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_LINK_APSLIST,
                com.rsa.ims.logging.auditsys.Result.FAIL,
                com.rsa.ims.logging.auditsys.ReasonKey.UNEXPECTED_EXCEPTION,
                e);

        throw new SystemException(messages[9], e);
      } catch (ConcurrentUpdateException e) {

        // Concurrent-update and not-found outcomes are audited with their own reason keys and then
        // rethrown, so callers can react to them.
        auditLog.logAdminEvent(
            AMAdminActionKey.AUTHMGR_AGENT_LINK_APSLIST,
            com.rsa.ims.logging.auditsys.Result.FAIL,
            AMReasonKey.AGENTMGT_AGENT_CONCURRENT_UPDATE, agent
                .getSimpleDomainObjectDetails(), (serverList == null ? null
                : serverList.getSimpleDomainObjectDetails()), null);
        throw e;
      } catch (DataNotFoundException e) {

        auditLog.logAdminEvent(
            AMAdminActionKey.AUTHMGR_AGENT_LINK_APSLIST,
            com.rsa.ims.logging.auditsys.Result.FAIL,
            AMReasonKey.DATA_NOT_FOUND_EXCEPTION, agent
                .getSimpleDomainObjectDetails(), (serverList == null ? null
                : serverList.getSimpleDomainObjectDetails()), null);
        throw e;
      }
    }

    /**
     * Two null lists count as the same. A null on one side only counts as different. Otherwise the
     * ids are compared with equals, so two separate objects with equal ids match.
     */
    private boolean hasSameServerList(Agent agent, Agent updatedAgent) {

      final AgentProtocolServerList updatedList = updatedAgent
          .getAgentProtocolServerList();
      final AgentProtocolServerList agentList = agent
          .getAgentProtocolServerList();
      if (updatedList == null) {

        return agentList == null;
      } else if (agentList == null) {

        return false;
      }
      // at this point, updated list is not null

      return updatedList.getId().equals(agentList.getId());
    }

    public static void setTokens(Token[] tokens) {
      AgentServerListHelperImpl.tokens = tokens;
    }


    /**
     * Static and shared by all instances. The static initializer replaces it with a new
     * two-element array.
     */
    private static Token[] tokens;



    /**
     * @return the tokens set by {@link #setTokens(Token[])}
     */
    public static Token[] getTokens() {
      return tokens;
    }

    /**
     * Fifteen message texts indexed by position, used in the exceptions and log calls above.
     */
    private static final String[] messages;

    static {
      // The table has room for fifteen entries, and count moves forward one slot per decoded
      // entry.
      String[] decoded = new String[15];
      int count = 0;

      setTokens(new Token[2]);

      // the messages are read from two packed blocks of length-prefixed entries.
      String packed = "";
      int packedLength = "".length();
      // The first entry's length is taken from a character code rather than from the packed block.
      int entryLength = '7';
      int key = 29;
      boolean lastBlock = false;
      int pos = -1;
      while (true) {
        pos++;
        // After each entry, the character that follows it holds the next entry's length, so the
        // block is a chain of length-prefixed strings.
        String entry = packed.substring(pos, pos + entryLength);
        decoded[count++] = decodeString(key, toXorChars(entry));
        pos += entryLength;
        if (pos < packedLength) {
          entryLength = packed.charAt(pos);
          continue;
        }
        // When the first block runs out, the loop starts over on the second block with its own
        // first length and key. It stops after the second block.
        if (lastBlock) {
          break;
        }
        lastBlock = true;
        packed = "";
        packedLength = "".length();
        entryLength = 'H';
        key = 78;
        pos = -1;
      }
      messages = decoded;

      // The loggers are created after the message table is filled, in the same class
      // initialization.
      auditLog = AuditLogFactory.getLog(AgentServerListHelperImpl.class);
      traceLog = TraceLog.getTraceLogger(AgentServerListHelperImpl.class);
    }

    private static Exception unwrapException(Exception e) {
      return e;
    }

    /**
     * A one-character entry gets an extra XOR with 0x1a before the main decoding. Longer entries
     * pass through unchanged.
     */
    private static char[] toXorChars(String str) {
      char[] chars = str.toCharArray();
      if (chars.length < 2)
        chars[0] ^= 0x1a;
      return chars;
    }

    /**
     * Each character is XORed with a mask that repeats every seven positions, combined with the
     * block key. For example, with key 29 at position 0, the mask is 30 ^ 29 = 3. Results are
     * interned, so equal texts share one instance.
     */
    private static String decodeString(int k, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 30;
            break;
          case 1:
            mask = 12;
            break;
          case 2:
            mask = 106;
            break;
          case 3:
            mask = 26;
            break;
          case 4:
            mask = 55;
            break;
          case 5:
            mask = 50;
            break;
          default:
            mask = 26;
        }
        chars[i] ^= mask ^ k;
      }
      return (new String(chars)).intern();
    }

}
