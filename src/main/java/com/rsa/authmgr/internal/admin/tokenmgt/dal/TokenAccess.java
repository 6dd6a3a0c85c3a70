package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * DAO interface for {@link Token}.
 */
public interface TokenAccess extends DataObjectAccess<Token> {
	/** The bean name */
	String BEAN_NAME = "TokenAccess";

	/**
	 * Persists the token's current state.
	 *
	 * @param token the token
	 */
	@Override
	void update(Token token)
			throws ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException, InvalidArgumentException;

	/**
	 * Deletes a token.
	 *
	 * @param token the token
	 */
	@Override
	void delete(Token token) throws ObjectInUseException;

	/**
	 * Looks up a token via its guid.
	 *
	 * @param tokenGuid the token guid
	 * @return the token
	 */
	@Override
	Token lookup(GUID tokenGuid) throws DataNotFoundException;

	/**
	 * Looks up a token via its serial number.
	 *
	 * @param serialNumber the token's serial number
	 * @return the token
	 */
	Token lookupBySerialNumber(String serialNumber)
			throws DataNotFoundException;

	/**
	 * Searches tokens based from the given <code>filter</code>.
	 *
	 * @param filter the filter
	 * @param firstResult the first result
	 * @return the found tokens
	 */
	@Override
	Collection<Token> search(Filter filter, int firstResult);

	/**
	 * Searches tokens based from the given <code>filter</code>.
	 *
	 * @param filter the filter
	 * @param firstResult the first result
	 * @param maxResult the max result
	 * @return the found tokens
	 */
	Collection<Token> search(Filter filter, int firstResult, int maxResult);

	/**
	 * Counts tokens based from the given <code>filter</code>.
	 *
	 * @param filter the filter
	 * @return the count
	 */
	@Override
	int count(Filter filter);

	/**
	 * Searches tokens based from the given <code>filter</code>,
	 * <code>serialNumberFilter</code> and <code>firstResult</code>.
	 *
	 * @param filter the filter
	 * @param filterId the id used with the filter
	 * @param serialNumberFilter the serial number filter
	 * @param firstResult the first result
	 * @return the found tokens
	 */
	Collection<Token> search(Filter filter, GUID filterId,
			String serialNumberFilter, int firstResult);

	Collection<Token> search(Filter filter,
			GUID filterId, String serialNumberFilter,
			int firstResult, int maxResult);

	Collection<Token> search(Filter filter,
			GUID filterId, String serialNumberFilter,
			int firstResult, int maxResult, String appendedOrder,
			String sort);

	/**
	 * Similar to the search() method. It only generates the total
	 * count.
	 *
	 * @param filter the filter
	 * @param filterId the id used with the filter
	 * @param serialNumberFilter the serial number filter
	 * @return the count
	 */
	int count(Filter filter,
			GUID filterId, String serialNumberFilter);

	/**
	 * Retrieves all the tokens assigned to a principal.
	 *
	 * @return Collection<Token>
	 */
	Collection<Token> searchByPrincipalId(GUID userGUID);

	Token getNextToken(Collection<GUID> groupIDs)
			throws InsufficientPrivilegeException, DataNotFoundException;

	Collection<Token> getAvailableSoftwareTokens(
			Collection<GUID> groupIDs, int totalTokens,
			Filter filter) throws DataNotFoundException;

	void moveTokens(GUID fromId, GUID toId);

	Collection<?>[] getTokenStatistics(
			Collection<GUID> groupIDs);

	Token lookupExtensionTknBySerialNumber(String serialNumber)
			throws DataNotFoundException;
}
