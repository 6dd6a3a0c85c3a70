package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.data.ListTrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * Searches the trusted user groups that are available for the remote principal passed in.
 */
public final class SearchAvailableTrustedUserGroupsForTrustedPrincipalCommand extends TargetableCommand 
{
    protected String principalGuid;
    private ListTrustedUserGroupDTO[] groups = null;
    private Filter filter = Filter.empty();
    private int limit = 0;
    private String searchBase;
    private String searchScope;
    private static final long serialVersionUID = 6236642114358712712L;
    
	/**
	 * Executes the command.
	 */
	@Override
	protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException
	{
		Executive.execute(this);
	}
	
	/**
	 * The getCmdCategory() method specifies the category to which this command
	 * belongs.
	 * 
	 * @return - A byte constant specifying the method type
	 */
	@Override
	protected byte getCmdCategory()
	{
		return 66;
	}
	
	/**
	 * Returns the transaction option of this command.
	 */
	@Override
	protected byte getTxOption() 
	{
		return 0;
	}

	/**
	 * This method is called prior to calling execute() to check whether
	 * all required data fields of the command have been set.
	 * 
	 * @return boolean - true if command is ready to be executed otherwise
	 * it returns false.
	 */
	@Override
	protected boolean isReadyToCallExecute()
	{
		return (this.principalGuid != null) ? true : false;
	}

	/**
	 * This command provides the means to reset the data fields *it* contains back
	 * to the factory default State.
	 */
	@Override
	public void reset()
	{
		this.principalGuid = null;
        this.groups = null;
        this.searchBase = null;
        this.searchScope = null;
        this.filter = Filter.empty();
        this.limit = 0;
	}

	private static final class Executive
	{
        private static final String[] messages;
		// Decodes the packed string table, first part with key 52, second part with key 109.
		static
		{
            String[] strings = new String[4];
            int off = 0;
            String str = "";
            int len = str.length();
            char key = '\u001b';
            boolean second = false;
            int i = -1;
            while (true)
            {
                i++;
                char[] xorChars = toXorChars(str.substring(i, i + key));
                strings[off++] = decodeChars(second ? 109 : 52, xorChars);
                i += key;
                if (i < len) {
                    key = str.charAt(i);
                } else if (!second) {
                    str = "";
                    len = str.length();
                    key = '\u0014';
                    second = true;
                    i = -1;
                } else {
                    break;
                }
            }
            messages = strings;
        }
		/**
		 * The execute() method to call 
		 * 
		 * @param cmd - The command object containing the method arguments.
		 * 
		 * @return Nothing.
		 * 
		 * @throws InvalidArgumentException if an invalid argument is detected.
		 * @throws InsufficientPrivilegeException if user trying to execute the method
		 * does not have the necessary privileges.
		 * @throws DataNotFoundException if the data to be set is not found.
		 */
		public static void execute(SearchAvailableTrustedUserGroupsForTrustedPrincipalCommand cmd) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException
		{
			// Validate the params.
			if (cmd.principalGuid == null || cmd.principalGuid.length() == 0)
				throw new InvalidArgumentException(Executive.messages[2],                            Executive.messages[1]);
			
			try
			{
				// Call the method on the underlying object
				TrustedUserGroupAdministration trustedUserGroupAdministration = (TrustedUserGroupAdministration)ComponentUtils.getBean(Executive.messages[3]);				
				
				TrustedUserGroup[] groups = trustedUserGroupAdministration.searchAvailableTrustedUserGroupsByRemotePrincipalID(GUID.parse(cmd.getPrincipalGuid()), cmd.getFilter(), cmd.getSearchBase(), cmd.getSearchScope(), cmd.getLimit());

				// Convert the result array.
				ListTrustedUserGroupDTO[] converted = new ListTrustedUserGroupDTO[groups.length];
				
				for (int index = 0; ; index++)
				{
					if (index >= groups.length)
					{
						cmd.setGroups(converted);
						
						break;
					}
					else
					{
						converted[index] = com.rsa.authmgr.admin.crossrealm.converter.Converter.convertBizToCmdListObject(groups[index]);
					}
				}
			}
			catch (com.rsa.common.InvalidArgumentException exception)
			{
				throw new InvalidArgumentException(exception.getMessage(),                               exception.getMessageKey(), null);
			}
			catch (com.rsa.common.InsufficientPrivilegeException exception)
			{
				throw new InsufficientPrivilegeException(exception);
			}
			catch (com.rsa.common.DataNotFoundException exception)
			{
				throw new DataNotFoundException(exception);
			}
			catch (GUID.UnknownGUIDTypeException exception)
			{
				throw new InvalidArgumentException(exception.getMessage(), Executive.messages[0], null);
			}
		}

        private static char[] toXorChars(String str) {
            char[] chars = str.toCharArray();
            char[] cs = chars;
            if (chars.length < 2) {
                chars[0] = (char) (chars[0] ^ 96);
            }
            return cs;
        }

        private static String decodeChars(int key, char[] chars) {
            for (int cnt = 0; cnt < chars.length; cnt++) {
                int i;
                switch (cnt % 7) {
                    case 0:
                        i = 'z';
                        break;
                    case 1:
                        i = 'z';
                        break;
                    case 2:
                        i = 'F';
                        break;
                    case 3:
                        i = '\r';
                        break;
                    case 4:
                        i = 'l';
                        break;
                    case 5:
                        i = '%';
                        break;
                    default:
                        i = 96;
                        break;
                }
                chars[cnt] = (char) (chars[cnt] ^ (key ^ i));
            }
            return new String(chars).intern();
        }
	}
	public void setFilter (Filter filter)
	{
		this.filter = filter;
	}
	public Filter getFilter ()
	{
		return filter;
	}
	public void setLimit (int limit)
	{
		this.limit = limit;
	}
	public int getLimit ()
	{
		return limit;
	}
	public void setSearchScope (String searchScope)
	{
		this.searchScope = searchScope;
	}
	public String getSearchScope ()
	{
		return searchScope;
	}
	public void setSearchBase (String searchBase)
	{
		this.searchBase = searchBase;
	}
	public String getSearchBase ()
	{
		return searchBase;
	}
	public String getPrincipalGuid ()
	{
		return principalGuid;
	}
	public void setPrincipalGuid (String principalGuid)
	{
		this.principalGuid = principalGuid;
	}
	public ListTrustedUserGroupDTO[] getGroups ()
	{
		return groups;
	}
	public void setGroups (ListTrustedUserGroupDTO[] groups)
	{
		this.groups = groups;
	}
    public SearchAvailableTrustedUserGroupsForTrustedPrincipalCommand()
    {
    	super();
    }
    public SearchAvailableTrustedUserGroupsForTrustedPrincipalCommand (String principalGuid)
    {
        super();
        setPrincipalGuid(principalGuid);
    }
}
