package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * The access methods for policies in the data access layer.
 *
 * @param <T> the type of policy that this access class provides access to.
 */
public interface PolicyAccess<T extends PolicyDataObject>
		extends DataObjectAccess<T> {

	/**
	 * Retrieves a policy by the policy Id.
	 *
	 * @param policyId the policyId to lookup.
	 * @return the individual POJO data object.
	 * @throws DataNotFoundException the exception that is thrown when attempting to retrieve an object that does not exist.
	 */
	@Override
	public T lookup(GUID policyId) throws DataNotFoundException;

	/**
	 * Searches for data objects.
	 *
	 * @param securityDomainId the security domain associated with this object.
	 * @param filter the simple filter
	 * @param maxObjects the maximum number of objects that can be returned by the search.
	 * @return the collection of results for this search.
	 */
	public Collection<T> search(GUID securityDomainId, Filter filter, int maxObjects);

	/**
	 * Retrieves the default policy for the given security domain.
	 *
	 * @param securityDomainId the security domain.
	 * @return the associated default policy.
	 * @throws com.rsa.common.DataNotFoundException if a default policy can not be found.
	 */
	public T getDefaultPolicyForRealm(GUID securityDomainId)
			throws DataNotFoundException;
}
