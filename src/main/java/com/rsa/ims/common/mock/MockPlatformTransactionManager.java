/*
 * Plugs into Spring's AbstractPlatformTransactionManager template so that transactional code can
 * run with no real resource behind it. The base class asks doGetTransaction for a per-transaction
 * object, then calls doBegin, and later calls either doCommit or doRollback. Each of these hooks
 * only writes an info log line. Nothing is opened, written or undone by this class.
 */
package com.rsa.ims.common.mock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;

/**
 * Transaction manager that only logs transaction begin, commit and rollback.
 */
public class MockPlatformTransactionManager extends AbstractPlatformTransactionManager {

	private static final long serialVersionUID = 6916939745560737843L;
	/**
	 * Commons-logging logger for this class; begin, commit and rollback are all logged at info
	 * level.
	 */
	private static final Log LOG = LogFactory
			.getLog(MockPlatformTransactionManager.class);

	/* (non-Javadoc)
	 * @see org.springframework.transaction.support.AbstractPlatformTransactionManager#doGetTransaction()
	 */
	@Override
	protected Object doGetTransaction() throws TransactionException {
		// Returns a new stateless marker object on each call; the base class passes it back into
		// doBegin, and nothing here reads it.
		return new MockTransactionImpl();
	}

	/* (non-Javadoc)
	 * @see org.springframework.transaction.support.AbstractPlatformTransactionManager#doBegin(java.lang.Object, org.springframework.transaction.TransactionDefinition)
	 */
	@Override
	protected void doBegin(Object transaction,
			TransactionDefinition transactionDefinition)
			throws TransactionException {
		// Propagation, isolation and timeout in the definition are ignored; only the log line
		// results.
		LOG.info("Transaction begin");
	}

	/* (non-Javadoc)
	 * @see org.springframework.transaction.support.AbstractPlatformTransactionManager#doCommit(org.springframework.transaction.support.DefaultTransactionStatus)
	 */
	@Override
	protected void doCommit(DefaultTransactionStatus defaultTransactionStatus)
			throws TransactionException {
		// Nothing is flushed or written; the commit is only logged.
		LOG.info("Transaction commit");
	}

	/* (non-Javadoc)
	 * @see org.springframework.transaction.support.AbstractPlatformTransactionManager#doRollback(org.springframework.transaction.support.DefaultTransactionStatus)
	 */
	@Override
	protected void doRollback(DefaultTransactionStatus defaultTransactionStatus)
			throws TransactionException {
		// Nothing is undone; the rollback is only logged.
		LOG.info("Transaction rollback");
	}

	/**
	 * Empty transaction object.
	 */
	class MockTransactionImpl {

	}
}
