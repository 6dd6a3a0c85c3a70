package com.rsa.command;

import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A command that runs at a command target: the client hands it to a target, the target runs
 * performExecute where the program's components are (on the server), and the results come back
 * through copyResult.
 */
public abstract class TargetableCommand extends Command {

    private static final long serialVersionUID = 1L;

    public TargetableCommand() {
    }

    /**
     * Runs the command at the thread's active command target, else at the default one.
     */
    @Override
    public void execute() throws CommandException, SystemException {
        execute(CommandTargetPolicy.getCommandTarget());
    }

    /**
     * Runs the command at the given target and takes over its results.
     */
    public void execute(CommandTarget target) throws CommandException, SystemException {
        // Checked before the command is sent anywhere, so a command lacking arguments never
        // reaches the target.
        if (!isReadyToCallExecute()) {
            throw new InvalidArgumentException("The command " + getClass().getName()
                    + " is missing arguments it needs", "COMMAND_NOT_READY");
        }
        TargetableCommand result = target.executeCommand(this);
        // A local target hands back this same object, so nothing is copied; a remote one hands
        // back a deserialized copy, and its fields are taken over.
        if (hasReturnResult() && result != null && result != this) {
            copyResult(result);
        }
    }

    /**
     * Does the command's work where the program's components are.
     */
    protected abstract void performExecute() throws CommandException, SystemException;

    /**
     * @return whether every argument the command needs is set
     */
    protected boolean isReadyToCallExecute() {
        return true;
    }

    /**
     * @return whether the command brings results back, to be taken over by copyResult
     */
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * Takes over the results of the same command run at the target: by default every instance
     * field its class declares, below this base class.
     */
    protected void copyResult(TargetableCommand cmd) {
        // Results of another class are ignored without an error.
        if (cmd.getClass() != getClass()) {
            return;
        }
        try {
            // Stops below this class, so fields of Command and TargetableCommand are not copied;
            // transient fields are copied too, holding whatever they have after deserialization.
            for (Class<?> c = getClass(); c != TargetableCommand.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(this, field.get(cmd));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new SystemException("Cannot take over the results of " + cmd, e);
        }
    }

    /**
     * Clears the command's arguments and results.
     */
    public void reset() {
    }
}
