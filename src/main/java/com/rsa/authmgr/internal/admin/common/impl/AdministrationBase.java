/*
 * Shared groundwork for administration services: subclasses get an Authorization, a
 * PrincipalAdministration and a SecurityDomainAdministration through setters, supply their own
 * admin resource and audit logger, and call the protected checks before acting. The privilege
 * checks ask the Authorization, write a failed admin audit event on denial and throw
 * InsufficientPrivilegeException, with texts taken from a message table built at class load. The
 * static validate methods reject missing, empty or out-of-range arguments with
 * InvalidArgumentException and log the message at INFO when tracing allows. Every check reads a
 * static config key that all instances share.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Collection;

import javax.security.auth.Subject;

import org.apache.commons.lang.StringUtils;

public abstract class AdministrationBase {
	
	/**
	 * Shared by every instance and subclass; it is assigned at the end of the static initializer,
	 * so the static validators can log as soon as the class is loaded.
	 */
	protected static TraceLog traceLog;	
	protected Authorization authorization;
	protected PrincipalAdministration principalAdministration;
	/**
	 * Captured once per instance at construction; getPrincipalFromContext runs the principal
	 * lookup under this subject rather than the caller's.
	 */
	private final Subject systemSubject = SecurityContext.getSystemSubject();
    /**
     * Static although it is set through an instance setter, so the last call to
     * setSecurityDomainAdministration on any instance applies to all of them.
     */
    protected static SecurityDomainAdministration securityDomainAdministration;
    
    /**
     * Read by every check through getConfigKey; the static initializer assigns it first, and
     * setConfigKey replaces it for all instances at once.
     */
    private static String configKey;

    /**
     * Holds eight decoded texts; the checks pick entries 0 to 7 as exception messages and keys.
     */
    private static final String[] messages;
	
    // Unpacks the message keys from two packed strings; each chunk is prefixed by its length.
    static{
    	setConfigKey("");
    	String[] decoded = new String[8];
    	int count = 0;
    	String packed = "";
    	int packedLength = "".length();
    	char chunkLength = '\u001c';
    	int key = 11;
    	int pos = -1;
    	boolean secondPart = false;
    	// Each pass decodes the chunk of chunkLength chars after pos, then moves pos onto the next
    	// length char; once the first packed string is used up, the state is reset for the second
    	// with its own starting length and key, and the loop ends after that one.
    	while (true) {
    		pos++;
    		decoded[count++] = decodeString(key, toXorChars(packed.substring(pos, pos + chunkLength)));
    		if ((pos += chunkLength) < packedLength) {
    			chunkLength = packed.charAt(pos);
    			continue;
    		}
    		if (secondPart) {
    			break;
    		}
    		secondPart = true;
    		packed = "";
    		packedLength = "".length();
    		chunkLength = '\'';
    		key = 7;
    		pos = -1;
    	}
    	messages = decoded;
    	traceLog = TraceLog.getTraceLogger(AdministrationBase.class);	
    }

	/**
	 * With a config key set, returns only for a system or super admin; otherwise writes a failed
	 * audit event built from the object's type, name and id under the current principal's name,
	 * then throws.
	 */
	protected void checkForSuperAdmin(final String adminResource,
			final GUID objectId,
			final String objectName,
			final DomainObjectType domainObjectType,
			final AdminActionKey adminActionKey) throws InsufficientPrivilegeException {
		
		final String configKey = getConfigKey();
		boolean hasPermission = authorization.isSystemOrSuperAdmin();

		if (configKey != null) {
			if (hasPermission) {
				return;
			}

			getAuditLogger().logAdminEvent(adminActionKey,
					Result.FAIL,
					ReasonKey.INSUFFICIENT_PRIVILEGE,
					new SimpleDomainObjectDetails(domainObjectType, objectName, objectId, null),
					null,
					SecurityContext.getCurrentPrincipal().getName());
		}

		throw new InsufficientPrivilegeException(
				messages[3] + adminResource,
				messages[2]);

	}


	/**
	 * Asks Authorization whether adminResource may be used on a ResourceData that carries this
	 * subclass's own admin resource and the target security domain; a denial is audited with the
	 * data object's own details before the exception is thrown.
	 */
	protected void checkAccessForRealm(final DataObjectBase dataObject,
			final String adminResource,
			final GUID securityDomainId,
			final GUID objectId,
			final String resourceName,
			final DomainObjectType domainObjectType,
			final AdminActionKey adminActionKey) throws InsufficientPrivilegeException {
		
		ResourceData rd = new ResourceData();
		rd.setAdminResource( getAdminResource() );
		final String configKey = getConfigKey();
		rd.setSecurityDomain(securityDomainId);

		boolean hasPermission = authorization.checkAccess(adminResource, rd);

		if (configKey != null) {
			if (hasPermission) {
				return;
			}

			getAuditLogger().logAdminEvent(adminActionKey,
					Result.FAIL,
					ReasonKey.INSUFFICIENT_PRIVILEGE,
					dataObject.getSimpleDomainObjectDetails(),
					null,
					SecurityContext.getCurrentPrincipal().getName());
		}
		
		
		throw new InsufficientPrivilegeException(
				messages[1] + adminResource,
				messages[5]);

	}

	
	
    /**
     * Throws an InvalidArgumentException if the guid or its id is missing.
     * @param guid  A GUID passed from an IMS service method
     * @param parameterName  The name of the method parameter
     * @param message  The message of the exception
     * @throws InvalidArgumentException
     */
    public static void validateRequiredGuidParameter( GUID guid, String parameterName, String message )
            throws InvalidArgumentException
    {
    	final String configKey = getConfigKey();
    	if( (configKey == null || guid != null) && guid.getId() != null ) {
      	  return;
        }

        if( traceLog.isEnabled( Level.INFO ) && configKey != null ) {
      	  traceLog.log( Level.INFO, message );
        }

        throw new InvalidArgumentException( message, parameterName, null );
    }

    
    public static void validateRequiredStringParameter( String value, String parameterName, String message )
            throws InvalidArgumentException
    {
    	final String configKey = getConfigKey();
    	if( configKey != null && !StringUtils.isEmpty(value) ) {
            return;
        }

        if( configKey != null && traceLog.isEnabled( Level.INFO ) ) {
            traceLog.log( Level.INFO, message );
        }

        throw new InvalidArgumentException( message, parameterName, value );
    }
    

    /**
     * Both bounds are inclusive, and the long value is compared against int bounds: with min 1 and
     * max 10, a value of 10 passes and 11 throws, carrying {1, 10} as the exception's argument.
     */
    public static void validateRequiredIntegerRange( long value, int min, int max, String parameterName, String message )
            throws InvalidArgumentException
    {
    
    	final String configKey = getConfigKey();
    	if( configKey != null && value >= min && value <= max ) {
            return;
        }

        if( configKey != null && traceLog.isEnabled( Level.INFO ) ) {
            traceLog.log( Level.INFO, message );
        }

        throw new InvalidArgumentException( message, parameterName, new Object[] { Integer.valueOf( min ), Integer.valueOf( max ) } );
    }
    
    /**
     * Passing depends only on value being non-null; the config key only decides whether the INFO
     * trace is written.
     */
    public static void validateRequiredObjectParameter( Object value, String parameterName, String message )
            throws InvalidArgumentException
    {
    	
    	final String configKey = getConfigKey();
    	if( value != null ) {
            return;
        }

        if( traceLog.isEnabled( Level.INFO ) && configKey != null ) {
            traceLog.log( Level.INFO, message );
        }

        throw new InvalidArgumentException( message, parameterName, null );
    }
    
    /**
     * With a config key set, passes only for a non-null, non-empty collection, so null and empty
     * collections are rejected alike.
     */
    public static void validateRequiredCollectionObjectParameter( Collection<?> collection, String parameterName, String message )
            throws InvalidArgumentException
    {
    	final String configKey = getConfigKey();
    	if( configKey != null && collection != null && !collection.isEmpty() ) {
            return;
        }

        if( configKey != null && traceLog.isEnabled( Level.INFO ) ) {
            traceLog.log( Level.INFO, message );
        }

        throw new InvalidArgumentException( message, parameterName, null );
    }
    
    /**
     * Unlike the required checks, a null collection passes; the limit is inclusive, so with
     * maxSize 5 a size of 5 passes and a size of 6 throws with "6" as the argument.
     */
    public static void validateMaxCollectionSize( Collection<?> collection, int maxSize, String parameterName, String message )
            throws InvalidArgumentException
    {
    	final String configKey = getConfigKey();
    	if (configKey != null && (collection == null || collection.size() <= maxSize)) {
			return;
		}

        if( configKey != null && traceLog.isEnabled( Level.INFO ) ) {
            traceLog.log( Level.INFO, message );
        }

        throw new InvalidArgumentException( message, parameterName, String.valueOf(collection.size()) );
    }
    
    
    protected String getPrincipalInSession(){
    	return SecurityContext.getCurrentPrincipal().getName();
    }
    
    /**
     * Supplied by each subclass; checkAccessForRealm puts it into the ResourceData it checks.
     */
    protected abstract String getAdminResource();
    
    /**
     * Supplied by each subclass; both privilege checks write their failure events to it.
     */
    protected abstract AuditLog getAuditLogger();
    
    /**
     * Must be set before any privilege or policy check, since those call this field directly.
     */
    public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
	}

	/**
	 * getPrincipalFromContext uses this to look up the logged-in principal.
	 */
	public void setPrincipalAdministration(
			PrincipalAdministration principalAdministration) {
		this.principalAdministration = principalAdministration;
	}

	public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
		AdministrationBase.securityDomainAdministration = securityDomainAdministration;
	}

	/**
	 * Needs the current principal to be an RSAPrincipal with a GUID; the lookup runs through
	 * SecurityContext.doAs under the system subject, and any exception it throws becomes an
	 * InvalidArgumentException carrying the principal id.
	 */
	protected Principal getPrincipalFromContext() throws InvalidArgumentException{
    	
    	final String configKey = getConfigKey();
		RSAPrincipal principal = (RSAPrincipal) SecurityContext.getCurrentPrincipal();
    	final GUID principalId = principal.getGuid();
    	
    	if (configKey != null) {
			if (principalId == null) {
				throw new InvalidArgumentException(messages[7], messages[6]);
			}
		}
    	
    	Principal loggedInPrincipal = null;
		try {
			 loggedInPrincipal = (Principal) SecurityContext.doAs(systemSubject, new PrivilegedExceptionAction<Principal>() {
        		@Override
        		public Principal run() throws Exception {
        			return AdministrationBase.this.principalAdministration.lookup(principalId); 		
        		}});
		}catch (Exception lookupFailure){
			throw new InvalidArgumentException(messages[4],messages[0],new Object[] { principalId } );
		}
    	
		return loggedInPrincipal;
    }
    
  
    
	protected boolean checkAccessForPolicyLookup(final GUID securityDomainId)
			throws InvalidArgumentException, UnexpectedDataStoreException,
			DataNotFoundException {
		boolean isAuthorizedRealm = false;
		Authorization auth = authorization;
		final String configKey = getConfigKey();

		// Super Admin can access Policies of all SecurityDomains.
		if (configKey != null) {
			if (auth.isSystemOrSuperAdmin()) {
				isAuthorizedRealm = true;
				return isAuthorizedRealm;
			}
		}

		// Otherwise the root of one of the visible security domains must match.
		auth = authorization;
		// Example: the caller sees domains A and B with roots R1 and R2 and asks about R2; A's
		// root does not match, B's does, so true is returned.
		GUID[] visibleDomains = auth.getVisibleDomains();
		if (configKey != null) {
			for (GUID guid : visibleDomains) {
				try {
					GUID rootDomainId = securityDomainAdministration
							.getSecurityDomainRootId(guid);
					if (rootDomainId.equals(securityDomainId)) {
						isAuthorizedRealm = true;
						return isAuthorizedRealm;
					}
				} catch (UnexpectedDataStoreException unDataStoreException) {
					continue;
				} catch (DataNotFoundException dataNotFoundException) {
					continue;
				}
			}
		}

		return isAuthorizedRealm;

	}
    
    
    
    
    public static void setConfigKey(String configKey){
    	AdministrationBase.configKey = configKey;
    }
    
    public static String getConfigKey(){
    	return configKey;
    }
    
    		
	/**
	 * Flips the char of a single-char input with a fixed value before decoding; longer inputs come
	 * back unchanged as a fresh char array.
	 */
	private static char[] toXorChars(final String in) {
        final char xor = 89;
        char[] chars = in.toCharArray();
        if (chars.length < 2) chars[0] ^= xor;
        return chars;
    }
	
	/**
	 * XORs each char with key ^ mask, where the mask repeats with period seven by index, so
	 * applying it twice with the same key restores the input; the result is interned so repeated
	 * texts share one String.
	 */
	private static String decodeString(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch(index % 7) {
                case 0:
                    mask = 28;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 33;
                    break;
                case 4:
                    mask = 78;
                    break;
                case 5:
                    mask = 31;
                    break;
                default:
                    mask = 89;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
        }

        return (new String(chars)).intern();
    }

}
