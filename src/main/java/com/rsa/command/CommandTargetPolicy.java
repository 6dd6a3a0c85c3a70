package com.rsa.command;

import com.rsa.common.SystemException;

/**
 * Chooses where a command runs when it is executed without a target: the target made active for
 * the current thread, else the default target of the program.
 */
public final class CommandTargetPolicy {

    /**
     * One target per thread; a pooled thread keeps it until it is cleared with null.
     */
    private static final ThreadLocal<CommandTarget> ACTIVE = new ThreadLocal<CommandTarget>();

    /**
     * volatile, so a target set by one thread is seen by all.
     */
    private static volatile CommandTarget defaultTarget;

    private CommandTargetPolicy() {
    }

    /** Sets the target of the current thread; null clears it. */
    public static void setActiveCommandTarget(CommandTarget target) {
        if (target == null) {
            ACTIVE.remove();
        } else {
            ACTIVE.set(target);
        }
    }

    /** Sets the target of every thread that has no active one. */
    public static void setDefaultCommandTarget(CommandTarget target) {
        defaultTarget = target;
    }

    /**
     * @return the active target of the thread, else the default one
     * @throws SystemException when neither is set
     */
    static CommandTarget getCommandTarget() {
        CommandTarget target = ACTIVE.get();
        if (target == null) {
            target = defaultTarget;
        }
        // With neither set, this fails rather than running the command nowhere.
        if (target == null) {
            throw new SystemException("No command target is set");
        }
        return target;
    }
}
