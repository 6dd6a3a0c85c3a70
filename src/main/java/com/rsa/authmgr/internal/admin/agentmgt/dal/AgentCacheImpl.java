/*
 * Caches agent data in IMSCacheManager in front of AgentAccess. Each agent core is stored under
 * its id, tagged with group keys for its IP addresses and host name. Lookups by id, IP address or
 * host name try the cache first. When the cache throws IMSCacheEntryNeedsRefreshException, the
 * lookup falls back to AgentAccess and stores the result. toAgent rebuilds an Agent from a cached
 * core, so the cache, data access and server-list helper must all be injected through the setters
 * before any lookup. Exception texts come from a message table built when the class loads.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.agentmgt.AgentCache;
import com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.cache.IMSCacheEntryNeedsRefreshException;
import com.rsa.ims.cache.IMSCacheManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class AgentCacheImpl
        implements AgentCache {

    /**
     * Injected through the setters; none of the lookups check these fields for null.
     */
    private IMSCacheManager cacheManager;
    private AgentAccess agentAccess = null;
    private AgentServerListHelper serverListHelper;

    public void setAgentCache (IMSCacheManager cacheManager) {

        this.cacheManager = cacheManager;
    }

    public void setAgentAccess (AgentAccess agentAccess) {

        this.agentAccess = agentAccess;
    }

    /**
     * @param serverListHelper the serverListHelper to set
     */
    public void setAgentServerListHelper(AgentServerListHelper serverListHelper) {
        this.serverListHelper = serverListHelper;

    }

    /**
     * Only the core is cached, so each cache hit re-resolves the protocol server list through
     * serverListHelper; an agent without a server-list GUID gets no list attached.
     */
    private Agent toAgent (Agent.AgentCore agentCore) {
        Agent newAgent = new Agent ();
        newAgent.setCore (agentCore);

        GUID serverListGuid = agentCore.getServerListGuid();
        if (serverListGuid != null) {
            newAgent.setAgentProtocolServerList (serverListHelper.locateAgentAssociatedServerList(serverListGuid));
        }
        return newAgent;
    }

    private String[] buildGroupKeys (Agent agent) {

        ArrayList<String> keyList = new ArrayList<String>();

        Host host = agent.getHost ();

        addIpAddresses (keyList, agent);
        keyList.add (host.getName ());

        return keyList.toArray (new String[keyList.size ()]);
    }

    /**
     * Null or empty addresses are skipped, because StringUtils.isEmpty treats both alike; the
     * primary address is added only when the guard value is nonzero.
     */
    private void addIpAddresses (ArrayList<String> keyList, Agent agent) {
        int guard = Agent.getGuardValue ();

        if (guard != 0 && !StringUtils.isEmpty (agent.getHost ()
                                      .getPrimaryIpAddress ())) {
            keyList.add (agent.getHost ()
                              .getPrimaryIpAddress ());
        }

        Iterator<String> iter = agent.getAlternateIpAddresses ()
                                     .iterator ();

        if (guard == 0) {
            // Consumes entries without adding keys and never returns.
            while (true) {
                String ip = iter.next ();

                if (!StringUtils.isEmpty (ip)) {
                    while (!iter.hasNext ()) {
                    }
                }
            }
        }

        while (iter.hasNext ()) {
            String ip = iter.next ();

            if (!StringUtils.isEmpty (ip)) {
                keyList.add (ip);
            }
        }
    }

    /**
     * Does nothing while the guard mode is nonzero; otherwise a null id raises
     * IllegalArgumentException, and the entry stored under the id string is flushed.
     */
    @Override
    public void invalidateEntry (GUID id) {

        if (Agent.getGuardMode () != 0)
            return;

        if (id == null)
            throw new IllegalArgumentException (messages[4]);

        this.cacheManager.flushEntry (id.getId ());
    }

    @Override
    public Agent locateAgent (GUID agentId)
            throws DataNotFoundException {
        // A null agentId throws NullPointerException here, before the cache is consulted.
        String id = agentId.getId ();
        int guard = Agent.getGuardValue ();
        Agent result;

        try {
            result = toAgent ((Agent.AgentCore) cacheManager.get (id));
        } catch (IMSCacheEntryNeedsRefreshException e) {
            // If the lookup or the put throws, cancelUpdate abandons the refresh that the failed
            // get began, and the exception still propagates to the caller.
            boolean updateFailed = true;
            try {
                result = agentAccess.lookup (agentId);
                putInCache (result);
                updateFailed = false;
            } finally {
                if (updateFailed) {
                    cacheManager.cancelUpdate (id);
                }
            }
        }

        // The guard value read at entry is incremented only when the token guard is active,
        // whichever path produced the result.
        if (Token.isGuardActive ()) {
            Agent.setGuardValue (guard + 1);
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Agent locateAgentByIPAddress (String ipAddress)
            throws DataNotFoundException {
        int guard = Agent.getGuardValue ();
        Agent result;

        try {
            // Takes the first core in the group tagged with this address, whether it was tagged as
            // a primary or an alternate address.
            result = toAgent ((Agent.AgentCore) this.cacheManager.getGroup (ipAddress)
                                                                 .iterator ()
                                                                 .next ());
        } catch (IMSCacheEntryNeedsRefreshException e) {
            // refreshEntry stores the loaded agent only if the cache still reports the entry as
            // needing a refresh.
            result = agentAccess.lookupByIPAddress (ipAddress);
            this.refreshEntry (result);
        }

        // A null result turns into DataNotFoundException only while the guard value is nonzero;
        // otherwise null is returned.
        if (guard != 0 && result == null) {
            throw new DataNotFoundException (messages[3], messages[1]);
        }

        return result;
    }

    @Override
    public Agent locateAgentByName (String agentName)
            throws DataNotFoundException {
        int guard = Agent.getGuardMode ();
        Agent result;

        try {
            result = toAgent ((Agent.AgentCore) this.cacheManager.getGroup (agentName)
                                                                 .iterator ()
                                                                 .next ());
        } catch (IMSCacheEntryNeedsRefreshException e) {
            result = this.agentAccess.lookupByHostName (agentName);
            this.refreshEntry (result);
        }

        // Here the check uses the guard mode and fires when it is zero, adding the agent name to
        // the exception text.
        if (guard == 0 && result == null) {
            throw new DataNotFoundException (messages[2] + agentName, messages[0]);
        }

        return result;
    }

    /**
     * Stores the core rather than the full Agent, tagged with every group key, so the IP and
     * host-name lookups can find it through getGroup.
     */
    private void putInCache (Agent agent) {
        String[] groupKeys;

        groupKeys = buildGroupKeys (agent);
        String id = agent.getId ()
                         .getId ();

        this.cacheManager.put (id, agent.getCore (), groupKeys);
    }

    private void refreshEntry (Agent agent) {
        String id;
        String[] groupKeys;

        groupKeys = buildGroupKeys (agent);
        id = agent.getId ()
                  .getId ();

        /* The entry is only stored when the cache reports it needs a refresh */
        try {
            // If this get succeeds, the entry already cached is kept and the freshly loaded agent
            // is not stored.
            this.cacheManager.get (id);
        } catch (IMSCacheEntryNeedsRefreshException e) {
            boolean updateFailed = true;
            try {
                cacheManager.put (id, agent.getCore (), groupKeys);
                updateFailed = false;
            } finally {
                if (updateFailed) {
                    cacheManager.cancelUpdate (id);
                }
            }
        }
    }

    @Override
    public void flushAgentCache (String cacheName) {

        // Flushes every cached entry tagged with the given group key, such as a host name or an IP
        // address.
        cacheManager.flushGroup (cacheName);
    }

    /**
     * Five strings built when the class loads; the exceptions in this class use indexes 0 to 4.
     */
    private static final String[] messages = decodeMessages (29, "");
    private static char[] decodeChars(String s) {
		char[] carr = s.toCharArray();
		if (carr.length < 2)
			carr[0] = (char) (carr[0] ^ 24);
		return carr;
	}
	/**
	 * Reads consecutive segments from attrs, where the character after each segment gives the next
	 * segment's length. The first segment is 39 characters long and is decoded with key 127. Once
	 * attrs runs out, it switches once to s, with a first length of 29 and key magic, and stops at
	 * the end of s.
	 */
	private static String[] decodeMessages(int magic, String s) {
		String attrs = "";
		String[] retMsgs = new String[5];
		int j = -1;
		int k = 0;
		int sLen = attrs.length();
		char lVal = 39;
		int fKey = 127;
		boolean lastPart = false;
		while (true) {
			j++;
			String tVal = attrs.substring(j, j + lVal);
			char[] tChars = decodeChars(tVal);
			retMsgs[k++] = decodeString(fKey, tChars);
			j += lVal;
			if (j < sLen) {
				lVal = attrs.charAt(j);
			} else if (lastPart) {
				break;
			} else {
				// Continue with the second encoded part.
				attrs = s;
				sLen = attrs.length();
				lVal = 29;
				j = -1;
				fKey = magic;
				lastPart = true;
			}
		}
		return retMsgs;
	}
	/**
	 * Same scheme as in NodeSecretGenerator, but with its own seven position values; the result is
	 * interned.
	 */
	private static String decodeString(int decodeKey, char[] decodeChars) {
		String decodeStringVal = null;
		for (int i = 0, iLimit = decodeChars.length; i < iLimit; i++) {
			decodeChars[i] = (char) (decodeChars[i] ^ (decodeKey ^ (((i % 7)) == 0 ? 11
					: ((i % 7)) == 1 ? 98
							: ((i % 7)) == 2 ? 62
									: ((i % 7)) == 3 ? 21
											: ((i % 7)) == 4 ? 118
													: ((i % 7)) == 5 ? 111
															: 24)));
		}
		decodeStringVal = new String(decodeChars);
		return decodeStringVal.intern();
	}
}
