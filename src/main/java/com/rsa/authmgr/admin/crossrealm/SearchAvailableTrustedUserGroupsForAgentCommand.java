package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.ListTrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * Searches the Trusted User Groups available to an agent.
 */
public final class SearchAvailableTrustedUserGroupsForAgentCommand
        extends TargetableCommand
{
    private static final long serialVersionUID = 3946993514999773721L;

    protected String agentGuid;

    /**
     * The filter to return only those entities which this filter matches.
     */
    private Filter filter = Filter.empty();

    /**
     * The max number of entities which may be returned.  The default value
     * is "0".
     */
    private int limit = 0;

    /**
     * The search base.  May be null.
     */
    private String searchBase;

    /**
     * The search scope.  May be null.
     */
    private String searchScope;

    private ListTrustedUserGroupDTO[] groups = null;

    /**
     * The default constructor.  The "filter" attribute is set to an empty
     * filter.  The "limit" attribute is set to "0".
     */
    public SearchAvailableTrustedUserGroupsForAgentCommand()
    {
    }

    /**
     * This constructor sets the agentGuid. All other attributes are set to
     * default values (please see the default constructor).
     */
    public SearchAvailableTrustedUserGroupsForAgentCommand(final String id)
    {
        setAgentGuid(id);
    }

    @Override
    protected void performExecute()
        throws InvalidArgumentException,
        InsufficientPrivilegeException,
        DataNotFoundException,
        ObjectInUseException
    {
        Executive.execute(this);
    }

    @Override
    protected byte getCmdCategory()
    {
        return 66;
    }

    @Override
    protected byte getTxOption()
    {
        return 0;
    }

    @Override
    protected boolean isReadyToCallExecute()
    {
        if ((filter != null) && (limit >= 0) && (agentGuid != null)){
            return true;
        }
        return false;
    }

    @Override
    public void reset()
    {
        agentGuid = null;
        groups = null;
        searchBase = null;
        searchScope = null;
        // set all of the attributes to their default values
        filter = Filter.empty();
        limit = 0;
    }

    // accessor methods
    /**
     * Set the Filter.  "null" is not permitted.  The default value is
     * an empty filter.
     *
     * @param filter the Filter.
     */
    public void setFilter(final Filter filter)
    {
        this.filter = filter;
    }

    /**
     * Get the Filter.
     *
     * @return the Filter.
     */
    public Filter getFilter()
    {
        return filter;
    }

    /**
     * Set the value for the limit attribute.  Any value greater than or
     * equal to zero is permitted.  The default value is "0".
     *
     * @param newLimit the new value for the limit attribute
     */
    public void setLimit(final int newLimit)
    {
        this.limit = newLimit;
    }

    /**
     * Get the limit attribute value.
     *
     * @return the maximum number of entities that may be returned in the
     *         search result.
     */
    public int getLimit()
    {
        return limit;
    }

    public void setSearchScope(String searchScope)
    {
        this.searchScope = searchScope;
    }
    
    public String getSearchScope()
    {
        return searchScope;
    }
    
    public void setSearchBase(String searchBase)
    {
        this.searchBase = searchBase;
    }

    public String getSearchBase()
    {
        return searchBase;
    }

    public String getAgentGuid()
    {
        return agentGuid;
    }

    public void setAgentGuid(final String id)
    {
        this.agentGuid = id;
    }

    public ListTrustedUserGroupDTO[] getGroups()
    {
        return groups;
    }

    public void setGroups( ListTrustedUserGroupDTO[] groups )
    {
        this.groups = groups;
    }

    private static final class Executive
    {
        private static final String[] resourceKeys;

        static {
            final String[] keyArray = new String[4];
            int counter = 0;

            // Two packed strings; each chunk is prefixed by its length.
            String packed = "";
            int packedLen = packed.length();
            int chunkLen = '\u001e';
            int pos = -1;
            int key = 77;
            boolean secondPart = false;
            while (true) {
                pos++;
                keyArray[counter++] = decodeString(key,
                    toScrambledChars(packed.substring(pos, pos + chunkLen)));
                if ((pos += chunkLen) < packedLen) {
                    chunkLen = packed.charAt(pos);
                    continue;
                }
                if (secondPart) {
                    break;
                }
                packed = "";
                packedLen = packed.length();
                chunkLen = '\u001b';
                pos = -1;
                key = 81;
                secondPart = true;
            }

            resourceKeys = keyArray;
        }

        public static void execute(
                final SearchAvailableTrustedUserGroupsForAgentCommand command)
            throws InvalidArgumentException, InsufficientPrivilegeException,
                DataNotFoundException, ObjectInUseException
        {
            final String cached = TokenPolicy.getCachedString();

            if ((cached == null) && ((command.agentGuid == null)
                    || (command.agentGuid.length() == 0))) {

                final String internalScrambleID = resourceKeys[1];
                throw new InvalidArgumentException(internalScrambleID,
                    resourceKeys[3]);
            }

            try {
                final TrustedUserGroupAdministration tugAdmin =
                    (TrustedUserGroupAdministration)
                    ComponentUtils.getBean(resourceKeys[0]);
                final TrustedUserGroup[] groups = tugAdmin
                    .searchAvailableTrustedUserGroupsByAgentID(GUID
                        .parse(command.getAgentGuid()), command.getFilter(),
                        command.getSearchBase(), command.getSearchScope(),
                        command.getLimit());
                final ListTrustedUserGroupDTO[] dto =
                    new ListTrustedUserGroupDTO[groups.length];
                for (int i = 0; i < groups.length; i++) {
                    dto[i] = Converter.convertBizToCmdListObject(groups[i]);
                }
                command.setGroups( dto );
            } catch (final com.rsa.common.InsufficientPrivilegeException e){
                throw (new InsufficientPrivilegeException(e));
            } catch (final com.rsa.common.DataNotFoundException e){
                throw (new DataNotFoundException(e));
            } catch (final GUID.UnknownGUIDTypeException e){
                throw (new InvalidArgumentException(e.getMessage(), resourceKeys[2], null));
            } catch (final com.rsa.common.InvalidArgumentException e){
                throw (new InvalidArgumentException(e.getMessage(), e
                    .getMessageKey(), null));
            }

        }

        private static char[] toScrambledChars(final String str)
        {
            final char[] arr = str.toCharArray();
            arr[0] ^= ((arr.length >= 2) ? 0 : 0x22);
            return arr;
        }

        private static String decodeString(
                final int key, final char[] scrambled)
        {
            int len = scrambled.length;
            char[] waiting = scrambled;
            int num = key;
            int prev = 0;

            while (len > prev) {
                final char ch = waiting[prev];
                waiting[prev] = (char) (ch ^ (num ^ mask(prev % 7)));
                prev = prev + 1;
            }

            return new String(scrambled).intern();
        }

        private static int mask(final int pos)
        {
            switch (pos) {
            case 0:
                return 0x7b;

            case 1:
                return 0x1d;

            case 2:
                return 0x76;

            case 3:
                return 8;

            case 4:
                return 0x38;

            case 5:
                return 0x41;

            default:
                return 0x22;

            }
        }
    }
}
