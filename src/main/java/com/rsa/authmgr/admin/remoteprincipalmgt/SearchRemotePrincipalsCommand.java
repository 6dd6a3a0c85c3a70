package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p>
 * A search command to retrieve a list of <code>RemotePrincipalDTO</code>s that
 * match a filter criteria.
 * </p>
 * 
 */
public final class SearchRemotePrincipalsCommand extends TargetableCommand {
    /**
     * Specifies the serial version UID.
     */
    private static final long serialVersionUID = 933349401943978718L;

    /**
     * Constructor for this object.
     */
    public SearchRemotePrincipalsCommand() {
        super();
    }

    /**
     * Constructor for this object with a filter and a search limit.
     * 
     * @param filter
     *            contains the <code>Filter</code> to use.
     * @param limit
     *            contains the search limit.
     */
    public SearchRemotePrincipalsCommand(Filter filter, int limit) {
        super();

        setFilter(filter);
        setLimit(limit);
    }

    /**
     * Gets the command category for this command.
     * 
     * @return the command category.
     */
    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * Gets the command's TX option.
     * 
     * @return the TX option.
     */
    @Override
    protected byte getTxOption() {
        return 0;
    }

    /**
     * Determines if the specified request is ready to be submitted to the
     * command's execute method.
     * 
     * @return true if the command is ready to be submitted; otherwise, false.
     */
    @Override
    protected boolean isReadyToCallExecute() {
        if (this.filter != null && this.limit >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Executes the command.
     * 
     * @exception DataNotFoundException
     *                indicates a failure to retrieve data or to find the data
     *                that is referenced.
     * @exception InsufficientPrivilegeException
     *                indicates that the user is not permitted to access a
     *                remote principal object.
     * @exception InvalidArgumentException
     *                indicates invalid search filter
     */
    @Override
    protected void performExecute() throws 
        InsufficientPrivilegeException, 
        DataNotFoundException, InvalidArgumentException {
        Executive.execute(this);
    }

    /**
     * When the workflow is used, copies the results of the specified command to
     * the current command.
     * 
     * @param result
     *            the command that stores the results of the workflow.
     */
    @Override
    protected void copyResult(TargetableCommand result) {
        this.remotePrincipalDTOs = ((SearchRemotePrincipalsCommand) result).remotePrincipalDTOs;
    }

    // ---------------------------------------------------------------------

    /**
     * Sets the <code>RemotePrincipalDTO</code>s the array.
     * 
     * @param remotePrincipalDTOs
     *            represents the list of <code>RemotePrincipalDTO</code>s
     *            matching search result.
     */
    public void setRemotePrincipals(
            RemotePrincipalDTO[] remotePrincipalDTOs) {
        this.remotePrincipalDTOs = remotePrincipalDTOs;
    }

    /**
     * Gets the result <code>RemotePrincipalDTO</code> array.
     * 
     * @return returns the array of <code>RemotePrincipalDTO</code>s that match
     *         the search, or null if no result has been set.
     */
    public RemotePrincipalDTO[] getRemotePrincipals() {
        return this.remotePrincipalDTOs;
    }

    /**
     * Resets the object to its default state. All fields are reset.
     * 
     */
    @Override
    public void reset() {
        this.filter = Filter.empty();
        this.limit = 0;
        this.remotePrincipalDTOs = null;
        
        this.searchBase = null;
        this.searchScope = null;
    }

    /**
     * Sets the filter for searching
     * 
     * @param filter
     *            contains the search filter <code>Filter</code> to be set
     *            to the command.
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Gets the filter for searching
     * 
     * @return the filter
     */
    public Filter getFilter() {
        return this.filter;
    }

    /**
     * Sets the search limit.
     * 
     * @param limit
     *            contains the limit to the number of returned entries.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Gets the search limit.
     * 
     * @return the search limit is returned.
     */
    public int getLimit() {
        return this.limit;
    }

    /**
     * Sets the search scope
     * 
     * @param searchScope
     */
    public void setSearchScope(String searchScope) {
        this.searchScope = searchScope;
    }

    /**
     * Retrieves search scope
     * 
     * @return the search scope
     */
    public String getSearchScope() {
        return this.searchScope;
    }

    /**
     * Sets search base
     * 
     * @param searchBase
     */
    public void setSearchBase(String searchBase) {
        this.searchBase = searchBase;
    }

    /**
     * Retrieves the search base
     * 
     * @return search base
     */
    public String getSearchBase() {
        return this.searchBase;
    }

    /**
     * <p>
     * The class contains the internal methods and constants used in the
     * command's execution.
     * </p>
     * 
     */
    private final static class Executive {
        /**
         * Encoded string constants, decoded on class initialization.
         */
        private static final String[] names;

        static {
            String[] decoded = new String[2];
            int index = 0;
            String packed = "";
            int length = "".length();
            char chunkLength = '\f';
            int offset = -1;
            // each chunk is followed by the length of the next one
            while (true) {
                offset++;
                decoded[index++] = decode(79, toChars(packed.substring(offset, offset + chunkLength)));
                if ((offset += chunkLength) >= length) {
                    break;
                }
                chunkLength = packed.charAt(offset);
            }
            names = decoded;
        }

        /**
         * Constructor for the executive class.
         */
        protected Executive() {
        }

        /**
         * Executes the command in order to search remote principals that match
         * a filter criteria.
         * 
         * 
         * @param command
         *            contains the reference to the command that is submitted
         * @exception DataNotFoundException
         *                indicates a failure to retrieve data or to find the
         *                data that is referenced.
         * @exception InsufficientPrivilegeException
         *                indicates that the user is not permitted to access a
         *                remote principal object.
         * @exception InvalidArgumentException
         *                indicates invalid search filter
         */
        public static void execute(SearchRemotePrincipalsCommand command)
            throws InsufficientPrivilegeException,
                DataNotFoundException, InvalidArgumentException {
            try {
                RemotePrincipalAdministration rpmgtService =
                    (RemotePrincipalAdministration) ComponentUtils
                        .getBean(names[1]);

                RemotePrincipal[] rpList =
                    rpmgtService.search(
                        command.getFilter(), command.getSearchBase(),
                        command.getSearchScope(), command.getLimit());
                command.remotePrincipalDTOs =
                    new RemotePrincipalDTO[rpList.length];

                for (int i = 0; i < rpList.length; i++) {
                    command.remotePrincipalDTOs[i] =
                        Converter.convertDalDTO2CmdDTO(rpList[i]);
                }

            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e.getMessage(), names[0], null);
            }            
        }

        /**
         * Converts an encoded chunk to characters; single characters get an
         * extra mask.
         */
        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x40;
            }
            return chars;
        }

        /**
         * Decodes the characters in place with the key and a rotating mask.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 19;
                        break;
                    case 1:
                        mask = 74;
                        break;
                    case 2:
                        mask = 124;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 30;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    /**
     * Specifies the filter to be used for the search.
     */
    private Filter filter = Filter.empty();

    /**
     * Specifies the limit values to be used for the search.
     */
    private int limit = 0;

    /**
     * Contains the array of <code>RemotePrincipalDTO</code>.
     */
    private RemotePrincipalDTO[] remotePrincipalDTOs;

    /**
     * Specifies the search scope.
     */
    private String searchScope;

    /**
     * Specifies the search base.
     */
    private String searchBase;
}
