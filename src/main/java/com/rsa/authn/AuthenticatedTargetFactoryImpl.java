package com.rsa.authn;

import com.rsa.command.AuthenticatedTarget;
import com.rsa.command.AuthenticatedTargetFactory;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;

/**
 * Makes authenticated targets over a command target. The command server authenticates every call
 * by the credentials of the target's connection and offers no login of its own, so a login
 * through these targets is refused.
 */
public class AuthenticatedTargetFactoryImpl implements AuthenticatedTargetFactory {

    @Override
    public AuthenticatedTarget getAuthenticatedTarget(final CommandTarget delegate) {
        return new AuthenticatedTarget() {

            @Override
            public void login(String username, String passcode, String activeDomain, String authenticationType)
                    throws CommandException {
                // Always refused, so commands run only under the credentials the delegate's
                // connection already carries.
                throw new CommandException("The command server offers no session login", "LOGIN_NOT_SUPPORTED");
            }

            @Override
            public String getSessionId() {
                // No session is ever made, so there is no id to report.
                return null;
            }

            @Override
            public String getUserGuid() {
                // No one logs in, so there is no user GUID either.
                return null;
            }

            // Nothing to end, since login never succeeds.
            @Override
            public void logout() {
            }

            @Override
            protected TargetableCommand executeCommand(TargetableCommand cmd) throws CommandException, SystemException {
                // execute(delegate) already takes the delegate's results into cmd, so cmd itself
                // is the result.
                cmd.execute(delegate);
                return cmd;
            }

            @Override
            public CommandTarget generateCacheableTarget() throws SystemException {
                return delegate.generateCacheableTarget();
            }
        };
    }
}
