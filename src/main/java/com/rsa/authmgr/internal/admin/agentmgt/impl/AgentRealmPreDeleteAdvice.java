/*
 * Runs before a realm-deletion method as Spring `MethodBeforeAdvice`, taking the realm GUID from
 * the first argument and deleting every agent that the `AgentAccess` search returns for that
 * realm. Each agent is deleted through an `AgentAdministration` bean under the system subject and
 * audited on its own. A failed deletion is counted and audited but does not stop the loop or the
 * advised call. Bean names and trace text come from a string table built once at class load by
 * `decodeStrings`.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.lang.reflect.Method;
import java.security.PrivilegedExceptionAction;
import java.util.Collection;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * Realm pre-delete advice that deletes all agents belonging to the realm
 */
public class AgentRealmPreDeleteAdvice implements MethodBeforeAdvice {
    /**
     * Filled during static initialization; `before` and `deleteAgent` read fixed slots, so slot
     * order must match those indexes.
     */
    private static final String[] decodedStrings = decodeStrings();

    public static AuditLog auditSysLogger = AuditLogFactory.getLog(AgentRealmPreDeleteAdvice.class);
    public static TraceLog traceLog = TraceLog.getTraceLogger(AgentRealmPreDeleteAdvice.class);


    /**
     * Deletes Agents associated with the Realm
     */
    public void before(Method method, Object[] args, Object target)
            throws Throwable {

        // Precondition: the advised method's first argument is the realm GUID; any other type
        // throws ClassCastException here, before anything is deleted.
        final GUID realmId = (GUID)args[0];

        AgentAccess ut = (AgentAccess)ComponentUtils.getBean(decodedStrings[3]);
        // Searches with an empty filter scoped to the realm; a null or empty result skips the
        // deletion loop entirely.
        Collection<Agent> agents = ut.search(Filter.empty(), realmId, decodedStrings[2], 0);
        int failureCount = 0;

        if (agents != null && agents.size() > 0) {

            //Remove all Agents associated with Realm
            for (Agent agent : agents) {

                // The try is per agent, so one failure does not block the rest, and nothing is
                // rethrown, so the realm deletion itself still proceeds.
                try {

                    traceLog.log(Level.VERBOSE, decodedStrings[5] + agent.getId().toString());

                    deleteAgent(agent);

                    //Audit Event
                    auditSysLogger.logAdminEvent(AMAdminActionKey.AUTHMGR_REALM_PREDELETE_AGENT_DELETE,
                                                 agent.getSimpleDomainObjectDetails());

                } catch (Exception e) {
                    failureCount++;

                    //Log the Exception
                    auditSysLogger.logSystemEvent(AMSystemActionKey.AUTHMGR_REALM_PREDELETE_AGENT_DELETE, Result.FAIL,
                                                  AMReasonKey.AUTHMGR_REALM_PREDELETE_AGENT_INUSE, e, agent.getId().toString());
                }
            }
        }

        // The summary is only built when verbose tracing is on; the failure line is written only
        // when failureCount is nonzero, e.g. two failures out of five agents logs the value 2.
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.log(Level.VERBOSE, decodedStrings[6] + realmId.toString());

            //Log the count of Failures
            if (failureCount != 0)
                traceLog.log(Level.VERBOSE, decodedStrings[4] + failureCount + decodedStrings[0]);
        }

    }

    /**
     * Calls delete() on the Agent Admin Interface
     */
    private void deleteAgent(Agent agent)
            throws Exception {

        // Looked up on every call, so deleting N agents performs N bean lookups.
        AgentAdministration agentAdmin = (AgentAdministration)ComponentUtils.getBean(decodedStrings[1]);

        // Delete the Agent as the system subject
        SecurityContext.doAs(SecurityContext.getSystemSubject(), new PrivilegedExceptionAction() {
            // Runs under the system subject via `SecurityContext.doAs`, not the caller's; any
            // exception from `delete` reaches the catch in `before`.
            public Object run() throws Exception {
                agentAdmin.delete(agent.getId());
                return (Object)null;
            }
        });
    }

    /**
     * Decodes the string table: two blocks of length-prefixed chunks, each with its own key.
     */
    private static String[] decodeStrings() {
        // Reads two blocks of chunks into seven slots: the first chunk has a fixed length and each
        // later length is the character following the previous chunk. Trace: index goes from -1 to
        // 0, chunk [0,8) is decoded, index becomes 8; if 8 is inside the data, `charAt(8)` gives
        // the next length and the next `index++` skips that length character.
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        int chunkLength = 8;
        int index = -1;
        int key = 68;
        boolean secondBlock = false;

        while (true) {
            index++;
            decoded[count++] = decode(key, toCharArray(data.substring(index, index + chunkLength)));
            if ((index += chunkLength) < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            // The first time the data runs out, the loop switches to the second block with first
            // length 24 and key 87; the second time, it stops.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            dataLength = ""
                    .length();
            chunkLength = 24;
            index = -1;
            key = 87;
        }
        return decoded;
    }

    private static char[] toCharArray(String s) {
        char[] chars = s.toCharArray();
        // Single-character chunks get an extra XOR with 0x7b before `decode`.
        if (chars.length < 2) {
            chars[0] ^= 0x7b;
        }
        return chars;
    }

    /**
     * Each character is XORed with `key ^ mask`, the mask cycling by position `i % 7`; e.g. key 68
     * at position 0 uses 68 ^ 80 = 20. Results are interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 25;
                    break;
                case 4:
                    mask = 27;
                    break;
                case 5:
                    mask = 56;
                    break;
                default:
                    mask = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
