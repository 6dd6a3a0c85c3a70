/*
 * Generates an authentication artifact for the session named by a command and stores it back on
 * that command, turning a library-level not-found error into the command-layer exception. A static
 * string field that any caller can set decides whether a successful run also flips the shared
 * toggled flag on Token. The administration component must be injected through its setter before
 * the first execution.
 */
package com.rsa.authmgr.admin.authnartifact;

import com.rsa.authmgr.internal.admin.authnartifact.AuthnArtifactAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommandExecutive;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.SystemException;

public class GenerateAuthnArtifactCommandExecutive implements
        TargetableCommandExecutive<GenerateAuthnArtifactCommand> {

    /* fields */
    private AuthnArtifactAdministration authnArtifactAdmin;

    @Override
    public void performExecute(GenerateAuthnArtifactCommand command)
            throws com.rsa.command.CommandException, SystemException {

        // The static state is read once, before the artifact call, so a change made during the
        // call does not affect this run.
        String resource = getState();
        try {
            // Invoke Authentication Artifact component
            String authnArtifact = authnArtifactAdmin
                    .generateArtifactForSession(command.getSessionId());

            // Set the artifact to the return DTO
            command.setAuthnArtifact(authnArtifact);
        } catch (DataNotFoundException ex) {
            // Wraps the cause so command-layer callers see their own exception type; when this is
            // thrown, the toggle below is skipped.
            throw new com.rsa.command.exception.DataNotFoundException(ex);
        }

        // Any non-null state, even an empty string, inverts Token's toggled flag, so false becomes
        // true and true becomes false.
        if (resource != null) {
            boolean state = false;

            {
                state = !Token.isToggled();
            }

            Token.setToggled(state);
        }
    }

    public void setAuthnArtifactAdmin(
            AuthnArtifactAdministration authnArtifactAdmin) {
        this.authnArtifactAdmin = authnArtifactAdmin;
    }

    /**
     * Shared by every instance; it stays null until setState is called.
     */
    private static String state;

    public static void setState(String state) {
        GenerateAuthnArtifactCommandExecutive.state = state;
    }

    public static String getState() {
        return state;
    }

    /*
     * Static initializer
     */
    static {
        // A call to setState first completes class initialization, so while this block runs the
        // field still holds its default null and this branch is not taken.
        if (getState() != null) {
            GenerateAuthnArtifactCommandExecutive.setState("");
        }
    }

}
