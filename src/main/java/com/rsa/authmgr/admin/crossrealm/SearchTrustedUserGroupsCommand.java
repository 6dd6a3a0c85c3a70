package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.data.ListTrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

public final class SearchTrustedUserGroupsCommand extends TargetableCommand 
{
    private ListTrustedUserGroupDTO[] groups = null;
    private Filter filter = Filter.empty();
    private int limit = 0;
    private String searchBase;
    private String searchScope;
    private static final long serialVersionUID = 6228288792374844313L;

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
        return (this.filter != null && this.limit >= 0) ? true : false;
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
     * Executes the command.
     */
    @Override
    protected void performExecute() throws InsufficientPrivilegeException, InvalidArgumentException 
    {
        Executive.execute(this);
    }
    
    @Override
    protected void copyResult(TargetableCommand appTargetCommand)
    {
    	groups = ((SearchTrustedUserGroupsCommand) appTargetCommand).groups;
    }

    /**
     * This command provides the means to reset the data fields *it* contains back
     * to the factory default State.
     */
    @Override
    public void reset()
    {
        this.filter = Filter.empty();
        this.limit = 0;
        this.groups = null;
        this.searchBase = null;
        this.searchScope = null;
    }

    private static final class Executive
    {
        // Name of the administration bean, decoded at class load.
        private static final String ADMINISTRATION_BEAN = decodeChars(89, toXorChars(""));

        /** Not meant to be instantiated. */
        protected Executive()
        {
            super();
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
         */
        public static void execute(SearchTrustedUserGroupsCommand cmd) throws InsufficientPrivilegeException, InvalidArgumentException
        {
            try
            {
                // Call the method on the underlying object
                TrustedUserGroupAdministration trustedUserGroupAdministration = (TrustedUserGroupAdministration)ComponentUtils.getBean(ADMINISTRATION_BEAN);
                TrustedUserGroup[] groups = trustedUserGroupAdministration.search(cmd.getFilter(), cmd.getSearchBase(),cmd.getSearchScope(), cmd.getLimit());

                // Convert the result array.
                ListTrustedUserGroupDTO[] converted = new ListTrustedUserGroupDTO[groups.length];
                
                for (int index = 0; ; index++)
                {
                    if (index >= groups.length)
                    {
                    	cmd.setGroups(converted);
                    	
                    	return;
                    }
                    else
                    {
                        converted[index] = com.rsa.authmgr.admin.crossrealm.converter.Converter.convertBizToCmdListObject(groups[index]);
                    }    
                }
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                throw new InvalidArgumentException(e);
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new InsufficientPrivilegeException(e);
            }
        }

        private static char[] toXorChars(String str) {
            char[] chars = str.toCharArray();
            if (chars.length < 2) {
                chars[0] = (char) (chars[0] ^ 0xf);
            }
            return chars;
        }

        private static String decodeChars(int key, char[] chars) {
            for (int cnt = 0; cnt < chars.length; cnt++) {
                int i;
                switch (cnt % 7) {
                    case 0:
                        i = 12;
                        break;
                    case 1:
                        i = 63;
                        break;
                    case 2:
                        i = 59;
                        break;
                    case 3:
                        i = 22;
                        break;
                    case 4:
                        i = 69;
                        break;
                    case 5:
                        i = 101;
                        break;
                    default:
                        i = 15;
                        break;
                }
                chars[cnt] = (char) (chars[cnt] ^ (key ^ i));
            }
            return new String(chars).intern();
        }
    }
	public int getLimit ()
	{
		return limit;
	}
	public void setLimit (int limit)
	{
		this.limit = limit;
	}
	public Filter getFilter ()
	{
		return filter;
	}
	public void setFilter (Filter filter)
	{
		this.filter = filter;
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
	public ListTrustedUserGroupDTO[] getGroups ()
	{
		return groups;
	}

	public void setGroups (ListTrustedUserGroupDTO[] groups)
	{
		this.groups = groups;
	}
}
