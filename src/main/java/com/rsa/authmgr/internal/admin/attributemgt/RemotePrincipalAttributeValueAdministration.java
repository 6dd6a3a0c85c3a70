/*
 * Declares the administration of the attribute values of trusted principals. Values are read one
 * at a time by GUID or in bulk by a Filter, and are written as a whole set per principal through
 * update. Two setters take the collaborators an implementation works with.
 */
package com.rsa.authmgr.internal.admin.attributemgt;

import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValueAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;

import java.util.Collection;

/**
 * The administration of the attribute values of trusted (remote) principals.
 */
public interface RemotePrincipalAttributeValueAdministration {

	/**
	 * Takes the GUID of one attribute value, whereas update takes the GUID of the trusted
	 * principal.
	 */
	RemotePrincipalAttributeValue lookup(GUID id) throws InsufficientPrivilegeException, DataNotFoundException;

	/**
	 * maxResults caps how many values come back; failures of the store are declared as
	 * UnexpectedDataStoreException.
	 */
	Collection<RemotePrincipalAttributeValue> search(Filter filter, int maxResults)
			throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException;

	/** Replaces the attribute values of the trusted principal {@code id} by {@code instances}. */
	void update(GUID id, Collection<RemotePrincipalAttributeValue> instances)
			throws ConcurrentUpdateException, DuplicateDataException, InvalidArgumentException,
			DataNotFoundException, ObjectInUseException, InsufficientPrivilegeException;

	/**
	 * The data access through which the values are stored and read.
	 */
	void setAccess(RemotePrincipalAttributeValueAccess access);

	/**
	 * The security domain administration, used alongside the data access.
	 */
	void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration);
}
