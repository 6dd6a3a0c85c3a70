/*
 * Searches tokens through the TokenAdministration bean and turns each match into a ListTokenDTO
 * that callers read with getListSecurIDTokens. Before searching, performExecute narrows the
 * caller's filter. When the soft-token batch runner is initialized and assigned tokens are wanted,
 * one attribute must be present; in every other case another attribute must equal null. Both
 * execute entry points clear the previous result before handing control to the superclass, and
 * copyResult lets a result from another instance replace this one's. reset restores every field to
 * the defaults a no-argument instance starts with.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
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

/**
 * Command to search securid tokens.
 */
public final class SearchTokensCommand extends TargetableCommand {

    /**
     * Serial version UID for serialization.
     */
    static final long serialVersionUID = 4302729790202446613L;

    /**
     * Holds the encoded strings; decoded lazily on first use.
     */
    private static final class EncodedStrings {
        /**
         * Filled once by the static initializer and never changed afterwards; performExecute reads
         * it by index for the bean name, the two filter attribute names and the two exception
         * arguments.
         */
        private static final String[] VALUES;

        static {
            // Five slots, one written per decoded chunk across both blocks; count is the next free
            // slot.
            String[] values = new String[5];
            int count = 0;
            String encoded = "";
            int length = ""
                    .length();
            // Only the first chunk's length is fixed here; every later length is read from the
            // character that follows the previous chunk.
            char chunkLength = '\u0013';
            int offset = -1;
            // The default branch (pass -1) walks the first block with key 104. When that block
            // runs out it switches to the second block with key 56 and pass 0, and pass 0 ends
            // only when the second block runs out and VALUES is assigned.
            outer: while (true) {
                int key = 104;
                offset++;
                // The offset++ just before this moves past the length character, so the chunk
                // starts at its first payload character.
                String chunk = encoded.substring(offset, offset + chunkLength);
                int pass = -1;
                while (true) {
                    String decoded = decode(key, toChars(chunk));
                    switch (pass) {
                        case 0:
                            values[count++] = decoded;
                            if ((offset += chunkLength) < length) {
                                chunkLength = encoded.charAt(offset);
                                break;
                            }
                            VALUES = values;
                            break outer;
                        default:
                            values[count++] = decoded;
                            if ((offset += chunkLength) < length) {
                                chunkLength = encoded.charAt(offset);
                                continue outer;
                            }
                            // switch to the second encoded block
                            encoded = "";
                            length = ""
                                    .length();
                            chunkLength = 'K';
                            offset = -1;
                            break;
                    }
                    key = 56;
                    offset++;
                    chunk = encoded.substring(offset, offset + chunkLength);
                    pass = 0;
                }
            }
        }

        /**
         * Only a one-character chunk gets an extra XOR with 0x57 before decode; longer chunks pass
         * through unchanged.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x57;
            }
            return chars;
        }

        /**
         * XORs each character with key ^ mask, where the mask cycles through seven values by
         * position; for example i = 8 gives i % 7 = 1, mask 113, and with key 104 the character is
         * XORed with 25.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 113;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            // Interning makes equal decoded strings share one instance.
            return new String(chars).intern();
        }
    }

    /** Filter tokens. */
    private Filter filter = Filter.empty();

    /** ListTokenDTO result. */
    private ListTokenDTO[] tokenDTOs = null;

    /** Limit of number of tokens returned per search */
    private int limit = 0;

    /** Number of the first result to return */
    private int firstResult = 0;

    /** Whether to search for assigned tokens */
    private boolean isAssigned = false;

    /** search base */
    private String searchBase = null;

    /** search scope */
    private String searchScope = null;
    
    public SearchTokensCommand() {

    }


    /**
     * Each constructor goes through the setters. Fields it does not take keep their defaults:
     * limit 0, firstResult 0, isAssigned false, searchBase and searchScope null.
     */
    public SearchTokensCommand(Filter filter, int sizeLimit) {
        setFilter(filter);
        setLimit(sizeLimit);
    }

    public SearchTokensCommand(Filter filter, String searchBase, String searchScope, int sizeLimit) {
        setFilter(filter);
        setLimit(sizeLimit);
        setSearchBase(searchBase);
        setSearchScope(searchScope);
    }

    public SearchTokensCommand(Filter filter, String searchBase, String searchScope, int sizeLimit, boolean isAssigned) {
        setFilter(filter);
        setLimit(sizeLimit);
        setAssigned(isAssigned);
        setSearchBase(searchBase);
        setSearchScope(searchScope);
    }

    public SearchTokensCommand(Filter filter, int sizeLimit, boolean isAssigned) {
        setFilter(filter);
        setLimit(sizeLimit);
        setAssigned(isAssigned);
    }

    public SearchTokensCommand(Filter filter,
    						   String searchBase,
    						   String searchScope,
    						   int sizeLimit,
    						   int firstResult,
    						   boolean isAssigned) {
    	setFilter(filter);
    	setLimit(sizeLimit);
    	setFirstResult(firstResult);
    	setAssigned(isAssigned);
    	setSearchBase(searchBase);
    	setSearchScope(searchScope);
    }

    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    public void execute()
        throws CommandException, SystemException {

        // reset ListTokenDTO indicator
        tokenDTOs = null;

        // Because tokenDTOs was cleared first, a failure thrown from here leaves
        // getListSecurIDTokens returning null rather than an earlier run's array.
        super.execute();
    }

    public void execute(CommandTarget target)
        throws CommandException, SystemException {

        // reset ListTokenDTO indicator
        tokenDTOs = null;

        // Same clearing rule as the no-target execute, applied before running against the given
        // target.
        super.execute(target);

    }

    protected void performExecute()
        throws InsufficientPrivilegeException, InvalidArgumentException,
        		DataNotFoundException {
        // Read once per run. Together with isAssigned it picks which clause is ANDed on; with
        // isAssigned true but the runner not initialized, the else branch is taken.
        boolean isInitialized = IssueSoftTokensBatchJobRunner.isInitialized();
		try{

        	TokenAdministration tokenAdmin =
                (TokenAdministration)ComponentUtils.getBean(EncodedStrings.VALUES[4]);

			if (isInitialized && isAssigned)
			{
				// The field itself is replaced, so getFilter then shows the narrowed filter. A
				// later run on the same instance ANDs another clause onto it unless setFilter or
				// reset is called first.
				this.filter = Filter.and(this.filter, Filter.present(EncodedStrings.VALUES[2]));
			}
			else
			{
				this.filter = Filter.and(filter, Filter.equal(EncodedStrings.VALUES[1], (String) null));
			}


        	// searchBase and searchScope may be null here, since no constructor or readiness check
        	// requires them.
        	Token[] vTokens =
                tokenAdmin.searchToken(filter, searchBase, searchScope, limit, firstResult);

        	// The DTO array has exactly one entry per returned Token, in the same order.
        	tokenDTOs = new ListTokenDTO[vTokens.length];

    	    for (int i = 0; i < tokenDTOs.length; i++) {
	            Token vToken = vTokens[i];
	            tokenDTOs[i] = Converter.convertToListTokenDTO(vToken);
            }
        }
        catch(com.rsa.common.InvalidArgumentException ia) {
            // Converts the common-layer InvalidArgumentException into the command-layer type
            // declared by this method, keeping it as the cause.
            throw new com.rsa.command.exception.InvalidArgumentException(ia);
        }
		catch (TokenOutofBandReplicationException e) {
			// An out-of-band replication failure reaches the caller as a command-layer
			// DataNotFoundException, built from two decoded strings and a null third argument.
			throw new DataNotFoundException(new com.rsa.common.DataNotFoundException(EncodedStrings.VALUES[3], EncodedStrings.VALUES[0], (Object) null));
		}
        catch (SystemException se) {
            // Passed to the caller as is, without wrapping.
            throw se;
       }
    }


    /**
     * After this the instance is back to its no-argument state: empty filter, no result, zero
     * limit and offset, null base and scope, and isAssigned false.
     */
    public void reset() {
        filter = Filter.empty();
        limit = 0;
        tokenDTOs = null;
        isAssigned = false;
        searchBase = null;
        searchScope = null;
        firstResult = 0;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public ListTokenDTO[] getListSecurIDTokens() {
        return tokenDTOs;
    }

    /**
     * Replaces the result array directly with the given reference.
     */
    public void setListSecurIDTokens(ListTokenDTO[] newListTokenDTOs) {
        tokenDTOs = newListTokenDTOs;

    }

    /**
     * Get the filter that is used for searching.
     * @return Filter
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     *  Sets the filter that is used for searching.
     * @param filter
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Copies result from result to <code>this</code>.
     * @param command
     */
    protected void copyResult(TargetableCommand command) {
        // The argument must be a SearchTokensCommand or the cast throws ClassCastException. The
        // array reference is shared, not copied.
        tokenDTOs = ((SearchTokensCommand)command).tokenDTOs;
    }

    /**
     * @see com.rsa.command.BaseCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // Zero is accepted for both limit and firstResult; only a null filter or a negative value
        // makes the command not ready.
        return (filter != null &&
            limit >= 0 &&
            firstResult >= 0);
    }

    public boolean isAssigned() {
        return isAssigned;
    }

    public void setAssigned(boolean isAssigned) {
        this.isAssigned = isAssigned;       
    }

    public String getSearchBase() {
        return searchBase;
    }

    public void setSearchBase(String searchBase) {
        this.searchBase = searchBase;
    }

    public String getSearchScope() {
        return searchScope;
    }

    public void setSearchScope(String searchScope) {
        this.searchScope = searchScope;
    }

	public void setFirstResult(int firstResult) {
		this.firstResult = firstResult;
	}


	public int getFirstResult() {
		return firstResult;
	}
}
