package com.rsa.authmgr.radius.local.operations.common;

import com.rsa.command.TargetableCommand;

/**
 * Base of the commands sent to the instance that hosts a RADIUS server; they run on that
 * instance's command target.
 */
public abstract class RemoteRadiusCommandBase extends TargetableCommand {
    /**
     * The command is serialized to reach its target, so its version is fixed here.
     */
    private static final long serialVersionUID = 1L;
}
