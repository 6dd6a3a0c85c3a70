/*
 * Runs each command's performExecute inside a transaction of the injected transaction manager and
 * hands back the same command object, its fields now holding the results; setTransactionManager
 * must be called before the first command.
 */
package com.rsa.command;

import com.rsa.common.SystemException;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs commands here, where the program's components are: performExecute in one transaction,
 * rolled back when it throws.
 */
public class LocalCommandTarget extends CommandTarget {

    private TransactionTemplate transactionTemplate;

    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionTemplate = new TransactionTemplate(transactionManager);
    }

    @Override
    public TargetableCommand executeCommand(final TargetableCommand cmd) throws CommandException, SystemException {
        try {
            // The template commits when the callback returns and, by default, rolls back when it
            // throws a runtime exception, SystemException among them.
            transactionTemplate.execute(new TransactionCallback<Object>() {
                @Override
                public Object doInTransaction(TransactionStatus status) {
                    try {
                        cmd.performExecute();
                    } catch (CommandException e) {
                        // Wrapped in the unchecked Failure so it can leave doInTransaction, which
                        // declares no checked exceptions, and still make the template roll back.
                        throw new Failure(e);
                    }
                    return null;
                }
            });
        } catch (Failure f) {
            // Unwrapped after the rollback, so the caller sees the command's own exception.
            throw f.cause;
        }
        return cmd;
    }

    @Override
    public CommandTarget generateCacheableTarget() {
        return this;
    }

    /** Carries a command's failure out of the transaction, which it rolls back. */
    private static final class Failure extends RuntimeException {

        private static final long serialVersionUID = 1L;

        final CommandException cause;

        Failure(CommandException cause) {
            this.cause = cause;
        }
    }
}
