/*
 * Looks up one license by its GUID string and returns it as a LicenseDTO held on the command. A
 * caller sets the GUID through the constructor or setGuid, and isReadyToCallExecute reports
 * whether it has been set. performExecute hands the work to the nested Executive, which calls the
 * LicenseService bean and copies the result into DTOs. copyResult moves the license from another
 * instance of this command onto this one, and reset clears both fields so the instance can be
 * reused.
 */
package com.rsa.license;

import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.NameValuePair;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.Feature;
import com.rsa.ims.license.License;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.license.Strategy;

import java.util.Collection;
import java.util.List;

/**
 * Command which looks up a license by GUID.
 */
public final class LookupLicenseCommand extends TargetableCommand
{
    private static final long serialVersionUID = -5736542275745881400L;

    /* Result of the lookup. */
    private LicenseDTO license = null;

    /* GUID of the license to look up. */
    private String guid = null;


    /**
     * Default constructor.
     */
    public LookupLicenseCommand()
    {
        super();
    }

    /**
     * Creates a LookupLicenseCommand instance initialised with the supplied license ID.
     * @param licenseID  The licence ID.
     */
    public LookupLicenseCommand( String licenseID )
    {
        super();

        // The ID is stored unparsed; it becomes a GUID only through GUID.parse when the lookup
        // runs, so a malformed value is reported then, not here.
        guid = licenseID;
    }


    /**
     * Retrieve the command classification.
     *
     * @return byte
     */
    @Override
    protected byte getCmdCategory()
    {
        return 66;
    }

    /**
     * Writing a new GUID does not clear the previous result; call reset first if the old license
     * must not linger.
     */
    public void setGuid( String licenseGuid ) { this.guid = licenseGuid; }
    public String getGuid() { return this.guid; }

    public void setLicense( LicenseDTO license ) { this.license = license; }
    public LicenseDTO getLicense() { return this.license; }


	/**
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * @throws InvalidLicenseException
	 * @throws InsufficientPrivilegeException
	 * @throws CommandException
	 * @throws SystemException
	 * 
	 * @see com.rsa.command.TargetableCommand#execute()
	 */
	@Override
	public void execute() throws DataNotFoundException, InvalidArgumentException, InvalidLicenseException, InsufficientPrivilegeException, CommandException,
			SystemException
	{
		super.execute();
	}


	/**
	 * @param cmdTarget
	 * @throws DataNotFoundException
	 * @throws InvalidArgumentException
	 * @throws InvalidLicenseException
	 * @throws InsufficientPrivilegeException
	 * @throws CommandException
	 * @throws SystemException
	 * 
	 * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
	 */
	@Override
	public void execute( CommandTarget cmdTarget ) throws DataNotFoundException, InvalidArgumentException, InvalidLicenseException,
			InsufficientPrivilegeException, CommandException, SystemException
	{
		super.execute( cmdTarget );
	}


	/**
     * Reset the state of the command instance for reuse.
     */
    @Override
    public void reset()
    {
        // Both the input GUID and the result are cleared, so a reused instance fails
        // isReadyToCallExecute until a new GUID is set.
        this.guid = null;
        this.license = null;
    }


    /**
	* Checks that the license GUID has been set.
	*
	* @return boolean
	*/
    @Override
    protected boolean isReadyToCallExecute()
    {
        // Only null is rejected; an empty or malformed string passes this check and is left to
        // GUID.parse during the lookup.
        if ( this.guid != null )
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Retrieve the transaction control option.
     *
     * @return byte
     */
    @Override
    protected byte getTxOption()
    {
        return 0;
    }


    /**
     * Copies the result from the executed command.
     * @param tc
     */
    @Override
    protected void copyResult( TargetableCommand tc )
    {
        // Only the license is copied, not the GUID; the cast throws ClassCastException if the
        // other command is of a different class.
        this.license = ((LookupLicenseCommand) tc).license;
    }


    /**
     * This command returns a result.
     *
     * @return boolean
     */
    @Override
    protected boolean hasReturnResult()
    {
        return true;
    }


    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        // Delegates to the nested Executive, which writes the result back through setLicense.
        Executive.execute( this );
    }


    /**
     * Performs the license lookup and converts the result to DTOs.
     */
    private static final class Executive
    {
        public static void execute( LookupLicenseCommand cmd ) throws CommandException, SystemException
        {
            // The service is fetched by its bean name on every run rather than held in a field.
            LicenseService bizTier = (LicenseService) ComponentUtils.getBean( "LicenseService" );

            try
            {
                // GUID.parse turns the stored string into a GUID; an UnknownGUIDTypeException from
                // parsing or lookup is reported as an InvalidArgumentException by the catch below.
                License bizDTO = bizTier.lookupLicense( GUID.parse( cmd.getGuid() ) );
                LicenseDTO license = new LicenseDTO();
                license.setId( bizDTO.getId() );
                // The creation date is stored as the value returned by getTime(), not as the
                // object itself.
                license.setCreationDate( bizDTO.getCreationDate().getTime() );
                license.setDeployment( bizDTO.getDeployment() );
                license.setNode( bizDTO.getNode() );
                license.setCategory( bizDTO.getCategory() );
                license.setVersion( bizDTO.getVersion() );
                license.setCustomer( bizDTO.getCustomer() );
                license.setCustomerAccountId( bizDTO.getCustomerAccountId() );
                license.setProduct( bizDTO.getProduct() );
                license.setProductId( bizDTO.getProductId() );
                license.setProductVersion( bizDTO.getProductVersion() );
                // Product data is turned from a map into NameValuePair entries by
                // NameValuePair.fromMap.
                license.setProductData( NameValuePair.fromMap( bizDTO.getProductData() ) );
                license.setInstallDate( bizDTO.getInstallDate() );
                Collection<Strategy> bizStrats = bizDTO.getStrategies();
                // A null strategy collection leaves this array null, so the DTO gets null rather
                // than an empty array; an empty collection gives a zero-length array.
                StrategyDTO [] strategies = null;
                if ( bizStrats != null )
                {
                	// The array is sized from the collection and filled in iteration order, e.g.
                	// three strategies fill indexes 0, 1 and 2.
                	strategies = new StrategyDTO[bizStrats.size()];
                	int i = 0;
	                for ( Strategy bizStrat : bizStrats )
	                {
	                	StrategyDTO cmdStrat = new StrategyDTO();
	                	cmdStrat.setId( bizStrat.getId() );
	                	cmdStrat.setName( bizStrat.getName() );
	                	cmdStrat.setClassName( bizStrat.getClassName() );
	                	cmdStrat.setClassVersion( bizStrat.getClassVersion() );
	                	cmdStrat.setData( NameValuePair.fromMap( bizStrat.getData() ) );
	                	strategies[i++] = cmdStrat;
	                }
                }
                license.setStrategies( strategies );
                Collection<Feature> bizFeats = bizDTO.getFeatures();
                // Features follow the same null-versus-empty rule as strategies.
                FeatureDTO [] features = null;
                if ( bizFeats != null )
                {
                	features = new FeatureDTO[bizFeats.size()];
                	int i = 0;
	                for ( Feature bizFeat : bizFeats )
	                {
	                	FeatureDTO cmdFeat = new FeatureDTO();
	                	cmdFeat.setId( bizFeat.getId() );
	                	cmdFeat.setName( bizFeat.getName() );
	                	cmdFeat.setVersion( bizFeat.getVersion() );
	                	// Each feature carries its own strategy list, copied field by field like
	                	// the license-level strategies, with a null list giving a null array.
	                	List<Strategy> strats = bizFeat.getStrategies();
	                	StrategyDTO [] featStrats = null;
	                	if ( strats != null )
	                	{
		                	featStrats = new StrategyDTO[strats.size()];
		                	int x = 0;
			                for ( Strategy bizStrat : strats )
			                {
			                	StrategyDTO cmdStrat = new StrategyDTO();
			                	cmdStrat.setId( bizStrat.getId() );
			                	cmdStrat.setName( bizStrat.getName() );
			                	cmdStrat.setClassName( bizStrat.getClassName() );
			                	cmdStrat.setClassVersion( bizStrat.getClassVersion() );
			                	cmdStrat.setData( NameValuePair.fromMap( bizStrat.getData() ) );
			                	featStrats[x++] = cmdStrat;
			                }
	                	}
	                	cmdFeat.setStrategies( featStrats );
	                	features[i++] = cmdFeat;
	                }
                }
                license.setFeatures( features );
                // The result is set only after every field and nested array is built, so any
                // exception leaves the command's previous license untouched.
                cmd.setLicense( license );
                
            } 
            catch ( com.rsa.common.DataNotFoundException e )
            {
                // Exceptions from the common and license layers are rewrapped as their
                // command-layer counterparts with the original as cause.
                throw new DataNotFoundException( e );
            }
            catch (com.rsa.common.InvalidArgumentException e )
            {
                throw new InvalidArgumentException( e );
            }
            catch (com.rsa.ims.license.InvalidLicenseException e)
            {
                throw new InvalidLicenseException (e);
            }
            catch ( GUID.UnknownGUIDTypeException e ) 
            {
            	// The GUID failure is replaced by a fixed message and code, and the original
            	// exception is not attached.
            	throw new InvalidArgumentException ("Bad InstanceID", "INVALID_GUID");
            }
            catch (com.rsa.common.InsufficientPrivilegeException e ) {
				throw new InsufficientPrivilegeException (e);
			}
        }
    }
}
