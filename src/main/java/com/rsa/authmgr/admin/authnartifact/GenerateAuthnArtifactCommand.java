/*
 * Takes a session ID through either the one-argument constructor or the setter, then hands itself
 * to an executive bean found by class, which fills authnArtifact. copyResult copies that output
 * back, and reset clears both fields so the command can be reused.
 */
package com.rsa.authmgr.admin.authnartifact;

import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Makes the authentication artifact of a session: a one-time passcode with which the session's principal
 * signs in at its agent. The session is logged out.
 */
public class GenerateAuthnArtifactCommand extends TargetableCommand {

    private static final long serialVersionUID = 1L;

    private String sessionId;

    private String authnArtifact;

    /**
     * Leaves sessionId null, so the command is not ready to execute until setSessionId is called.
     */
    public GenerateAuthnArtifactCommand() {
    }

    public GenerateAuthnArtifactCommand(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAuthnArtifact() {
        return authnArtifact;
    }

    public void setAuthnArtifact(String authnArtifact) {
        this.authnArtifact = authnArtifact;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        ComponentUtils.getBean(GenerateAuthnArtifactCommandExecutive.class).performExecute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return sessionId != null;
    }

    @Override
    protected void copyResult(TargetableCommand cmd) {
        authnArtifact = ((GenerateAuthnArtifactCommand) cmd).authnArtifact;
    }

    @Override
    public void reset() {
        // Clears the input as well as the output, so a reused command must have its session ID set
        // again before it is ready.
        sessionId = null;
        authnArtifact = null;
    }
}
