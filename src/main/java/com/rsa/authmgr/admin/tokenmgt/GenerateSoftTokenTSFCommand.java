/*
 * Runs a command whose work is done by GenerateSoftTokenTSFCommandExecutive, which is looked up as
 * a bean each time the command executes. The input is softTokenRequest and the output is tsf.
 * copyResult carries tsf from an executed copy of the command back to this one, and reset clears
 * both fields.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.GenerateSoftTokenTSFCommandExecutive;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Issues one software token as a token seed file (TSF). The caller sets the distribution
 * request of the token, executes, then reads the token seed file.
 */
public class GenerateSoftTokenTSFCommand extends TargetableCommand {

    private static final long serialVersionUID = 1L;

    /**
     * Required: isReadyToCallExecute reports false while this is null.
     */
    private DistributeSoftTokenRequest softTokenRequest;

    /**
     * Null until a run fills it in; copyResult and setTsf are the ways it changes.
     */
    private String tsf;

    public DistributeSoftTokenRequest getSoftTokenRequest() {
        return softTokenRequest;
    }

    public void setSoftTokenRequest(DistributeSoftTokenRequest softTokenRequest) {
        this.softTokenRequest = softTokenRequest;
    }

    public String getTsf() {
        return tsf;
    }

    public void setTsf(String tsf) {
        this.tsf = tsf;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        // Passes this command to the executive, so the executive reads the request from it.
        ComponentUtils.getBean(GenerateSoftTokenTSFCommandExecutive.class).performExecute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return softTokenRequest != null;
    }

    /**
     * The cast fails for any other command type. Only tsf is copied back; this object keeps its
     * own request.
     */
    @Override
    protected void copyResult(TargetableCommand cmd) {
        tsf = ((GenerateSoftTokenTSFCommand) cmd).tsf;
    }

    @Override
    public void reset() {
        // After a reset the command is not ready again until a new request is set.
        softTokenRequest = null;
        tsf = null;
    }
}
