package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.ListAgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * This command will return a list of ListAgentDTOs corresponding to the Agents
 * matching the supplied filter; supports paging by allowing the total number of
 * records to return along with the index of the first result to return to be
 * supplied
 * 
 * 
 */
public final class PagedSearchAgentsCommand
		extends
		com.rsa.command.TargetableCommand {

	// Serializable ID.
	private static final long serialVersionUID = 1479401787432531627L;

	/**
	 * Filter to control which Agent objects are returned.
	 */
	private com.rsa.common.search.Filter filter = com.rsa.common.search.Filter
			.empty();

	/**
	 * Result limit.
	 */
	private int limit = 0;

	/**
	 * The search base to use when applying <code>filter</code>.
	 */
	private java.lang.String searchBase;

	/**
	 * The search scope to use when applying <code>filter</code>.
	 */
	private java.lang.String searchScope;

	/**
	 * First result
	 */
	private int firstResult = 0;

	/**
	 * Total number of Agents
	 */
	private int total = 0;

	/**
	 * Sort Order
	 */
	private String sortOrder = "";

	/**
	 * The name of the field to sort on
	 */
	private String sortFieldName = null;

	private ListAgentDTO[] agentDTOs;

	/**
	 * Sets the filter which will be used to search for Agent objects.
	 * 
	 * @param filter
	 *            the filter which will be used to obtain Agent objects
	 */
	public void setFilter(com.rsa.common.search.Filter filter) {
		this.filter = filter;
	}

	/**
	 * Gets the filter which must be matched by returned Agent objects.
	 * 
	 * @return the filter which must be matched by returned Agent objects
	 */
	public com.rsa.common.search.Filter getFilter() {
		return this.filter;
	}

	/**
	 * Sets the maximum number of Agent objects to return in a query.
	 * 
	 * @param limit
	 *            the maximum number of Agent objects to return
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * Gets the maximum number of Agent objects to return in a query.
	 * 
	 * @return the maximum number of Agent objects to return in a query
	 */
	public int getLimit() {
		return this.limit;
	}

	/**
	 * Sets the search scope to use when performing query for Agent objects.
	 * 
	 * @param searchScope
	 *            the search scope to use when performing query for Agent
	 *            objects
	 */
	public void setSearchScope(java.lang.String searchScope) {
		this.searchScope = searchScope;
	}

	/**
	 * Gets the search scope to use when performing query for Agent objects.
	 * 
	 * @return the search scope to use when performing query for Agent objects
	 */
	public java.lang.String getSearchScope() {
		return this.searchScope;
	}

	/**
	 * Sets the search base to use where performing query for Agent objects.
	 * 
	 * @param searchBase
	 *            the search base to use where performing query for Agent
	 *            objects
	 */
	public void setSearchBase(java.lang.String searchBase) {
		this.searchBase = searchBase;
	}

	/**
	 * Gets the search base to use where performing query for Agent objects.
	 * 
	 * @return the search base to use where performing query for Agent objects
	 */
	public java.lang.String getSearchBase() {
		return this.searchBase;
	}

	/**
	 * Sets the first result index.
	 * 
	 * @param firstResult
	 *            the index of the first result to return
	 */
	public void setFirstResult(int firstResult) {
		this.firstResult = firstResult;
	}

	/**
	 * Gets the first result index.
	 * 
	 * @return the first result index.
	 */
	public int getFirstResult() {
		return this.firstResult;
	}

	/**
	 * Gets sort order.
	 * 
	 * @return the sortOrder
	 */
	public String getSortOrder() {
		return sortOrder;
	}

	/**
	 * Sets sort order.
	 * 
	 * @param sortOrder
	 *            the sortOrder to set
	 */
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * Gets sort field name.
	 * 
	 * @return the sortFieldName
	 */
	public String getSortFieldName() {
		return sortFieldName;
	}

	/**
	 * Sets sort Field name.
	 * 
	 * @param sortFieldName
	 *            the sortFieldName to set
	 */
	public void setSortFieldName(String sortFieldName) {
		this.sortFieldName = sortFieldName;
	}

	/**
	 * Create a paged search agents command
	 * 
	 * @param filter
	 *            filter for queried agents
	 * @param searchScope
	 *            scope of search
	 * @param searchBase
	 *            attribute to start search with
	 * @param limit
	 *            maximum number of entities to return
	 */
	public PagedSearchAgentsCommand(com.rsa.common.search.Filter filter,
			java.lang.String searchScope, java.lang.String searchBase,
			int limit) {
		super();

		// set properties
		this.setFilter(filter);
		this.setSearchScope(searchScope);
		this.setSearchBase(searchBase);
		this.setLimit(limit);
		this.setFirstResult(0);
	}

	/**
	 * Create a paged search agents command
	 * 
	 * @param filter
	 *            filter for queried agents
	 * @param searchScope
	 *            scope of search
	 * @param searchBase
	 *            attribute to start search with
	 * @param limit
	 *            maximum number of entities to return
	 * @param firstResult
	 *            the first result to return
	 */
	public PagedSearchAgentsCommand(com.rsa.common.search.Filter filter,
			java.lang.String searchScope, java.lang.String searchBase,
			int limit, int firstResult) {
		super();

		// set properties
		this.setFilter(filter);
		this.setSearchScope(searchScope);
		this.setSearchBase(searchBase);
		this.setLimit(limit);
		this.setFirstResult(firstResult);
	}

	/**
	 * Create a paged search agents command
	 * 
	 * @param filter
	 *            filter for queried agents
	 * @param searchScope
	 *            scope of search
	 * @param searchBase
	 *            attribute to start search with
	 * @param limit
	 *            maximum number of entities to return
	 * @param firstResult
	 *            the first result to return
	 * @param sortFieldName
	 *            name of column used for sorting
	 * @param sortOrder
	 *            defines the sort order i.e."" or "desc"
	 */
	public PagedSearchAgentsCommand(com.rsa.common.search.Filter filter,
			java.lang.String searchScope, java.lang.String searchBase,
			int limit, int firstResult, String sortFieldName, String sortOrder) {
		super();

		// set properties
		this.setFilter(filter);
		this.setSearchScope(searchScope);
		this.setSearchBase(searchBase);
		this.setLimit(limit);
		this.setFirstResult(firstResult);
		this.setSortFieldName(sortFieldName);
		this.setSortOrder(sortOrder);
	}

	/**
	 * Default constructor. All command fields will be assigned default values.
	 */
	public PagedSearchAgentsCommand() {
		super();
	}

	/**
	 * Executes search for Agent objects using the filter, search scope, search
	 * base, and limit defined for this command.
	 */
	@Override
	protected void performExecute()
			throws InsufficientPrivilegeException,
			DataNotFoundException,
			InvalidArgumentException {
		Executive.execute(this);
	} // execute

	private static final class Executive {

		private static final String[] decodedStrings;

		/**
		 * Protected constructor.
		 */
		protected Executive() {
			super();
		}

		/**
		 * Resolves the name of the given security domain, using fixed
		 * fallback values when the id is missing or unknown.
		 */
		private static String securityDomainNameOf(
				SecurityDomainAdministration adminBean, GUID securityDomainId) {
			String securityDomainName = new String("");
			if (securityDomainId != null) {
				try {
					securityDomainName = adminBean
							.getSecurityDomainName(securityDomainId);
				} catch (com.rsa.common.DataNotFoundException sdNotFoundException) {
					securityDomainName = decodedStrings[0];
				}
			} else {
				securityDomainName = decodedStrings[2];
			}
			return securityDomainName;
		}

		/**
		 * Executes this command. Fills the command's array of ListAgentDTOs
		 * with the Agents matching the search criteria including filter,
		 * firstResult and limit.
		 */
		public static void execute(PagedSearchAgentsCommand command)
				throws InsufficientPrivilegeException, DataNotFoundException,
				InvalidArgumentException {
			try {
				AgentLocator agentLocatorService = (AgentLocator) ComponentUtils
						.getBean(decodedStrings[4]);

				int count = 0;

				// the total is counted again when unknown or when the first page is requested
				boolean getCountFromDatabase = (command.total == 0 || command.firstResult == 0) ? true
						: false;

				int[] agentCounts = new int[1];
				if (getCountFromDatabase) {
					agentCounts[0] = agentLocatorService.count(
							command.filter, command.getSearchBase(),
							command.getSearchScope(), null);
					command.total = agentCounts[0];
				}
				count = command.total;

				if (count == 0) {
					command.agentDTOs = new ListAgentDTO[0];
					return;
				}

				Agent[] agents = agentLocatorService.searchAgents(
						command.getFilter(), command.getSearchBase(),
						command.getSearchScope(), command.getLimit(),
						command.firstResult, command.sortFieldName,
						command.sortOrder);
				command.agentDTOs = new ListAgentDTO[agents.length];
				ListAgentDTO agentDTO;

				final SecurityDomainAdministration securityDomainsBean = (SecurityDomainAdministration) ComponentUtils
						.getBean(decodedStrings[3]);
				GUID securityDomainId;

				for (int i = 0; i < agents.length; i++) {
					agentDTO = Converter.convertToListAgentDTO(agents[i]);
					command.agentDTOs[i] = agentDTO;
					securityDomainId = agents[i].getSecurityDomainId();

					agentDTO.setSecurityDomainName(securityDomainNameOf(
							securityDomainsBean, securityDomainId));
				}
			} catch (com.rsa.common.InsufficientPrivilegeException insufficientPrivilegeException) {
				throw new InsufficientPrivilegeException(
						insufficientPrivilegeException);
			} catch (com.rsa.common.DataNotFoundException dataNotFoundException) {
				throw new DataNotFoundException(dataNotFoundException);
			} catch (com.rsa.common.InvalidArgumentException invalidArgumentException) {
				throw new InvalidArgumentException(
						invalidArgumentException.getMessage(),
						decodedStrings[1], null);
			}
		} // execute method

		static {
			final String[] strings = new String[5];

			String unifiedString = "";

			int temp_decodedStringsIndex = 0;

			int k = unifiedString.length();
			char temp_unifiedStringCharAt = 9;
			int stringOffset = -1;
			// two packed tables are decoded in turn, each with its own key
			outer: while (true) {
				int magicGET = 113;
				stringOffset++;

				String tempDecodedString = unifiedString.substring(stringOffset,
						stringOffset + temp_unifiedStringCharAt);

				int exceptionChain = -1;
				while (true) {
					tempDecodedString = decodeString(magicGET,
							toXorCharArray(tempDecodedString));
					switch (exceptionChain) {
					case 0:
						strings[temp_decodedStringsIndex++] = tempDecodedString;
						if ((stringOffset += temp_unifiedStringCharAt) < k) {
							temp_unifiedStringCharAt = unifiedString
									.charAt(stringOffset);
							break;
						}
						break outer;
					default:
						strings[temp_decodedStringsIndex++] = tempDecodedString;
						if ((stringOffset += temp_unifiedStringCharAt) < k) {
							temp_unifiedStringCharAt = unifiedString
									.charAt(stringOffset);
							continue outer;
						}
						unifiedString = "";
						k = unifiedString.length();
						temp_unifiedStringCharAt = '\u001c';
						stringOffset = -1;
						break;
					} // switch
					magicGET = 34;
					stringOffset++;
					tempDecodedString = unifiedString.substring(stringOffset,
							stringOffset + temp_unifiedStringCharAt);
					exceptionChain = 0;
				} // while
			} // while (true)

			decodedStrings = strings;
		} // static

		private static char[] toXorCharArray(final String string) {
			char[] mutableChars = string.toCharArray();

			if (mutableChars.length < 2) {
				mutableChars[0] ^= 0x2e;
			}
			return mutableChars;
		}

		private static String decodeString(final int magicNumber,
				final char[] unifiedCharArray) {
			final char XOR_MASK = (char) magicNumber;

			char[] result = unifiedCharArray;

			char magicChar;
			for (int i = 0, k = unifiedCharArray.length; i < k; i++) {
				magicChar = XOR_MASK;
				switch (i % 7) {

				case 0:
					magicChar ^= 113;

					break;

				case 1:
					magicChar ^= 116;

					break;

				case 2:
					magicChar ^= 9;

					break;

				case 3:
					magicChar ^= 86;

					break;

				case 4:
					magicChar ^= 11;

					break;

				case 5:
					magicChar ^= 82;

					break;

				case 6:
					magicChar ^= 46;

					break;

				} // switch
				result[i] ^= magicChar;
			} // for
			return new String(result).intern();
		} // decodeString

	} // inner class

	/**
	 * @return the agentDTOs
	 */
	public ListAgentDTO[] getAgents() {
		return agentDTOs;
	}

	/**
	 * @param agentDTOs the agentDTOs to set
	 */
	public void setAgents(ListAgentDTO[] agentDTOs) {
		this.agentDTOs = agentDTOs;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
		this.filter = com.rsa.common.search.Filter.empty();
		this.limit = 0;
		this.agentDTOs = null;
		this.firstResult = 0;
		this.sortFieldName = null;
		this.sortOrder = null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean isReadyToCallExecute() {
		if (this.sortFieldName != null
				&& !this.validateSortFieldName(this.sortFieldName)) {
			this.sortFieldName = "host.name";
		}
		if (!StringUtils.trimToEmpty(this.sortOrder).equalsIgnoreCase("")
				&& !StringUtils.trimToEmpty(this.sortOrder).equalsIgnoreCase(
						"desc")) {
			return false;
		}
		if (this.filter == null || this.limit < 0 || this.firstResult < 0) {
			return false;
		}
		return true;
	}

	/** Checks whether the given name is one of the sortable agent fields. */
	private boolean validateSortFieldName(String sortFieldName) {
		if (null == sortFieldName) {
			return true;
		}

		final String[] AGENT_FIELDS = new String[] { "host.name",
				"host.primaryIpAddress", "clientType",
				"enabled", "notes",
				"securityDomainId" };
		for (String field : AGENT_FIELDS) {
			if (field.equalsIgnoreCase(sortFieldName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void copyResult(com.rsa.command.TargetableCommand command) {
		PagedSearchAgentsCommand ds = ((PagedSearchAgentsCommand) command);
		// copy Agents
		this.agentDTOs = ds.agentDTOs;
		this.total = ds.total;

	} // copyResult method

	/**
	 * Gets the category for the automation manager.
	 * 
	 * @return -- see
	 *         {@link com.rsa.command.Command#getCmdCategory()
	 *         Command.getCmdCategory}.
	 */
	@Override
	protected byte getCmdCategory() {
		return 66;
	}

	/**
	 * Gets the transaction option for the command.
	 * 
	 * @return -- see {@link com.rsa.command.Command#getTxOption()
	 *         Command.getTxOption}.
	 */
	@Override
	protected byte getTxOption() {
		return 0;
	}

	/**
	 * Gets the total number of records.
	 * 
	 * @return total number of records
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * Sets total number of records.
	 * 
	 * @param total
	 */
	public void setTotal(int total) {
		this.total = total;
	}

}
