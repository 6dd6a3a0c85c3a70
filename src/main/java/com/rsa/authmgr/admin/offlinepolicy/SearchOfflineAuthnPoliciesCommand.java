package com.rsa.authmgr.admin.offlinepolicy;

import com.rsa.authmgr.admin.offlinepolicy.converter.Converter;
import com.rsa.authmgr.admin.offlinepolicy.data.OfflineAuthnPolicyDTO;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicy;
import com.rsa.authmgr.internal.admin.policymgt.OfflineAuthnPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * This class provide search operations for the AuthMan\u2019s offline authn policy objects.
 *
 */
public final class SearchOfflineAuthnPoliciesCommand extends TargetableCommand {
    static final long serialVersionUID = -7828086651137809363L;
    private String securityDomainGuid;

    /**
     * Default Constructor
     */
    public SearchOfflineAuthnPoliciesCommand() {
    }

    /**
     * Constructor
     *
     * @param filter The filter to use on the search.
     * @param limit The maximum number of results to return.
     */
    public SearchOfflineAuthnPoliciesCommand(Filter filter, int limit)
    {
        setFilter(filter);
        setLimit(limit);
    }

    /**
     * Constructor
     *
     * @param realmGuid The Guid of the realm containing the offline authn policies in which searching is to be done.
     * @param filter The filter to use on the search.
     * @param limit The maximum number of results to return.
     */
    public SearchOfflineAuthnPoliciesCommand(String realmGuid, Filter filter, int limit) {
        setSecurityDomainGuid(realmGuid);
        setFilter(filter);
        setLimit(limit);
    }

    private Filter filter = Filter.empty();
    private int limit;
    protected OfflineAuthnPolicyDTO[] offlineAuthnPolicyDTOs;

    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return filter != null && limit >= 0;
    }

    @Override
    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        Executive.execute(this);

    }

    @Override
    protected void copyResult(TargetableCommand targetcommand) {
        SearchOfflineAuthnPoliciesCommand tokenProfileSearchCommand = (SearchOfflineAuthnPoliciesCommand)targetcommand;
        offlineAuthnPolicyDTOs = tokenProfileSearchCommand.offlineAuthnPolicyDTOs;

    }

    public void setOfflineAuthnPolicies(OfflineAuthnPolicyDTO[] offlineAuthnPolicyDTOs) {
        this.offlineAuthnPolicyDTOs = offlineAuthnPolicyDTOs;
    }

    public OfflineAuthnPolicyDTO[] getOfflineAuthnPolicies() {
        return offlineAuthnPolicyDTOs;
    }

    @Override
    public void reset() {
        filter = Filter.empty();
        limit = 0;
        offlineAuthnPolicyDTOs = null;
        securityDomainGuid = null;
    }


    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    /**
     * Sets the filter. Must be a non-null value.
     *
     * @param filter The {@link Filter} to use on the search.
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Gets the filter.
     *
     * @return The {@link Filter} to use on the search.
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Sets the limit.
     *
     * @param limit The maximum number of results to return for the search.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Gets the limit.
     *
     * @return The maximum number of results to return for the search.
     */
    public int getLimit() {
        return limit;
    }

    private static final class Executive {
        private static final String[] strings;

        static {
            // unpacks the length-prefixed encoded strings
            String[] decoded = new String[2];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            char partLength = ' ';
            int offset = -1;
            while (true) {
                offset++;
                String value = decode(75, toChars(packed.substring(offset, offset + partLength)));
                decoded[count++] = value;
                if ((offset += partLength) >= packedLength) {
                    break;
                }
                partLength = packed.charAt(offset);
            }
            strings = decoded;
        }

        /**
         * Main execution method of the controller.
         *
         * @param command The command being executed.
         */
        public static void execute(SearchOfflineAuthnPoliciesCommand command)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException{
            com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy[] offlineAuthnPolicies;
            String key = AgentConfigPolicy.getSharedString();
            final OfflineAuthnPolicyAdministration offlineAuthnPolicyAdministration = (OfflineAuthnPolicyAdministration) ComponentUtils.getBean(strings[0]);
            try {
                offlineAuthnPolicies = offlineAuthnPolicyAdministration.search(GUID.parse(command
                    .getSecurityDomainGuid()), command.getFilter(), command.getLimit());

                if (key != null)
                {
                    if (offlineAuthnPolicies == null)
                    {
                        return;
                    }
                    command.offlineAuthnPolicyDTOs = new OfflineAuthnPolicyDTO[offlineAuthnPolicies.length];
                }

                int i = 0;
                boolean checkBound;
                if (key != null)
                {
                    checkBound = true;
                }
                else
                {
                    // without a key the token flag is toggled and the first element is converted unchecked
                    Token.setFlag(!Token.isFlagSet());
                    checkBound = false;
                }

                while (true)
                {
                    if (checkBound && i >= offlineAuthnPolicies.length)
                    {
                        // only a non-null key ends the loop
                        if (key != null)
                            break;
                    }
                    else
                    {
                        command.offlineAuthnPolicyDTOs[i] = Converter.convertBizToCmdObject(offlineAuthnPolicies[i]);
                    }
                    i++;
                    checkBound = true;
                }
            }
            catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), null);
            }
            catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), strings[1], null);
            }

        }

        private static char[] toChars(String text) {
            char[] chars = text.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x1d;
            }
            return chars;
        }

        private static String decode(int seed, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 83;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 61;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 113;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
            }
            return new String(chars).intern();
        }
    }
}
