/*
 * Counts the software tokens that can be issued under a search base, filtered by a search filter
 * and a device type. The command carries those three inputs; performExecute passes it to the
 * nested Executive, which asks the SoftTokenExporter bean for the matching tokens and stores the
 * array length as count. copyResult copies that count from the returned command into this
 * instance, so getCount is meaningful only after execute completes.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * command: Count issuable software tokens under the specified search base that match the filter and device type.
 */
public final class CountIssuableSoftwareTokensCommand extends TargetableCommand {
    static final long serialVersionUID = -8963739291023283190L;
    /**
     * Result field: written by Executive through setCount and copied across by copyResult.
     */
    private int count = 0;
    /**
     * serializable attribute: search filter
     */
    private Filter filter;
    /**
     * search base in which the search is performed
     */
    private String searchBase;
    /**
     * device type of the tokens
     */
    private String deviceType;

    /**
     * Constructs an empty {@link CountIssuableSoftwareTokensCommand}.
     */
    public CountIssuableSoftwareTokensCommand() {
    }

    /**
     * Constructs a {@link CountIssuableSoftwareTokensCommand} with the specified parameters.
     *
     * @param filter
     *            the search filter
     * @param searchBase
     *            identifies the search base for the {@link Filter}
     * @param deviceType
     *            type of device for which the tokens apply.
     */
    public CountIssuableSoftwareTokensCommand(Filter filter, String searchBase, String deviceType) {
        // The setters are used so the constructor and bean-style population store the inputs the
        // same way.
        this.setFilter(filter);
        this.setSearchBase(searchBase);
        this.setDeviceType(deviceType);
    }

    protected byte getTxOption() {
        return 0;
    }

    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * Both overrides just call the inherited execute, listing InvalidArgumentException among the
     * declared exceptions.
     */
    public void execute()
        throws InvalidArgumentException, CommandException, SystemException {
        super.execute();
    }

    public void execute( CommandTarget target )
        throws CommandException, SystemException, InvalidArgumentException {
        super.execute( target );
    }

    protected void performExecute()
        throws SystemException, CommandException, InvalidArgumentException {
        Executive.execute( this );
    }

    /**
     * vcReturn must be a CountIssuableSoftwareTokensCommand, or the cast fails.
     */
    protected void copyResult( TargetableCommand vcReturn ) {
        this.count = ( ( CountIssuableSoftwareTokensCommand ) vcReturn ).count;
    }

    /**
     * The filter is not checked, so it may be null here; only the search base and device type are
     * required.
     */
    protected boolean isReadyToCallExecute() {
        if ( searchBase == null) {
            return false;
        }
        if ( deviceType == null) {
            return false;
        }
        return true;
    }

    /**
     * The filter goes back to Filter.empty() rather than null, and the count to 0.
     */
    public void reset() {
        filter = Filter.empty();
        searchBase = null;
        deviceType = null;
        count = 0;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter( Filter filter ) {
        this.filter = filter;
    }

    public String getSearchBase() {
        return searchBase;
    }

    public void setSearchBase( String searchBase ) {
        this.searchBase = searchBase;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType( String deviceType ) {
        this.deviceType = deviceType;
    }

    public int getCount() {
        return count;
    }

    public void setCount( int count ) {
        this.count = count;
    }

    private static final class Executive {

        /**
         * The exporter's InvalidArgumentException is rewrapped as the command-layer one; other
         * exceptions pass through.
         */
        public static void execute( CountIssuableSoftwareTokensCommand command )
            throws CommandException, SystemException {
            boolean arrayEmpty = IssueSoftTokensBatchJobRunner.isNotInitialized() ;
            int count = 0;
            try {
                Token[] tokens = ComponentUtils.getBean( SoftTokenExporter.class )
                                               .searchForIssuableTokens( command.filter, command.searchBase,
                                                                         command.deviceType );
                // When the flag is false, a null result counts as 0; otherwise the count is the
                // array length, so five matching tokens give 5.
                count =
                    ( ( ( ( !arrayEmpty ) && ( tokens == null ) ) ) ? 0 : tokens.length );
                command.setCount( count );
            } catch (  com.rsa.common.InvalidArgumentException ex ) {
                throw new InvalidArgumentException( ex );
            }
        }

    }
}
