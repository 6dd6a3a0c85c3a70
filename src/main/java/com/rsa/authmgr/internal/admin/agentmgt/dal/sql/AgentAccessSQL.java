/*
 * Reads and counts Agent records over SQL, building on the generic DataObjectAccessSql parent for
 * plain filtered searches, counts and error message keys. Lookups by host name, primary address,
 * IP address and host id turn zero or several matches into either an exception, a first match or
 * null, depending on the method. Scoped searches and counts first fetch the caller's visible
 * security domains and turn them into an IN criteria string, onto which group-link selections and
 * ordering are appended. Group-based searches read agent ids through the injected
 * AgentGroupLinkAccess, so setAgentGroupLinkAccess must be called before them. All SQL text,
 * column names and message keys are read by index from the static strings table, which is filled
 * once when the class is initialised.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal.sql;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLink;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;

public final class AgentAccessSQL extends DataObjectAccessSql<Agent> implements AgentAccess {
	/**
	 * Constructor.
	 */
	public AgentAccessSQL() {
		// Binds the parent to the Agent type, so every inherited search and count returns Agent
		// objects.
		super(Agent.class);
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#lookupByHostName(java.lang.String)
	 */
	@Override
	public Agent lookupByHostName(String name)
		throws DataNotFoundException {
		// No size limit, scope or ordering is passed, and if several rows match, whichever the
		// collection yields first is returned.
		Collection<Agent> objects = searchCaseIns(Filter.equal(strings[10], name), 0,
				null, null);
		if (objects.isEmpty()) {
			throw new DataNotFoundException(strings[0], strings[39]);
		} else {
			return objects.iterator().next();
		}
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#lookupByPrimaryAddress(java.lang.String)
	 */
	@Override
	public Agent lookupByPrimaryAddress(String address)
		throws DataNotFoundException {
		// Uses the parent's search rather than searchCaseIns, and unlike lookupByHostName it
		// treats more than one match as a system error instead of picking one.
		Collection<Agent> objects = search(Filter.equal(strings[18], address),
				0, null, null);
		if (objects.isEmpty()) {
			throw new DataNotFoundException(strings[22], strings[33], new String[] {address});
		} else if (objects.size() > 1) {
			throw new SystemException(strings[47]);
		}
		return objects.iterator().next();
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#lookupByIPAddress(java.lang.String)
	 */
	@Override
	public Agent lookupByIPAddress(String address)
		throws DataNotFoundException {
		String agentId;
		try
		{
			// The SQL is built from seven table fragments in a fixed order; 512 is only the
			// builder's starting capacity.
			StringBuilder query = new StringBuilder(512);
			query.append(strings[11]);
			query.append(strings[17]);
			query.append(strings[7]);
			query.append(strings[16]);
			query.append(strings[38]);
			query.append(strings[31]);
			query.append(strings[26]);
			
			// queryForString binds the address to two parameters, so the assembled SQL must
			// contain exactly two placeholders.
			agentId = queryForString(address, query.toString());
		}
		catch (DataNotFoundException e)
		{
			// A missing row is logged and then rethrown with different message keys that carry the
			// Agent class name and the address.
			if (logger.isEnabled(Level.ERROR))
			{
				logger.log(Level.ERROR, new StringBuilder(strings[36]).append(Agent.class).append(strings[3]).append(address).toString());
			}
			throw new DataNotFoundException(strings[25], strings[2], 
									   new Object [] {Agent.class.getName(), address });
		}

		Agent agent;
		try
		{
			// The returned id is prefixed with a table fragment to form GUID text before parsing;
			// a GUID type the parser does not recognise is reported as a data store failure.
			agent = lookup(GUID.parse(new StringBuilder(strings[35]).append(agentId).toString()));
		}
		catch (GUID.UnknownGUIDTypeException e)
		{
			throw new UnexpectedDataStoreException(e);
		}
		// An id whose agent can no longer be loaded is reported exactly like an address with no
		// row.
		if(agent == null)
		{				
			if (logger.isEnabled(Level.ERROR))
			{
				logger.log(Level.ERROR, new StringBuilder(strings[36]).append(Agent.class).append(strings[3]).append(address).toString());
			}
			throw new DataNotFoundException(strings[25], strings[2], 
									   new Object [] {Agent.class.getName(), address });
		}
		return agent;
	}

	/**
	 * Runs a single-value query with the argument bound twice; Spring raises
	 * IncorrectResultSizeDataAccessException for zero or several rows, which becomes
	 * DataNotFoundException, while any other data access failure is logged with its cause and
	 * wrapped.
	 */
	private String queryForString(String arg, String query)
		throws DataNotFoundException
	{
		try
		{
			//get the value.
			return getJdbcTemplate().queryForObject(query,
						new Object [] {arg, arg},
						String.class);
		}
		catch (IncorrectResultSizeDataAccessException e)
		{
			if (logger.isEnabled(Level.ERROR))
			{
				logger.log(Level.ERROR, new StringBuilder(strings[27]).append(Agent.class).append(strings[40]).append(arg).toString());
			}
			throw new DataNotFoundException(strings[20], strings[12], 
					   				 new Object [] {Agent.class.getName(), arg });
		}
		catch (DataAccessException e)
		{
			if (logger.isEnabled(Level.ERROR))
			{
				logger.log(Level.ERROR, new StringBuilder(strings[36]).append(Agent.class).append(strings[3]).append(arg).toString(), e);
			}
			throw new UnexpectedDataStoreException(e);
		}
	}	
	
	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#search(com.rsa.common.search.Filter)
	 */
	@Override
	public Collection<Agent> search(Filter filter) {
		// Searches with no size limit and then drops agents whose id repeats, keeping the first of
		// each.
		Collection<Agent> agents = searchCaseIns(filter, 0, null, null);
		return distinctAgents(agents);
	}

	/**
	* @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#searchByServerList(com.rsa.common.GUID)
	*/
	@Override
	public Collection<Agent> searchByServerList(GUID serverlistId){
		
		// Rejects null here, before getId would throw a NullPointerException.
		if(serverlistId == null)
		{
			throw new IllegalArgumentException(strings[34]);
		}
		
		Filter f1=Filter.equal(strings[15], serverlistId.getId());
		
		// Goes straight to the parent's search with a table entry as the fourth argument, and its
		// result is not passed through distinctAgents.
		return super.search(f1, 0, null, strings[5]);
		
		
	}
	
	
	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#search(com.rsa.common.search.Filter, com.rsa.common.GUID, java.lang.String, int)
	 */
	@Override
	public Collection<Agent> search(Filter filter, GUID sid, String scope, int sizeLimit) {
		
		// The scope string built from the session id and scope limits the search, and sizeLimit
		// caps it before duplicates are removed.
		String searchScope = buildSearchScope(sid, Filter.empty(), scope);
        Collection<Agent> agents = searchCaseIns(filter, sizeLimit, searchScope, null);
        
        return distinctAgents(agents);
	}
	

	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#count(com.rsa.common.search.Filter, com.rsa.common.GUID, java.lang.String, java.lang.String)
	 */
	@Override
	public int count(Filter filter,
					 GUID sid, String scope, 
					 String accessLevel) {
		// Domains visible to the session are fetched first; when there are none the method answers
		// 0 without running a count query.
		GUID[] security_domains =
				getVisibleSecurityDomains(strings[13], sid, Filter.empty(), scope);
		
		int result = security_domains.length;

		if (result == 0)
			return 0;
			
		return count(filter, buildInCriteriaGUIDs(Arrays.asList(security_domains)), null);		
	}
	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#search(com.rsa.common.search.Filter, com.rsa.common.GUID, java.lang.String, int, int, java.lang.String, java.lang.String)
	 */
	@Override
	public Collection<Agent> search(Filter filter,
								GUID uid,
                                String scope, 
                                int sizeLimit,
                                int startOffset,
                                String sortAttr,
                                String sortAscending) {
		// A null filter becomes the empty filter, so callers may omit it.
		if (filter == null) {
			filter = Filter.empty();
		}
		GUID[] security_domains =
		getVisibleSecurityDomains(strings[13], uid, Filter.empty(), scope);

		// No visible domains means no query at all.
		if (security_domains.length == 0)
			return Collections.emptyList();

		String full_scope = buildInCriteriaGUIDs(Arrays.asList(security_domains));
		String searchScope;
		// Ordering is added only when both the attribute and the direction are given; the result
		// is the domain criteria, a table separator, the sort expression, a space and the
		// direction.
		if(null != sortAttr && null != sortAscending){
			if(sortAttr.contains("")){
				searchScope = sortAttr;
			} else{
				searchScope = new StringBuilder(strings[46]).append(sortAttr).toString();
			}
			searchScope = new StringBuilder(String.valueOf(full_scope)).append(strings[9])
			.append(searchScope).append(" ").append(sortAscending).toString();
		} else{
			searchScope = full_scope;
		}
		// startOffset is handed to the parent's searchCaseIns together with sizeLimit to page
		// through results.
		return searchCaseIns(filter, sizeLimit, searchScope, null, startOffset); 
		
	}

	
	/**
	 * Returns the agents linked to the given group.
	*/
	@Override
	public Collection<Agent> searchAgentsByGroupId(GUID groupId) {
		// Needs agentGroupLinkAccess to be set; a group with no links returns an empty list
		// without querying agents.
		Collection<AgentGroupLink> links = agentGroupLinkAccess.searchLinksByGroupId(groupId);
                
        if (links.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The agent ids of the links become a selection clause used as the search criteria.
		StringBuffer buffer = buildLinkIdList(links);
		Collection<Agent> agents = search(Filter.empty(),
                		0, buffer.toString());
		
		return agents;
	}
	
	/**
	 * Runs the same steps as searchAgentsByGroupId.
	 */
	public Collection<Agent> searchAgentsByGroups(GUID groupId) {
		Collection<AgentGroupLink> links = agentGroupLinkAccess.searchLinksByGroupId(groupId);
		        
        if (links.isEmpty()) {
			return Collections.emptyList();
		}
		
		StringBuffer buffer = buildLinkIdList(links);
		Collection<Agent> agents = search(Filter.empty(),
		                		0, buffer.toString());
	
		return agents;
	}
	
	/* Searches the agents visible in the caller's security domains,
	 * restricted to the agents linked to the given groups.
	 */
	@Override
	public Collection<Agent> searchAccessibleAgentsByGroups(Collection<GUID> groupId, 
									Filter filter, GUID sid, 
									String scope,
									int startOffset,
									String sortAttr,
									String sortAscending) {
		Collection<Agent> agents;

		Collection<AgentGroupLink> links = null;

        // Looks up visible domains with a different table entry than count and the paged search
        // use.
        GUID[] security_domains =
                getVisibleSecurityDomains(strings[21], sid, Filter.empty(), scope);

        // Both a null and an empty domain array end the search with an empty list.
        if (security_domains == null || security_domains.length == 0)
            return Collections.emptyList();

        String full_scope = buildInCriteriaGUIDs(Arrays.asList(security_domains));
        StringBuffer criteria = new StringBuffer(full_scope);

        // Links are fetched only for a non-empty group collection; otherwise links stays null.
        if (null != groupId && groupId.size() > 0)
        links = agentGroupLinkAccess.searchLinksByGroups(groupId);

        // With no links the filter is ANDed with an equality to false on a table column; with
        // links, a selection of the linked agent ids is appended to the domain criteria instead.
        if (links == null || links.size() == 0) {
        	filter = Filter.and(filter, Filter.equal(strings[32], false));
        } else {
        	criteria.append(strings[49]);
        	criteria.append(splitInSelection(strings[37], new ArrayList<AgentGroupLink>(links))
        			+ "");
        }
		
		String searchScope;
		// Unlike the paged search, the ordering here is appended to the same criteria buffer as
		// the domain and link selection.
		if(null != sortAttr && null != sortAscending){
			if(sortAttr.contains("")){
				searchScope = sortAttr;
			} else{
				searchScope = new StringBuilder(strings[1]).append(sortAttr).toString();
			}
			criteria.append(new StringBuilder(strings[51]).append(searchScope).append(" ").append(sortAscending).toString());
		}
		agents = search(filter, startOffset, criteria.toString());
		return agents;	
	}

    /**
     * Builds a string buffer containing the selection of the agent IDs of the given links
     *
     * @param links a collection of AgentGroupLink objects
     * @return a string buffer containing the selection of the agent IDs of the links
     */
    private StringBuffer buildLinkIdList(Collection<AgentGroupLink> links) {
        // Copies into an ArrayList because splitInSelection takes an ArrayList and slices it with
        // subList.
        ArrayList<AgentGroupLink> selectList = new ArrayList<AgentGroupLink>(links);
        StringBuffer buffer = new StringBuffer(new StringBuilder(strings[50]).append(splitInSelection(strings[14],
                selectList)).toString());
        return buffer;
	}
	/**
	 * Emits the ids in groups of at most 750, each group opened by the label and closed by a table
	 * fragment, with a connector between groups; 1600 links give slices 0 to 750, 750 to 1500 and
	 * 1500 to 1600. A null or empty list yields null, which every caller avoids by checking for
	 * links first.
	 */
	protected String splitInSelection(String selLabel, ArrayList<AgentGroupLink> selectList) {

		if (selectList != null && selectList.size() > 0) {
			int cols = 750;  // maximum number of IDs in one selection
			int subListRowCount = 0;
			int startIndex = 0;
			int endIndex = 0;
			int totalRows = selectList.size();
			StringBuilder buffer = new StringBuilder();
			do {
				buffer.append(new StringBuilder(String.valueOf(selLabel)).append(strings[30]).toString());

				// A full slice of 750 is taken while at least 750 rows remain; otherwise the slice
				// takes exactly the remainder.
				subListRowCount = totalRows / cols;
				if (subListRowCount > 0) {
					endIndex += cols;
				} else {
					endIndex += totalRows;
				}
				List<AgentGroupLink> subList = selectList.subList(startIndex, endIndex);

				buffer.append("");
				int subListObjectCount = 0;
				for (AgentGroupLink selectedGUID : subList) {
					buffer.append(new StringBuilder("").append(selectedGUID.getAgentId().toString()).append("").toString());
					subListObjectCount++;

					if (subListObjectCount < subList.size()) {
						buffer.append("");
					}
				}

				buffer.append(strings[44]);
				startIndex = endIndex;
				// The count drops by a full 750 even after a short slice, so it goes to zero or
				// below and the loop stops; the connector is added only while rows remain.
				totalRows -= cols;
				if (totalRows > 0) {
					buffer.append(strings[28]);
				}
			} while (totalRows > 0);

			return buffer.toString();
		}

		return null;
	}
	
	
	/**
     * Eliminate any duplicates that might be in the list. If we get more than one agent with
     * the same unique ID, that's good enough for us.
     */
    private Collection<Agent> distinctAgents(Collection<Agent> agents)
    {
        // Scans the kept agents for each input, so the cost grows with the square of the count;
        // the first agent seen for each id is kept, in input order.
        Collection<Agent> results = new ArrayList<Agent>();

        for(Agent agent : agents)
        {
            boolean insert = true;
            for(Agent u : results)
            {
                if(agent.getId().equals(u.getId()))
                {
                    insert = false;
                    break;
                }
            }
            if(insert)
            {
                results.add(agent);
            }
        }

        return results;
    }	

	/**
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getDuplicateObjectMessageKey()
	 */
	@Override
	protected String getDuplicateObjectMessageKey() {
		// Supplies the message key the parent uses for its duplicate-object errors; the next three
		// methods do the same for concurrent updates, objects in use and missing data.
		return strings[8];
	}
	
	/**
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getConcurrentUpdateMessageKey()
	 */
	@Override
	protected String getConcurrentUpdateMessageKey() {
		return strings[24];
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getObjectInUseMessageKey()
	 */
	@Override
	protected String getObjectInUseMessageKey() {
		return strings[6];
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql#getDataNotFoundMessageKey()
	 */
	@Override
	protected String getDataNotFoundMessageKey() {
		return strings[4];
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#lookupByHostId(com.rsa.common.GUID)
	 */
	@Override
	public Agent lookupByHostId(GUID hostId) {
		Agent agent = null; 
		// hostId must be non-null; unlike the other lookups, no match returns null rather than
		// throwing, and several matches return the first.
		Collection<Agent> results = search(Filter.equal(strings[19], hostId.getId()), 0);
		if (!results.isEmpty()) {
			agent = results.iterator().next();
		} 
		return agent;
	}
	
	// Sets the access object used to look up agent group links.
	public void setAgentGroupLinkAccess(
			AgentGroupLinkAccess agentGroupLinkAccess) {
		this.agentGroupLinkAccess = agentGroupLinkAccess;
	}

	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#searchAgentsByProfileId(com.rsa.common.GUID)
	 */
	@Override
	public Collection<Agent> searchAgentsByProfileId(GUID pId) 
	{
		// Goes through search(Filter), so profile results are deduplicated by id.
		Filter filter = Filter.equal(strings[23], pId.getId());
		return search(filter);
	}
	
	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#countRadiusProfiles()
	 */
	@Override
	public int countRadiusProfiles() 
	{
		// Counts with an empty filter and no domain scope, using a fixed table criteria string.
		return count(Filter.empty(), null, strings[48]);
	}
	
	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#isAgentAttachedToRadiusServer(com.rsa.common.GUID)
	 */
	@Override
	public boolean isAgentAttachedToRadiusServer(GUID gid) {
		try
		{
			// Answers true only for a non-empty string; zero or several rows raise
			// IncorrectResultSizeDataAccessException and count as not attached.
			String agentId = getJdbcTemplate().queryForObject(strings[52],
					new Object[] {gid.getId()}, String.class);
			return !StringUtils.isEmpty(agentId);
		}
		catch (IncorrectResultSizeDataAccessException e)
		{
			return false;
		}
		catch (DataAccessException e) {
			if (logger.isEnabled(Level.ERROR))
				logger.log(Level.ERROR, strings[41]+gid, e);
			throw new UnexpectedDataStoreException(e);
		}
	}
	
	/**
	 * @see com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess#countRBAEnabledAgents()
	 */
	@Override
	public int countRBAEnabledAgents() 
	{
		String query = strings[42];
		try
		{
			// Failures are logged without their cause and then wrapped as a data store failure.
			int count = getJdbcTemplate().queryForInt(query);
			return count;		
		}
		catch (DataAccessException e) {
			if (logger.isEnabled(Level.ERROR))
				logger.log(Level.ERROR, strings[45]);
			throw new UnexpectedDataStoreException(e);
		}
	}

	/**
	 * This method returns the number of agent instances.
	 * @return the  agent instance count
	 * @throws InvalidArgumentException
	 * @throws InsufficientPrivilegeException
	 * @throws DataNotFoundException
	 */
	@Override
	public int getAgentInstanceCount()  		
								throws InvalidArgumentException,
				   						InsufficientPrivilegeException,
				   						DataNotFoundException
	{

		   
			String query = strings[43];
			int count;			
			try
			{
				// Runs the fixed table query and returns its integer result; failures are logged
				// and wrapped just as in countRBAEnabledAgents.
				count = getJdbcTemplate().queryForInt(query);
				return count; 
			}
			catch (DataAccessException e) {
				if (logger.isEnabled(Level.ERROR))
	               logger.log(Level.ERROR, strings[29]);
				throw new UnexpectedDataStoreException(e);
				
				}
	}


	/**
	 * Every SQL fragment, column name and message key in the class is read from this array by
	 * index, so its order must match the static initialiser's output.
	 */
	private static final String[] strings;
	/**
	 * Injected through setAgentGroupLinkAccess; every group-based search dereferences it.
	 */
	private AgentGroupLinkAccess agentGroupLinkAccess;
	static 
	{
		// Fills 53 slots by walking packed text in which each entry is a length character followed
		// by that many encoded characters; the first source is decoded with key 37 and the second
		// with key 12, and the array is published only after the second source is used up.
		String[] strs = new String[53];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '#';
		int offset = -1;
		outer: while (true) {
			int key = 37;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				String decoded = xorDecode(key, toXorChars(chunk));
				switch (stage) {
				case 0:
					strs[count++] = decoded;
					// In the second pass, more data reads the next length and breaks out of the
					// switch, so the inner loop decodes it with key 12; at the end the array is
					// published and both loops exit.
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						break;
					}
					strings = strs;
					break outer;
				default:
					strs[count++] = decoded;
					// In the first pass, more data restarts the outer loop with key 37; at the end
					// the state is reset to the second source and control falls through to key 12.
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						continue outer;
					}
					packed = "";
					packedLength = ""
							.length();
					chunkLength = '\n';
					offset = -1;
					break;
				}
				key = 12;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	private static Exception passThrough(Exception t) {
		return t;
	}

	/**
	 * A one-character chunk gets an extra XOR with 0x30 before xorDecode; a zero-length chunk
	 * would throw ArrayIndexOutOfBoundsException on chars[0].
	 */
	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();

		// single-character strings get an extra mask
		if (chars.length < 2)
			chars[0] ^= 0x30;

		return chars;
	}

	/**
	 * Each character is XORed in place with the key combined with a mask chosen by its position
	 * modulo seven, so position 8 uses the same mask as position 1.
	 */
	private static String xorDecode(int key, char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			int mask;

			// the mask cycles through seven values by position
			switch (i % 7) {
			case 0:
				mask = 68;
				break;
			case 1:
				mask = 7;
				break;
			case 2:
				mask = 104;
				break;
			case 3:
				mask = 91;
				break;
			case 4:
				mask = 70;
				break;
			case 5:
				mask = 89;
				break;
			default:
				mask = 48;
				break;
			}

			chars[i] ^= (key ^ mask);
		}

		// convert to string
		String str = new String(chars);

		// Interning makes equal decoded strings share one pooled instance.
		str = str.intern();
		return str;
	}
}
