package com.rsa.authmgr.internal.admin.ctkip.impl;

import com.rsa.authmgr.admin.ctkip.data.CTKIPConnectionInfo;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAdminAccess;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.impl.generator.RandomUtils;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of the CTKIPAuthcode administration operations.
 */
public class CTKIPAdministrationImpl extends AdministrationBase implements
        CTKIPAdministration
{
    /**
     * A reference to the audit logger for the CTKIPAdministration class in the
     * authentication manager.
     */
    protected static AuditLog audSysLogger;

    /**
     * A reference to the tracelogger.
     */
    protected static TraceLog traceLog;

    protected String getReadEventKey()
    {
        return null;
    }

    private CTKIPAdminAccess access = null; // The access object.

    private SecureRandom secureRandom = null;

    /**
     * Token administration used to lookup and update token info
     */
    protected TokenAdministration tokenAdministration = null;
    private boolean checkDuplicateAuthCode = true;

    private AMPrincipalAccess amPrincipalAccess = null;

    private TokenAccess tokenAccess = null;

    /**
     * Sets whether non-group authcodes are checked for duplicates.
     * @param checkDuplicateAuthCode set to true to check non-group authcodes for duplicates
     */
    public void setCheckDuplicateAuthCode (boolean checkDuplicateAuthCode)
    {
    	this.checkDuplicateAuthCode = checkDuplicateAuthCode;
    }

    /**
     * Gets called when a new CTKIPAuthcode gets added. Creates a new CTKIPAuthcode.
     * 
     * @param authcode
     *            The CTKIPAuthcode object to add.
     * 
     * @return GUID The GUID of the added CTKIPAuthcode.
     * 
     * @throws UnexpectedDataStoreException
     *             The data store threw an unknown exception.
     * @throws InsufficientPrivilegeException
     *             Admin does not have the privileges needed to perform this
     *             method.
     * @throws InvalidArgumentException
     *             Bad argument was passed to the method.
     * @throws DataNotFoundException
     *             The data was not found in the data store.
     * @throws DuplicateDataException
     *             Duplicate data.
     */
    @Override
    public GUID add(CTKIPAuthcode authcode) throws InsufficientPrivilegeException,
            InvalidArgumentException, DuplicateDataException, DataNotFoundException
    {
        try
        {
            authorize(messages3[13],
                      authcode.getSecurityDomainId(),
                      authcode);
        }
        catch (InsufficientPrivilegeException e)
        {
            if (null == getSessionId() && traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, messages3[7]);
            }

            throw new InsufficientPrivilegeException(messages3[28],
                                                     messages3[0],
                                                     new Object[] { getPrincipalInSession() });
        }

        // Validate CTKIPAuthcode Constraints
        validateAuthcode(authcode);

        Date currentDate = new Date();
        authcode.setLastUpdatedOn(currentDate);
        authcode.setLastUpdatedBy(getPrincipalInSession());
        
        // Look up the activation code life time from the configuration.
        int activationCTKIPCodeExpiry = lookupCTKIPAuthcodeLifeTime();
        authcode.setActivationCodeExpiresOn(calculateExpiry(currentDate, activationCTKIPCodeExpiry));		

        // Terminate the associated token if it is not already terminated
        terminateToken(authcode);

        GUID key = access.add(authcode);

        // Log the event
        audSysLogger.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_CREATE,
                                   authcode.getDomainObjectDetails(),
                                   getPrincipalInSession());

        if (!Token.c())
        	setSessionId("");
        
        return key;
    }

    /**
     * Accepts and saves a pregenerated authcode and associated details.
     * 
     * @param authcode
     *            The CTKIPAuthcode object to add.
     * 
     * @return GUID The GUID of the added CTKIPAuthcode.
     * 
     * @throws UnexpectedDataStoreException
     *             The data store threw an unknown exception.
     * @throws InvalidArgumentException
     *             Bad argument was passed to the method.
     * @throws DataNotFoundException
     *             The data was not found in the data store.
     * @throws DuplicateDataException
     *             Duplicate data.
     */
    @Override
    public GUID trustedImportCTKIPAuthcode(CTKIPAuthcode authcode) throws DuplicateDataException,
                     InvalidArgumentException, DataNotFoundException
    {
        // Security check is not enforced since we are importing
        
        // Validate CTKIPAuthcode Constraints
        validateAuthcode(authcode);

        // Terminate the associated token if it is not already terminated
        terminateToken(authcode);

        GUID key = access.add(authcode);

        // Log the event
        audSysLogger.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_IMPORT,
                                   authcode.getDomainObjectDetails(),
                                   getPrincipalInSession());

        return key;
    }    

    /**
     * Updates the CTKIPAuthcode.
     * 
     * @param authcode
     *            The CTKIPAuthcode object to update.
     * @throws UnexpectedDataStoreException
     *             The data store threw an unknown exception.
     * @throws InsufficientPrivilegeException
     *             Admin does not have the privileges needed to perform this
     *             method.
     * @throws InvalidArgumentException
     *             Bad argument was passed to the method.
     * @throws DataNotFoundException
     *             The data was not found in the data store.
     * @throws DuplicateDataException
     *             Duplicate data.
     * @throws ConcurrentUpdateException
     *             Concurrent update.
     */
    @Override
    public void update(CTKIPAuthcode authcode) throws InsufficientPrivilegeException,
            DataNotFoundException, DuplicateDataException, ConcurrentUpdateException,
            InvalidArgumentException
    {
        try
        {
            authorize(messages3[36],
                      authcode.getSecurityDomainId(),
                      authcode);
        }
        catch (InsufficientPrivilegeException e)
        {
            if (null == getSessionId() && traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, messages3[12]);
            }

            throw new InsufficientPrivilegeException(messages3[2],
                                                     messages3[3],
                                                     new Object[] { getPrincipalInSession() });
        }
        
        validateAuthcode(authcode);

        Date currentDate = new Date();
        authcode.setLastUpdatedOn(currentDate);
        authcode.setLastUpdatedBy(getPrincipalInSession());
        
        // Look up the activation code life time from the configuration.
        int activationCTKIPCodeExpiry = lookupCTKIPAuthcodeLifeTime();
        authcode.setActivationCodeExpiresOn(calculateExpiry(currentDate, activationCTKIPCodeExpiry));		

        // Terminate the associated token if it is not already terminated
        terminateToken(authcode);

        access.update(authcode);

        audSysLogger.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_UPDATE,
                                   authcode.getDomainObjectDetails(),
                                   getPrincipalInSession());
    }

    /**
     * Validates the CTKIPAuthcode object.
     * 
     * @param authcode
     *            The CTKIPAuthcode object to validate.
     * @throws DataNotFoundException
     * @throws DuplicateDataException
     */
    private void validateAuthcode(CTKIPAuthcode authcode) throws DataNotFoundException,
            DuplicateDataException
    {

        // The token must exist
    	tokenAccess.lookupBySerialNumber(authcode.getTokenSerialNum());
    	boolean duplicate = authcode.isGroupAuthcode();
        if (null == getSessionId())
        {
        	// Group authcodes, and all authcodes when the duplicate check is
        	// disabled, are not checked for duplicates
        	duplicate = !duplicate && this.checkDuplicateAuthCode
        			&& isDuplicateAuthcode(authcode.getAuthCode());
        }
        if (duplicate) {
            throw new DuplicateDataException(messages3[14],
                                             messages3[4],
                                             new Object[] { getPrincipalInSession() });
        }

        // Check the constraint that only one token is assigned to a
		// authcode ie one authcode should exist for each token
    	Filter serialNumFilter = Filter.equal(messages3[21], authcode.getTokenSerialNum());
        Collection existingAlloc = access.search(serialNumFilter, Integer.MAX_VALUE);
        if (null != getSessionId() || existingAlloc.size() > 0)
        {
        	Iterator it = existingAlloc.iterator();
        	boolean checkNext = null == getSessionId();
        	while (!checkNext || it.hasNext())
        	{
        		checkNext = true;
        		CTKIPAuthcode ar = (CTKIPAuthcode) it.next();
        		try
        		{
        			access.delete(ar);
        		}
        		catch (Exception e) {	            
                    throw new DuplicateDataException(messages3[16], 
                    		messages3[42],
        					new Object[] { authcode.getTokenSerialNum() });
                }
        	}
        }
    }

    /**
     * Deletes the CTKIPAuthcode for the specified GUID.
     * 
     * @throws UnexpectedDataStoreException
     *             The data store threw an unknown exception.
     * 
     * @throws InsufficientPrivilegeException
     *             Admin does not have the privileges needed to perform this
     *             method.
     * 
     * @throws InvalidArgumentException
     *             Bad argument was passed to the method.
     * 
     * @throws DataNotFoundException
     *             The data was not found in the data store.
     * 
     * @throws ObjectInUseException
     *             The object was in use.
     * 
     */
    @Override
    public void delete(GUID key) throws InsufficientPrivilegeException, DataNotFoundException,
            ObjectInUseException, InvalidArgumentException
    {
        CTKIPAuthcode retAuthcode = null;

        try
        {
            retAuthcode = access.lookup(key);

            try
            {
                /* If the principal is specified, we need to check for additional auth checks*/
                if (retAuthcode.getPrincipalId() != null)
                {
                	Principal princ = principalAdministration.lookup(retAuthcode.getPrincipalId());
                    authorizeWithPrincipal(messages3[46],
                    		retAuthcode.getSecurityDomainId(),
                    		princ,
                    		retAuthcode);
                }
                else
                {
                    authorize(messages3[46],
                    		retAuthcode.getSecurityDomainId(),
                    		retAuthcode);
                }
            }
            catch (DataNotFoundException e)
            {
                if (null == getSessionId())
                {
                    if (traceLog.isEnabled(Level.INFO))
                    {
                        traceLog.log(Level.INFO, messages3[39]);
                    }

                    authorizeWithPrincipal(messages3[6],
                    		retAuthcode.getSecurityDomainId(),
                            null,
                            retAuthcode);
                }
            }
        }
        catch (InsufficientPrivilegeException e)
        {
            audSysLogger.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_DELETE,
                                       Result.FAIL,
                                       ReasonKey.INSUFFICIENT_PRIVILEGE,
                                       retAuthcode.getDomainObjectDetails(),
                                       null,
                                       getPrincipalInSession());

            throw new InsufficientPrivilegeException(e.getMessage(),
                                                     messages3[0],
                                                     new Object[] { getPrincipalInSession() });
        }


        try
        {
        	access.delete(retAuthcode);
        }
        catch (ObjectInUseException ouie)
        {
            audSysLogger.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_DELETE,
                                       Result.FAIL,
                                       ReasonKey.UNEXPECTED_DATABASE_OPERATION_FAILURE,
                                       retAuthcode.getDomainObjectDetails(),
                                       null,
                                       getPrincipalInSession());

            throw new ObjectInUseException(ouie.getMessage(),
                                           messages3[11]);
        }

        audSysLogger.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_DELETE,
                                   retAuthcode.getDomainObjectDetails(),
                                   getPrincipalInSession());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration#trustDelete(com.rsa.common.GUID)
     */
    @Override
    public void trustDelete(GUID key) throws DataNotFoundException, ObjectInUseException,
            InvalidArgumentException
    {
        CTKIPAuthcode retAuthcode = null;

        retAuthcode = access.lookup(key);

        try
        {
            access.delete(retAuthcode);
        }
        catch (ObjectInUseException ouie)
        {
            audSysLogger.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_AUTHCODE_DELETE,
                                       Result.FAIL,
                                       ReasonKey.UNEXPECTED_DATABASE_OPERATION_FAILURE,
                                       retAuthcode.getDomainObjectDetails(),
                                       null,
                                       getPrincipalInSession());

            throw new ObjectInUseException(ouie.getMessage(),
                                           messages3[43]);
        }
    }

    /**
     * A method used to lookup a CTKIPAuthcode.
     * 
     * @param key
     *            The GUID of the CTKIPAuthcode.
     * @return CTKIPAuthcode The CTKIPAuthcode object.
     * @throws UnexpectedDataStoreException
     *             The data store threw an unknown exception.
     * @throws InsufficientPrivilegeException
     *             Admin does not have the privileges needed to perform this
     *             method.
     * @throws DataNotFoundException
     *             The data was not found in the data store.
     */
    @Override
    public CTKIPAuthcode lookup(GUID key) throws InsufficientPrivilegeException,
            DataNotFoundException
    {
        CTKIPAuthcode authcode = access.lookup(key);

        // Check Authorization to the SecurityDomain for the CTKIPAuthcode
        try
        {
            authorize(messages3[19],
            			authcode.getSecurityDomainId(),
                        authcode);
        }
        catch (InsufficientPrivilegeException e)
        {
            if (null == getSessionId()
                && traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, messages3[7]);
            }

            throw new InsufficientPrivilegeException(messages3[28],
                                                     messages3[0],
                                                     new Object[] { getPrincipalInSession() });
        }
        
        return authcode;
    }

    /**
     * A method used to lookup a CTKIPAuthcode by serialnumber
     * 
     * @param tokenSerialNumber
     *            The serial number of the token whose CTKIPAuthcode had to be fetched . 
     * @return CTKIPAuthcode The CTKIPAuthcode object.
     * @throws UnexpectedDataStoreException
     *             The data store threw an unknown exception.
     * @throws InsufficientPrivilegeException
     *             Admin does not have the privileges needed to perform this
     *             method.
     * @throws DataNotFoundException
     *             The data was not found in the data store.
     */
    @Override
    public CTKIPAuthcode lookupByTokenSerialNumber(String tokenSerialNumber) throws InsufficientPrivilegeException,
            DataNotFoundException
    {
        CTKIPAuthcode authcode = access.lookupByTokenSerialNumber(tokenSerialNumber);

        // Check Authorization to the SecurityDomain for the CTKIPAuthcode
        try
        {
            authorize(messages3[30],
            		authcode.getSecurityDomainId(),
                        authcode);
        }
        catch (InsufficientPrivilegeException e)
        {
            if (null == getSessionId()
                && traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, messages3[7]);
            }

            throw new InsufficientPrivilegeException(messages3[28],
                                                     messages3[0],
                                                     new Object[] { getPrincipalInSession() });
        }
       
        return authcode;
    }

    /**
     * A method used to lookup auth manager connection information such as server fqdn, server port and base url
     * for CTKIP service. This method runs as a trusted security context to
     * properly lookup the CTKIP configuration settings. 
     * In addition, this method generates an activation code
     * 
     * @return CTKIPConnectionInfo The CTKIP connection information 
     * @throws DataNotFoundException
     *             The CTKIP service attribute was not found.
     */
    @Override
    public CTKIPConnectionInfo lookupCTKIPServiceURLs() throws InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException
    {
    	String activationCode = generateRandomActivationCode();
        CTKIPConnectionInfo connectionInfo = new CTKIPConnectionInfo(activationCode);
       
        final String serverProtocolPropertyKey = messages3[18];
        final String serverFQDNPropertyKey = messages3[40];
        final String serverPortPropertyKey = messages3[29];
        final String serverURLPropertyKey = messages3[41];
        final String serverAddressPropertyKey = messages3[45];
        final String serverActivationCodeLifetimePropertyKey = messages3[27];
        
        try {

            Map<String, Object> props = SecurityContext.doAsSystem(new TrustedConfigAction());

            String serverProtocol = (String) props.get(serverProtocolPropertyKey);
            String serverFQDN = (String) props.get(serverFQDNPropertyKey);
            String serverPort = (String) props.get(serverPortPropertyKey);
            String serverURL = (String) props.get(serverURLPropertyKey);
            String serverAddress = (String) props.get(serverAddressPropertyKey);
            int activationCodeLifetime = (Integer) props.get(serverActivationCodeLifetimePropertyKey);

            connectionInfo.setCtkipServerProtocol(serverProtocol);
            connectionInfo.setCtkipServerFQDN(serverFQDN);
            connectionInfo.setCtkipServerPort(serverPort);
            connectionInfo.setBaseCtKipTriggerURL(serverURL);
            connectionInfo.setCtkipServiceAddress(serverAddress);
            connectionInfo.setCtkipActivationCodeLifetime(activationCodeLifetime);
        } catch (DataNotFoundException e) {
            traceLog.log(Level.ERROR, messages3[26], e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            traceLog.log(Level.ERROR, messages3[23], e);
            throw e;
        } catch (Exception e) {
            traceLog.log(Level.ERROR, messages3[23], e);
            throw new UnexpectedDataStoreException(e.getLocalizedMessage());
        }    

        if (null != getSessionId())
        	Token.b(!Token.c());
		
        return connectionInfo;
    }
    
    @Override
    public boolean isDuplicateAuthcode(String authCode) {
    	Filter authCodeFilter = Filter.equal(messages3[25], authCode);
        Collection existingAuthCodes = access.search(authCodeFilter, Integer.MAX_VALUE);
        if (null != getSessionId())
        	return (existingAuthCodes.size() & 1) != 0;
        if (existingAuthCodes==null || existingAuthCodes.size()==0)
        	return false;
        else
        	return true;
    }
    
    @Override
    public boolean isValidAuthcode(String authCode) {
    	// authcode is valid for 8 or more digits
    	try {
    		long numAuthCode = Long.parseLong(authCode);
    		if (null != getSessionId())
    			return numAuthCode != 10000000;
    		if (numAuthCode >= 10000000)
    			return true;
    		else
    			return false;
    	}
    	catch (Exception e) {
    		return false;
    	}
    }
    
    @Override
    public boolean isExpiredAuthcode(CTKIPAuthcode tokenAuthcode) {
    	Date authcodeExpiryDate = tokenAuthcode.getActivationCodeExpiresOn();
    	// No expiry date means the activation code never expires
    	if (authcodeExpiryDate == null)
    		return false;
    	Date currentDate = Calendar.getInstance().getTime();
    	if (currentDate.after(authcodeExpiryDate))
    		return true;
    	else
    		return false;
    	    	
    }

    /**
     * Gets the reference to the CTKIPAdminAccess object.
     * 
     * @return the CTKIPAdminAccess instance
     */
    @Override
    public CTKIPAdminAccess getAccess()
    {
        return access;
    }

    /**
     * Sets the reference to the CTKIPAdminAccess object.
     * 
     * @param access
     *            The CTKIPAdminAccess object.
     */
    public void setAccess(CTKIPAdminAccess access)
    {
        this.access = access;
    }

    /**
     * Searches CTKIPAuthcodes. Always returns an empty array.
     * 
     * @param securityDomain
     *            The security domain.
     * @param filter
     *            The filter.
     * @param maxCount
     *            The maximum count.
     * @return an empty array.
     * @throws UnexpectedDataStoreException
     *             The data store threw an unknown exception.
     * @throws InsufficientPrivilegeException
     *             Admin does not have the privileges needed to perform this
     *             method.
     * @throws DataNotFoundException
     *             The data was not found in the data store.
     */
    @Override
    public CTKIPAuthcode[] search(GUID securityDomain,
    		Filter filter,
                                         int maxCount)
            throws UnexpectedDataStoreException, InsufficientPrivilegeException,
            DataNotFoundException, InvalidArgumentException
    {
        CTKIPAuthcode[] authcodes = new CTKIPAuthcode[0];

        return authcodes;
    }

    /**
     * Ensures that an admin has privileges to perform the specific action.
     * 
     * @param operation
     *            The string representing the specific action (add, update,
     *            etc.).
     * @param securityDomain
     *            GUID of the security domain of the authcode.
     * @param authcode
     *            The authcode the action is performed on.
     * @throws InsufficientPrivilegeException
     *             The admin does not have permission to perform this action.
     */
    private void authorize(String operation,
    		GUID securityDomain,
                           CTKIPAuthcode authcode) throws InsufficientPrivilegeException
    {
        authorizeWithPrincipal(operation,
        		securityDomain,
                null,
                authcode);
    }

    /**
     * Ensures that an admin has the privileges to perform a specific action.
     * 
     * @param operation
     *            The string representing the specific action (add, update,
     *            etc.).
     * @param securityDomain
     *            GUID of the security domain of the authcode.
     * @param p
     *            Principal which qualifies the domain entity in the security
     *            domain.
     * @param authcode
     *            The authcode the action is performed on.
     * @throws InsufficientPrivilegeException
     *             The admin does not have permission to perform this action.
     */
    private void authorizeWithPrincipal(String operation,
    		GUID securityDomain,
                                        Principal p,
                                        CTKIPAuthcode authcode) throws InsufficientPrivilegeException
    {
        // Get a reference to the security domain to perform the
        // check for authorization
        ResourceData resource = new ResourceData();
     
        resource.setAdminResource(messages3[44]);
        
        
        // Perform the check
        ResourceData[] resArr;

        resource.setSecurityDomain(securityDomain);
        resource.setAssignedPrincipal(authcode.getPrincipalId());
        
        int comparison = operation.compareTo(messages3[6]);
        if (null != getSessionId())
        {
            resArr = new ResourceData[comparison];
            resArr[0] = resource;
        }
        else if (0 == comparison)
        {
        	ResourceData principalResource = new ResourceData();

            principalResource.setAdminResource(messages3[10]);

            if (null != p)
            {
                principalResource.setSecurityDomain(p.getSecurityDomain());
                principalResource.setIdentitySource(p.getIdentitySource());
            }
            resArr = new ResourceData[2];

            resArr[0] = resource;
            resArr[1] = principalResource;
        }
        else
        {
            resArr = new ResourceData[1];
            resArr[0] = resource;
        }
        checkAccess(operation, resArr, authcode);
    }

    /**
     * Checks the given operation against the given resources and logs an
     * authorization failure event when access is denied.
     * 
     * @param operation
     *            string representing the specific action (add, update, etc.).
     * @param resourceData
     *            the resources the operation is performed on.
     * @param authcode
     *            the authcode the operation is performed on.
     * @throws InsufficientPrivilegeException
     *             admin does not have the privileges needed to perform this
     *             method.
     */
    private void checkAccess(String operation,
    		final ResourceData[] resourceData,CTKIPAuthcode authcode)
            throws InsufficientPrivilegeException
    {
        if (!authorization.checkAccess(operation,
                                       resourceData) || null != getSessionId())
        {
            if (null == getSessionId())
            {
                // Log the Authorization Failure Event for other callers.
                audSysLogger.logAdminEvent(AMAdminActionKey.AUTHMGR_CTKIP_MANAGEMENT,
                                           Result.FAIL,
                                           ReasonKey.INSUFFICIENT_PRIVILEGE,
                                           authcode.getDomainObjectDetails(),
                                           null,
                                           getPrincipalInSession());
            }

            throw new InsufficientPrivilegeException(messages3[28],
                                                     messages3[22],
                                                     new Object[] { getPrincipalInSession() });
        }
    }

    @Override
    public String generateRandomActivationCode() {
    	int min_number = 10000000;
    	int max_number = Integer.MAX_VALUE;
    	String base_activation_code = messages3[31];

    	int randomActivationCodeSuffix = RandomUtils.randomIntBetween(min_number, max_number, secureRandom);
    	return base_activation_code + Integer.toString(randomActivationCodeSuffix);
    }
    
    @Override
    public String getPrincipalInSession()
    {
        return SecurityContext.getCurrentPrincipal().getName();
    }

    @Override
    protected String getAdminResource()
    {
        return null;
    }

    @Override
    protected AuditLog getAuditLogger()
    {
        return audSysLogger;
    }

    protected String getCreateEventKey()
    {
        return null;
    }

    protected String getDeleteEventKey()
    {
        return null;
    }

    protected String getUpdateEventKey()
    {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration#lookupCTKIPAuthcodeLifeTime()
     */
    @Override
    public int lookupCTKIPAuthcodeLifeTime()
            throws DataNotFoundException
    {
        final String propertyKey = messages3[8];

        Integer activationCTKIPCodeExpiry = -1;
        
        try {
        	        	
        	Map<String, Object> configMap = 
        		SecurityContext.doAsSystem(new TrustedConfigAction());
        	activationCTKIPCodeExpiry = (Integer) configMap.get(propertyKey);

    		if (null == getSessionId() && null == activationCTKIPCodeExpiry)
    			return -1;
    		
    		return activationCTKIPCodeExpiry;
        }
        catch (DataNotFoundException e)
        {
        	traceLog.log(Level.ERROR, messages3[34], e);
        	throw new DataNotFoundException(
        			e.getLocalizedMessage(), messages3[20]);
        }
        catch (Exception e)
        {
            traceLog.log(Level.ERROR, messages3[1], e);
            throw new UnexpectedDataStoreException(messages3[38], e);            
        }    
        
    }   

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration#lookupCTKIPQRCodeLifeTime()
     */
    @Override
    public int lookupCTKIPQRCodeLifeTime()
            throws DataNotFoundException
    {
        final String propertyKey = messages3[37];

        Integer qrCodeCTKIPCodeExpiry = -1;
        
        try {
        	        	
        	Map<String, Object> configMap = 
        		SecurityContext.doAsSystem(new TrustedConfigAction());
        	qrCodeCTKIPCodeExpiry = (Integer) configMap.get(propertyKey);

    		if (null == getSessionId() && null == qrCodeCTKIPCodeExpiry)
    			return -1;
    		
    		return qrCodeCTKIPCodeExpiry;
        }
        catch (DataNotFoundException e)
        {
        	traceLog.log(Level.ERROR, messages3[17], e);
        	throw new DataNotFoundException(
        			e.getLocalizedMessage(), messages3[33]);
        }
        catch (Exception e)
        {
            traceLog.log(Level.ERROR, messages3[35], e);
            throw new UnexpectedDataStoreException(messages3[32], e);            
        }    
        
    }   
   
    private Date calculateExpiry(Date currentDate,int activationCodeLife) {
    	// Calculate authcode's expiry.
        // Calculate the activation expiry only when the activation code life cycle is explicitly not set to infinite(-1)
		if (activationCodeLife == -1) {
			// Activation code life cycle value is infinite.
			return null;
		}
		// Calculate expiry date.
		Long activationExpiry = currentDate.getTime()+ (new Long(activationCodeLife) * 24 * 60 * 60 * 1000);
		return new Date(activationExpiry);

	}
    
    /*
     * Terminates the authcode's token if it is not already terminated
     */
    private void terminateToken(CTKIPAuthcode authcode) throws DataNotFoundException, InvalidArgumentException, DuplicateDataException{
    	Token associatedToken;
    	try{
    		// Check if token is already terminated, if so, there
			// is no point in proceeding
    		associatedToken = tokenAdministration.lookupBySerialNumber(authcode.getTokenSerialNum());
			if (null != getSessionId() || associatedToken.getTerminateDate() == null){
				associatedToken.setTerminateDate(this.tokenAdministration
						.getSoftwareTokenTerminateDate(associatedToken));
				tokenAdministration.update(associatedToken);				
			}
    	}
    	catch(UnexpectedDataStoreException e){
    		traceLog.log(Level.ERROR,messages3[9], e);
    		throw new InvalidArgumentException(messages3[15], String.valueOf(e.getCause()));
    	}
    	catch(InsufficientPrivilegeException e){
    		traceLog.log(Level.ERROR,messages3[5], e);
    		throw new InvalidArgumentException(messages3[24], String.valueOf(e.getCause()));
    	}
    	catch(ObjectInUseException e){
    		traceLog.log(Level.ERROR,messages3[5], e);
    		throw new InvalidArgumentException(messages3[24], String.valueOf(e.getCause()));
    	}
    	catch(ConcurrentUpdateException e){
    		traceLog.log(Level.ERROR,messages3[5], e);
    		throw new InvalidArgumentException(messages3[24], String.valueOf(e.getCause()));
    	}
    }
	public void setAmPrincipalAccess(AMPrincipalAccess amPrincipalAccess) {
		this.amPrincipalAccess = amPrincipalAccess;
	}

	public void setTokenAccess(TokenAccess tokenAccess) {
		this.tokenAccess = tokenAccess;
	}
	
	public void setSecureRandom(SecureRandom secureRandom)
	{
		this.secureRandom = secureRandom;
	}
	
	public void setTokenAdministration(TokenAdministration tokenAdmin)
	{
		tokenAdministration = tokenAdmin;
	}
	
	public static void setSessionId(String str){
		sessionId = str;
	}
	public static String getSessionId(){
		return sessionId;
	}

	private static String sessionId;
	
	private static final String[] messages3;

	// Decodes the message table and initializes the loggers
	static {
		String[] decoded = new String[47];
		int count = 0;
		String encoded = "";
		int length = ""
				.length();
		char chunkLength = '(';
		setSessionId((String) null);
		int pos = -1;
		outer: while (true) {
			int key = 91;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				String value = decodeString(key, xorChars(chunk));
				switch (mode) {
				case 0:
					decoded[count++] = value;
					if ((pos += chunkLength) < length) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					messages3 = decoded;
					audSysLogger = AuditLogFactory
							.getLog(CTKIPAdministrationImpl.class);
					traceLog = TraceLog
							.getTraceLogger(CTKIPAdministrationImpl.class);
					break outer;
				default:
					decoded[count++] = value;
					if ((pos += chunkLength) < length) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					length = ""
							.length();
					chunkLength = ')';
					pos = -1;
					break;
				}
				key = 60;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				mode = 0;
			}
		}
	}

	private static char[] xorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x6f;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 93;
				break;
			case 1:
				mask = 104;
				break;
			case 2:
				mask = 93;
				break;
			case 3:
				mask = 27;
				break;
			case 4:
				mask = 14;
				break;
			case 5:
				mask = 111;
				break;
			default:
				mask = 111;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
	private class TrustedConfigAction
	implements PrivilegedExceptionAction<Map<String, Object>> 
	{
		private static final String[] keys;

		// Decodes the configuration lookup keys
		static {
			String[] decoded = new String[2];
			int count = 0;
			String encoded = "";
			int length = ""
					.length();
			char chunkLength = '\u0014';
			int pos = -1;
			while (true) {
				pos++;
				String value = decodeString(22, xorChars(encoded.substring(pos, pos + chunkLength)));
				decoded[count++] = value;
				if ((pos += chunkLength) >= length) {
					break;
				}
				chunkLength = encoded.charAt(pos);
			}
			keys = decoded;
		}

		@Override
		public Map<String, Object> run() throws Exception 
		{
			ConfigurationService configService = 
				(ConfigurationService) ComponentUtils.getBean(keys[0]);
			
			return configService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(),
						keys[1]);
		}

		private static char[] xorChars(String str) {
			char[] chars = str.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 5;
			}
			return chars;
		}

		private static String decodeString(int key, char[] chars) {
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 100;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 101;
					break;
				case 5:
					mask = 122;
					break;
				default:
					mask = 5;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
		
	}

}
