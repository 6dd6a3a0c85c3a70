package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Search for the tokens in the database.
 * 
 */
public final class PagedSearchTokensCommand extends TargetableCommand
{
	static final long serialVersionUID = 7877465944166889565l;

	private ListTokenDTO[] tokenDTOs = null;
	private Filter filter = Filter.empty();
	private int limit = 0;
	private boolean isAssigned;
	private String searchBase = null;
	private String searchScope = null;
	private int firstResult = 0;
	private int total = 0;
	private String sortOrder="";
	private String sortFieldName = null;	
	private boolean retrieveAll=false; // Whether to retrieve all agents or not..
	
	/**
	 * Constructor
	 */
	public PagedSearchTokensCommand()
	{

	}

	public PagedSearchTokensCommand(Filter filter, int limit)
	{
		setFilter(filter);
		setLimit(limit);
	}

	public PagedSearchTokensCommand(Filter filter, String searchBase,
			String searchScope, int limit)
	{
		setFilter(filter);
		setLimit(limit);

		setSearchBase(searchBase);
		setSearchScope(searchScope);
	}

	public PagedSearchTokensCommand(Filter filter, String searchBase,
			String searchScope, int limit, boolean isAssigned)
	{
		setFilter(filter);
		setLimit(limit);
		setAssigned(isAssigned);
		setSearchBase(searchBase);
		setSearchScope(searchScope);
	}

	public PagedSearchTokensCommand(Filter filter, int limit, boolean isAssigned)
	{
		setFilter(filter);
		setLimit(limit);
		setAssigned(isAssigned);
	}

	public PagedSearchTokensCommand(Filter filter, String searchBase,
			String searchScope, int limit, int firstResult, boolean isAssigned)
	{
		setFilter(filter);
		setLimit(limit);
		setFirstResult(firstResult);
		setAssigned(isAssigned);
		setSearchBase(searchBase);
		setSearchScope(searchScope);
	}

	/** {@inheritDoc} */
	@Override
	protected byte getCmdCategory()
	{
		return 66;
	}

	/** {@inheritDoc} */
	@Override
	protected byte getTxOption()
	{
		return 0;
	}
	/** {@inheritDoc} */
	@Override
	public void execute() throws InsufficientPrivilegeException,
			InvalidArgumentException, DataNotFoundException, CommandException,
			SystemException
	{
		tokenDTOs = null;
		super.execute();
	}

	/** {@inheritDoc} */
	@Override
	public void execute(CommandTarget target)
			throws InsufficientPrivilegeException, InvalidArgumentException,
			DataNotFoundException, CommandException, SystemException
	{
		tokenDTOs = null;
		super.execute(target);
	}
	
	/** {@inheritDoc} */
	@Override
	protected void performExecute() throws InsufficientPrivilegeException,
			InvalidArgumentException, DataNotFoundException
	{
		Executive.execute(this);
	}

	/** {@inheritDoc} */
	@Override
	protected void copyResult(TargetableCommand command)
	{
		final PagedSearchTokensCommand cmd = ((PagedSearchTokensCommand)command);
		setListSecurIDTokens(cmd.getListSecurIDTokens());
		setTotal(cmd.getTotal());
	}

	/** {@inheritDoc} */
	@Override
	protected boolean isReadyToCallExecute()
	{
		//
		// If the sortFieldName wasn't found, fall back to "serialNumber"
		//
		
		if(sortFieldName != null && !validateSortFieldName(sortFieldName))
		{
			sortFieldName = "serialNumber";
		}
		

		if(!StringUtils.trimToEmpty(sortOrder).equalsIgnoreCase("") && 
				!StringUtils.trimToEmpty(sortOrder).equalsIgnoreCase("desc"))
			return false;			     // Invalid sort order! (Null string will be understood as Ascending order)
		
		
		return filter != null && limit >= 0 && firstResult >= 0;
	}

	/**
	 * Validates whether the given sortfield named is a valid token field.
	 * @param sortField
	 * @return boolean
	 */
	private boolean validateSortFieldName(String sortField)
	{
		if(sortField == null) return true;
		
		final String[] tokenFields = { "enabled", "ctkipCapable",
				"assignedBy",  "tokenShutdownDate", 
				"importedBy", "importedOn",
				"lastExportedBy", "tokenRuntime.lastLoginDate", 
				"lastUpdatedBy", "lastUpdatedOn" ,
				"tokenLost", "lastUpdatedBy", 
				"lastUpdatedOn", "principalId",
				"replacedByToken", "pinType", 
				"tokenType", "softTokenDeviceTypeId",
				"softidDeployed", "seedLength",
				"serialNumber", "softTokenDeviceTypeId",
				"replacedByToken", "securityDomainId"};
		
		for(String field : tokenFields)
		{
			if(field.equalsIgnoreCase(sortField))
				return true;
		}
		
		return false;
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void reset()
	{
		this.tokenDTOs = null;
		this.filter = Filter.empty();
		this.limit = 0;
		this.isAssigned = false;
		this.searchBase = null;
		this.searchScope = null;
		this.firstResult = 0;
		this.total = 0;
		this.sortOrder = "";
		this.sortFieldName = null;
		this.retrieveAll = false;
	}

	/**
	 * @return the maximum records.
	 */
	public int getLimit()
	{
		return limit;
	}

	/**
	 * Sets the maximum records.
	 * 
	 * @param limit
	 *            the maximum records.
	 */
	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	/**
	 * @return Returns the tokens.
	 */
	public ListTokenDTO[] getListSecurIDTokens()
	{
		return tokenDTOs;
	}

	/**
	 * @param lstSecurIDTokensDTOs
	 *            The tokens to set.
	 */
	public void setListSecurIDTokens(ListTokenDTO[] lstSecurIDTokensDTOs)
	{
		this.tokenDTOs = lstSecurIDTokensDTOs;
	}

	/**
	 * @return Returns the filter.
	 */
	public Filter getFilter()
	{
		return filter;
	}

	/**
	 * @param filter
	 *            The filter to set.
	 */
	public void setFilter(Filter filter)
	{
		this.filter = filter;
	}

	/**
	 * @return Returns the isAssigned.
	 */
	public boolean isAssigned()
	{
		return isAssigned;
	}

	/**
	 * @param isAssigned
	 *            The isAssigned to set.
	 */
	public void setAssigned(boolean isAssigned)
	{
		this.isAssigned = isAssigned;
	}

	/**
	 * Returns the search base.
	 * 
	 * @return the search base.
	 */
	public String getSearchBase()
	{
		return searchBase;
	}

	/**
	 * Sets the search base.
	 * 
	 * @param searchBase
	 *            the search base.
	 */
	public void setSearchBase(String searchBase)
	{
		this.searchBase = searchBase;
	}

	/**
	 * Returns the search scope.
	 * 
	 * @return the search scope.
	 */
	public String getSearchScope()
	{
		return searchScope;
	}

	/**
	 * Sets the search scope.
	 * 
	 * @param searchScope
	 *            the search scope.
	 */
	public void setSearchScope(String searchScope)
	{
		this.searchScope = searchScope;
	}
	/**
	 * @param firstResult The firstResult to set.
	 */
	public void setFirstResult(int firstResult)
	{
		this.firstResult = firstResult;
	}

	/**
	 * @return Returns the firstResult.
	 */
	public int getFirstResult()
	{
		return firstResult;
	}

	/**
	 * @return Returns the sortOrder.
	 */
	public String getSortOrder()
	{
		return sortOrder;
	}

	/**
	 * @param sortOrder The sortOrder to set.
	 */
	public void setSortOrder(String sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public String getSortFieldName()
	{
		return sortFieldName;
	}

	/**
	 * @param sortFieldName
	 */
	public void setSortFieldName(String sortFieldName)
	{
		this.sortFieldName = sortFieldName;
	}

	/**
	 * @return total
	 */
	public int getTotal()
	{
		return total;
	}
	
	/**
	 * @param total
	 */
	public void setTotal(int total)
	{
		this.total = total;
	}

	/**
	 * @return property indicating whether the tokens of all agents
	 * are to be retrieved
	 */
	public boolean isRetrieveAllAgents()
	{
		return retrieveAll;
	}

	/**
	 * Sets whether the tokens of all agents are to be retrieved from the database
	 * @param retrieveAll  true to retrieve the tokens of all agents; false to restrict them by isAssigned().
	 */
	public void setRetrieveAllAgents(boolean retrieveAll)
	{
		this.retrieveAll = retrieveAll;
	}

	private static final class Executive {

		private static final String[] STRINGS;

		// Unpacks the encoded string table: the first packed string with key 4, the second with key 6
		static
		{
			String[] decoded = new String[5];
			int count = 0;
			String packed = "";
			int packedLength = "".length();
			char partLength = '\u0013';
			int offset = -1;
			nextPart:
			while (true)
			{
				int key = 4;
				offset++;
				String part = packed.substring(offset, offset + partLength);
				int pass = -1;
				while (true)
				{
					String value = decode(key, toChars(part));
					switch (pass)
					{
						case 0:
							decoded[count++] = value;
							if ((offset += partLength) < packedLength)
							{
								partLength = packed.charAt(offset);
								break;
							}
							STRINGS = decoded;
							break nextPart;
						default:
							decoded[count++] = value;
							if ((offset += partLength) < packedLength)
							{
								partLength = packed.charAt(offset);
								continue nextPart;
							}
							packed = "";
							packedLength = "".length();
							partLength = '\u000b';
							offset = -1;
							break;
					}
					key = 6;
					offset++;
					part = packed.substring(offset, offset + partLength);
					pass = 0;
				}
			}
		}

		private static char[] toChars(String s)
		{
			char[] chars = s.toCharArray();
			if (chars.length < 2)
			{
				chars[0] ^= 0x39;
			}
			return chars;
		}

		private static String decode(int key, char[] chars)
		{
			for (int i = 0; i < chars.length; i++)
			{
				int mask;
				switch (i % 7)
				{
					case 0:
						mask = 80;
						break;
					case 1:
						mask = 107;
						break;
					case 2:
						mask = 7;
						break;
					case 3:
						mask = 56;
						break;
					case 4:
						mask = 53;
						break;
					case 5:
						mask = 101;
						break;
					default:
						mask = 57;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}

		public static void execute(PagedSearchTokensCommand command)
				throws InsufficientPrivilegeException,
				InvalidArgumentException, DataNotFoundException
			{
				try
				{
					final TokenAdministration tokenAdministration = 
						(TokenAdministration)ComponentUtils.getBean(STRINGS[0]);

					// Narrow the filter according to the retrieve-all and assigned options
					if(command.isRetrieveAllAgents())
					{
						Filter retrieveAllFilter = Filter.or(
										Filter.equal(STRINGS[3],(String)null),
										Filter.present(STRINGS[2]));
						
						command.filter = Filter.and(command.filter,retrieveAllFilter);
					}
					else if(command.isAssigned)
					{
						command.filter = Filter.and(command.filter,Filter.present(STRINGS[2]));
					}
					else
					{
						command.filter = Filter.and(command.filter,Filter.equal(STRINGS[2],(String)null));	
					}

					// Count again unless a total is known and a later page is requested
					if (command.total == 0 || command.firstResult == 0)
					{
						command.total = tokenAdministration
								.count(command.filter, command.searchBase, command.searchScope);
					}

					if (command.total != 0)
					{
						final Token[] tokens = tokenAdministration
								.searchToken(command.filter, command.searchBase,
										command.searchScope, command.limit,
										command.firstResult, command.sortFieldName,
										command.sortOrder);
						
						command.tokenDTOs = new ListTokenDTO[tokens.length];

						for (int i = 0; i < command.tokenDTOs.length; i++)
						{
							command.tokenDTOs[i] = Converter.convertToListTokenDTO(tokens[i]);
						}
					}
					else
					{
						command.tokenDTOs = new ListTokenDTO[0];
					}
				} catch (com.rsa.common.InvalidArgumentException ex)
				{
					throw new InvalidArgumentException(ex);
				} catch (TokenOutofBandReplicationException ex)
				{
					throw new DataNotFoundException(new com.rsa.common.DataNotFoundException(
							STRINGS[4], STRINGS[1], (Object) null));
				} catch (SystemException ex)
				{
					throw ex;
				}
			}
		}

}
