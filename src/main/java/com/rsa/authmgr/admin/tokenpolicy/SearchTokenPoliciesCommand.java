/*
 * Searches the token policies of one security domain and turns each result into a list DTO.
 * Callers supply the domain guid, a filter and a limit. isReadyToCallExecute accepts only a
 * non-null filter and a non-negative limit. performExecute hands the command to Executive, which
 * looks up the administration component, runs the search and stores the converted array in
 * tokenPolicyDTOs. copyResult carries that array back, and business-layer exceptions are rethrown
 * as command exceptions.
 */
package com.rsa.authmgr.admin.tokenpolicy;

import com.rsa.authmgr.admin.tokenpolicy.converter.Converter;
import com.rsa.authmgr.admin.tokenpolicy.data.ListTokenPolicyDTO;
import com.rsa.authmgr.internal.admin.agentmgt.impl.AgentServerListHelperImpl;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * 
 * Command to search and list token policies defined in the security domain specified by guid
 * 
 */
public final class SearchTokenPoliciesCommand extends TargetableCommand 
{
    static final long serialVersionUID = -7828086651137809363L;

    /**
     * Has no instance state: it reads inputs from and writes results to the command passed to
     * execute, and keeps only a static string table.
     */
    private static final class Executive
    {
        /**
         * Entry 1 names the administration component to look up, and entry 0 is the message key
         * for an unknown GUID type.
         */
        private static final String[] STRINGS;

        // decodes the encoded string table when the class is loaded
        static {
            // Room for two entries. Each pass decodes a chunk of the given length, then reads the
            // next chunk length from the character just after it, stopping once the offset reaches
            // the total length.
            String[] decoded = new String[2];
            int count = 0;
            String encoded = "";
            int length = ""
                    .length();
            char chunkLength = '\u0018';
            int offset = -1;
            while (true) {
                offset++;
                String value = decode(50, toChars(encoded.substring(offset, offset + chunkLength)));
                decoded[count++] = value;
                if ((offset += chunkLength) >= length) {
                    break;
                }
                chunkLength = encoded.charAt(offset);
            }
            STRINGS = decoded;
        }

        public static void execute(SearchTokenPoliciesCommand searchTokenPoliciesCommand)
        throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

            TokenPolicyAdministration administration = (TokenPolicyAdministration)ComponentUtils.getBean(STRINGS[1]);

            TokenPolicy[] tokenPolicies = null;
            
            Token[] tokens = AgentServerListHelperImpl.getTokens();

            try
            {
                // The domain guid is parsed only here, so a malformed value fails at execution,
                // not in the readiness check. An unrecognised type surfaces as
                // UnknownGUIDTypeException, which is mapped below.
                tokenPolicies = administration.search(com.rsa.common.GUID.parse(searchTokenPoliciesCommand.getSecurityDomainGuid()), searchTokenPoliciesCommand.getFilter(), searchTokenPoliciesCommand.getLimit());
                
                if (tokens == null)
                {
                    Token.setPending(!Token.isPending());
                }
                if (tokenPolicies == null)
                {
                    // A null result leaves tokenPolicyDTOs untouched, so getTokenPolicies returns
                    // null on a fresh or reset instance.
                    return;
                }
                // The array matches the search result one to one and keeps its order; zero matches
                // give an empty array rather than null.
                searchTokenPoliciesCommand.tokenPolicyDTOs = new ListTokenPolicyDTO[tokenPolicies.length];
                for (int index = 0; index < tokenPolicies.length; index++)
                {
                    searchTokenPoliciesCommand.tokenPolicyDTOs[index] = Converter.convertBizToListCmdObject(tokenPolicies[index]);
                }
            }
            catch (com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DataNotFoundException e)
            {
                throw new DataNotFoundException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e)
            {
                // Keeps the original message and message key but attaches no argument value.
                throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), null);
            }
            catch (com.rsa.common.GUID.UnknownGUIDTypeException e)
            {
                // Uses table entry 0 as the message key, since this exception type carries none of
                // its own.
                throw new InvalidArgumentException(e.getMessage(), STRINGS[0], null);
            }
        }

        /**
         * Only a one-character chunk has its first character XORed with 0x5b before decoding;
         * longer chunks pass through unchanged.
         */
        private static char[] toChars(String value) {
            char[] chars = value.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x5b;
            }
            return chars;
        }

        /**
         * XORs each character with seed XOR a key picked by index modulo 7, then interns the
         * result. For example, index 8 gives 8 % 7 = 1, key 89, and 50 ^ 89 = 107 is applied to
         * that character.
         */
        private static String decode(int seed, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 67;
                        break;
                    case 1:
                        key = 89;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 50;
                        break;
                    case 4:
                        key = 106;
                        break;
                    case 5:
                        key = 116;
                        break;
                    default:
                        key = 91;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
            }
            return new String(chars).intern();
        }
    }

    /**
     * Defaults to Filter.empty(), and reset restores it. Setting null makes isReadyToCallExecute
     * return false.
     */
    private Filter filter = Filter.empty();

    private int limit = 0;

    // VALID FILTER FIELDS
    public static final String FILTER_NAME = "name";

    /**
     * The constant's name says "modified", but the field name it holds for filters is
     * lastUpdatedBy.
     */
    public static final String FILTER_LAST_MODIFIED_BY = "lastUpdatedBy";

    public static final String FILTER_LAST_MODIFIED_ON = "lastUpdatedOn";


    private ListTokenPolicyDTO[] tokenPolicyDTOs = null;

	/**
	 * Not checked by isReadyToCallExecute; a null or bad value only shows up during the search.
	 */
	private String securityDomainGuid;
    
    /**
     * Default constructor for bean command
     */
    public SearchTokenPoliciesCommand() {
    }

    /**
     * Construct command object for search with filter and limit fields.
     *
     * @param filter filter
     * @param limit limit
     */
    public SearchTokenPoliciesCommand(Filter filter, int limit) {
        // Leaves securityDomainGuid null, so it must be set separately before the search.
        this.setFilter(filter);
        this.setLimit(limit);
    }

    /**
     * Construct command object for use in search, prepopulated with fields for security domain guid, filter, and limit
     * @param securityDomainGuid
     * @param filter
     * @param limit
     */
    public SearchTokenPoliciesCommand(String securityDomainGuid, Filter filter, int limit) {
    	this.setSecurityDomainGuid(securityDomainGuid);
        this.setFilter(filter);
        this.setLimit(limit);
    }

    @Override
    protected byte getCmdCategory() {
        return (byte) 'B';
    }

    @Override
    protected byte getTxOption() {
        return 0;
    }
    
    /**
     * Returns {@code true} when this command is ready
     * to be executed.  Each command that implements this method
     * should check all exceptions that can be prevented rather
     * than relying on the latency incurred by a roundtrip from 
     * the command client to the agent host.
     * 
     * @return {@code true} when the command is ready to be
     * executed.
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // Negative limits are rejected here; zero passes.
        return filter != null && limit >= 0;
    }

    @Override
    protected void performExecute() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        Executive.execute(SearchTokenPoliciesCommand.this);
    }

    @Override
    protected void copyResult(TargetableCommand cmd) {
        // Copies only the result array reference, so both instances share the same array; the
        // filter, limit and guid are not copied.
        tokenPolicyDTOs = ((SearchTokenPoliciesCommand) cmd).tokenPolicyDTOs;
    }

    public void setTokenPolicies(ListTokenPolicyDTO[] tokenPolicyDTOs)
    {
        this.tokenPolicyDTOs = tokenPolicyDTOs;
    }

    public ListTokenPolicyDTO[] getTokenPolicies()
    {
        return tokenPolicyDTOs;
    }
    
    @Override
    public void reset() {
        // Returns the command to the state the default constructor gives.
        this.filter = Filter.empty();
        this.limit = 0;
        this.tokenPolicyDTOs = null;
        this.securityDomainGuid = null;
    }

	public void setSecurityDomainGuid(String securityDomainGuid)
    {
    	this.securityDomainGuid = securityDomainGuid;
    }

	public String getSecurityDomainGuid()
    {
    	return securityDomainGuid;
    }
	
    public void setFilter(Filter filter)
    {
        this.filter = filter;
    }

    public Filter getFilter()
    {
        return filter;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public int getLimit()
    {
        return limit;
    }
}
