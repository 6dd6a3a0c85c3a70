package com.rsa.command;

import com.rsa.common.SystemException;

/**
 * Does the work of one kind of command where the program's components are.
 */
public interface TargetableCommandExecutive<C extends TargetableCommand> {

    /**
     * SystemException is unchecked; declaring it here only documents it.
     */
    void performExecute(C cmd) throws CommandException, SystemException;
}
