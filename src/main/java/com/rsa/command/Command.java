package com.rsa.command;

import com.rsa.common.SystemException;

import java.io.Serializable;

/**
 * An administration command: a serializable object that carries its arguments to where it runs
 * and its results back.
 */
public abstract class Command implements Serializable {

    /**
     * Commands travel serialized, so every field a subclass adds must be serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Runs the command.
     */
    public abstract void execute() throws CommandException, SystemException;

    /**
     * The transaction control option; 0, the default, runs the command's work in one transaction
     * that is committed when it returns and rolled back when it throws.
     */
    protected byte getTxOption() {
        // Subclasses override this to run outside the default single transaction.
        return 0;
    }

    /**
     * The category of the command, a letter code (66 'B' for most administration commands).
     */
    protected byte getCmdCategory() {
        return 66;
    }
}
