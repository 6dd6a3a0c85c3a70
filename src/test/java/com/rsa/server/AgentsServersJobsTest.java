/*
 * Tests the agent instance data access against the started server's database. Host and agent rows
 * are inserted directly with JdbcTemplate, instances are written and searched through the
 * AgentInstanceAccess bean, and the results are checked per agent, per owner and per column. A
 * second test puts successful login rows into the audit table, fills the temporary instance table
 * for a one-day window and reads instances back from it. A third expects an instance whose agent
 * has no row to be refused.
 */
package com.rsa.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.rsa.authmgr.admin.agentinstancemgt.converter.Converter;
import com.rsa.authmgr.admin.agentinstancemgt.data.AgentInstance;
import com.rsa.authmgr.internal.admin.agentinstancemgt.dal.AgentInstanceAccess;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The agent instances of the agents-servers part, stored and searched through the started server's
 * agent instance data access over the schemas its SQL names.
 */
public class AgentsServersJobsTest {

    /** @return the new agent's GUID; it runs on a new host and belongs to the owner given */
    static String insertAgent(JdbcTemplate db, String owner) {
        // Each agent gets a fresh host, inserted before the agent row that names it by host_id, so
        // no two agents share a host; the "host-" prefix plus the GUID keeps the host name unique.
        String host = new IMSGUID().getId();
        String agent = new IMSGUID().getId();
        db.update("INSERT INTO am_host (id, name) VALUES (?, ?)", host, "host-" + host);
        db.update("INSERT INTO am_agent (id, owner_id, host_id) VALUES (?, ?, ?)", agent, owner, host);
        return agent;
    }

    /**
     * Every field but the agent, software ID and version is fixed, so two instances for the same
     * agent and software differ only in version; the last authentication is the current time.
     */
    static AgentInstance instance(String agent, String softwareId, String version) {
        AgentInstance instance = new AgentInstance();
        instance.setAgentId(agent);
        instance.setSoftwareID(softwareId);
        instance.setHostName("client1");
        instance.setComponent("web");
        instance.setVersion(version);
        instance.setPlatform("linux");
        instance.setLanguage("de");
        instance.setLastIpAddress("127.0.0.1");
        instance.setLastAuthentication(new Date());
        return instance;
    }

    /**
     * Matches on getGuid, not getAgentId, so the counts below depend on a searched instance
     * carrying its agent's ID as its GUID; versions that repeat are kept, and an agent with no
     * instances gives an empty list.
     */
    static List<String> versions(Collection<AgentInstance> found, String agent) {
        List<String> versions = new ArrayList<String>();
        for (AgentInstance i : found) {
            if (agent.equals(i.getGuid())) {
                versions.add(i.getVersion());
            }
        }
        return versions;
    }

    @Test
    public void agentInstancesStoredAndSearched() throws Exception {
        // Two agents under different owners, so owner scoping can be told apart from an unscoped
        // search.
        JdbcTemplate db = ServerFixture.database();
        AgentInstanceAccess access = (AgentInstanceAccess) ComponentUtils.getBean("AgentInstanceAccess");
        String owner = new IMSGUID().getId();
        String agent = insertAgent(db, owner);
        String other = insertAgent(db, new IMSGUID().getId());

        access.addUpdateInstance(instance(agent, "sw-1", "1.0"));
        access.addUpdateInstance(instance(agent, "sw-1", "1.1"));   // the same agent and software: updated
        access.addUpdateInstance(instance(agent, "sw-2", "2.0"));
        access.addUpdateInstance(instance(other, "sw-1", "9.0"));
        // Expected count of 2: the sw-1 row updated from 1.0 to 1.1, plus sw-2; the other agent's
        // sw-1 row is not counted.
        assertEquals(2, access.retrieveAgentInstances(new IMSGUID(agent)));

        // unscoped: every owner's instances
        Collection<AgentInstance> all = access.searchInstances(Filter.empty());
        // The database may hold instances from other runs, so counts are taken per agent rather
        // than over the whole result: 2 for this agent, 1 for the other.
        assertEquals(2, versions(all, agent).size());
        assertEquals(1, versions(all, other).size());

        // scoped to the owner, and filtered on a column
        Collection<AgentInstance> owned = access.searchInstances(Filter.empty(), new IMSGUID(owner), null,
                Integer.MAX_VALUE, 0);
        assertEquals(2, owned.size());
        Collection<AgentInstance> sw1 = access.searchInstances(Filter.equal("SOFTWARE_ID", "sw-1"), new IMSGUID(owner),
                null, Integer.MAX_VALUE, 0);
        // Only the updated sw-1 row should match; its host name is expected back upper-cased
        // although "client1" was stored, and its security domain is the owner.
        assertEquals(1, sw1.size());
        AgentInstance read = sw1.iterator().next();
        assertEquals("1.1", read.getVersion());
        assertEquals("CLIENT1", read.getHostName());
        assertEquals(owner, read.getSecurityDomainId());
        assertEquals("de", Converter.convertToAgentInstanceDTO(read).getLanguage());
    }

    /** The agent monitor's path: the recent logins of the authentication log, read back as instances. */
    @Test
    public void agentInstancesFromTheAuthenticationLog() throws Exception {
        JdbcTemplate db = ServerFixture.database();
        AgentInstanceAccess access = (AgentInstanceAccess) ComponentUtils.getBean("AgentInstanceAccess");
        // Neither agent ID has an am_agent row; these instances come only from the audit rows.
        String recent = new IMSGUID().getId(), old = new IMSGUID().getId();
        // Action and result keys mark each row as a successful login, and the ?::timestamp cast
        // turns the text parameter into a timestamp.
        String login = "INSERT INTO rsa_logrep.ims_log_audit_rt (agent_id, client_ip, utc_log_time, more_args, action_key,"
                + " result_key) VALUES (?, '10.0.0.7', ?::timestamp, ?, 'AUTHN_LOGIN_EVENT', 'AUTHN_METHOD_SUCCESS')";
        // Six hours before the reference time, inside the one-day window; more_args holds
        // semicolon-separated key=value pairs, with an empty platform.
        db.update(login, recent, "2030-01-02 06:00:00", "version=1.0;component=web;platform=;softwareid=sw-1;");
        // Three days and six hours before the reference time, so outside the window.
        db.update(login, old, "2029-12-30 06:00:00", "version=0.9;softwareid=sw-1;");
        try {
            // Emptied first so rows left by other runs cannot mix into the result.
            access.truncateAgentInstanceTempTable();
            // the logins of the day before 2030-01-02 12:00:00
            access.populateAgentInstanceTempTable("1 day", "2030-01-02 12:00:00");
            Map<String, AgentInstance> byAgent = new HashMap<String, AgentInstance>();
            for (AgentInstance i : access.retrieveAgentInstances("1 day", "2030-01-02 12:00:00", Integer.MAX_VALUE, 0)) {
                byAgent.put(i.getAgentId(), i);
            }
            // The old login must be missing, and the recent one parsed: version 1.0, an empty
            // platform read back as "", and the IP taken from client_ip.
            assertFalse(byAgent.containsKey(old));
            assertEquals("1.0", byAgent.get(recent).getVersion());
            assertEquals("", byAgent.get(recent).getPlatform());
            assertEquals("10.0.0.7", byAgent.get(recent).getLastIpAddress());
            assertEquals(recent, Converter.convertToAgentInstanceDTO(byAgent.get(recent)).getAgentId());
        } finally {
            // Both the temporary table and the inserted audit rows are removed even when an
            // assertion fails, so later runs start clean.
            access.truncateAgentInstanceTempTable();
            db.update("DELETE FROM rsa_logrep.ims_log_audit_rt WHERE agent_id IN (?, ?)", recent, old);
        }
    }

    @Test(expected = UnexpectedDataStoreException.class)
    public void anInstanceOfNoAgentIsRefused() throws Exception {
        ServerFixture.port();
        AgentInstanceAccess access = (AgentInstanceAccess) ComponentUtils.getBean("AgentInstanceAccess");
        // A random agent ID with no agent row, which the test expects to end in
        // UnexpectedDataStoreException.
        access.addUpdateInstance(instance(new IMSGUID().getId(), "sw-1", "1.0"));
    }
}
