/*
 * Authenticates every call afresh and runs the command at the local target under that identity.
 * The one-argument-pair executeCommand takes the servlet request bound to the thread; the request
 * overload reads the remote address and the Basic credentials from it; the private overload
 * refuses any session id, authenticates, puts the client address in the audit context and runs the
 * command under a one-principal Subject. Both collaborators must be injected through their setters
 * before the first call.
 */
package com.rsa.command;

import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.impl.PrincipalAdministrationImpl;
import com.rsa.ims.logging.auditsys.AuditContext;
import com.rsa.ims.session.InvalidCredentialException;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.nio.charset.StandardCharsets;
import java.security.PrivilegedExceptionAction;
import java.util.Base64;
import java.util.Collections;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The command server: runs a client's command as the principal whose user name and password came
 * with the call (HTTP Basic authentication), at the local command target, and hands the command
 * back with its results. Sessions are not kept: a call that names a session is refused.
 */
public class CommandServerImpl implements CommandServerInterface {

    private PrincipalAdministrationImpl principalAdministration;

    private CommandTarget localTarget;

    public void setPrincipalAdministration(PrincipalAdministrationImpl principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    public void setLocalTarget(CommandTarget localTarget) {
        this.localTarget = localTarget;
    }

    /** The HTTP invoker's call: the credentials are those of the HTTP request. */
    @Override
    public TargetableCommand executeCommand(String sessionId, TargetableCommand cmd) throws CommandException, SystemException {
        // Outside a servlet request the holder gives null or other attributes, so the request is
        // null and neither credentials nor a client address are passed on.
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return executeCommand(sessionId, attributes instanceof ServletRequestAttributes
                ? ((ServletRequestAttributes) attributes).getRequest() : null, cmd);
    }

    /**
     * Runs the command as the principal of the request's HTTP Basic credentials.
     */
    public TargetableCommand executeCommand(String sessionId, HttpServletRequest request, TargetableCommand cmd)
            throws CommandException, SystemException {
        String user = null;
        String password = null;
        String client = null;
        if (request != null) {
            client = request.getRemoteAddr();
            String header = request.getHeader("Authorization");
            // The scheme is matched case-insensitively, so "basic " passes too; with no header or
            // another scheme, user and password stay null.
            if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
                // A value that is not Base64 makes the decoder throw IllegalArgumentException,
                // which is not caught here.
                String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
                // Splits at the first colon only: the pair "admin:pa:ss" gives user "admin" and
                // password "pa:ss"; a pair with no colon leaves both null.
                int colon = pair.indexOf(':');
                if (colon >= 0) {
                    user = pair.substring(0, colon);
                    password = pair.substring(colon + 1);
                }
            }
        }
        return executeCommand(sessionId, user, password, client, cmd);
    }

    private TargetableCommand executeCommand(String sessionId, String user, String password, String client,
            final TargetableCommand cmd) throws CommandException, SystemException {
        // Checked before authenticating, so a call naming any session is refused without its
        // credentials being looked at.
        if (sessionId != null) {
            throw new InsufficientPrivilegeException("Session " + sessionId + " is not known", "INVALID_SESSION");
        }
        Principal principal;
        try {
            principal = principalAdministration.authenticate(user, password);
        } catch (InvalidCredentialException e) {
            throw new InsufficientPrivilegeException(e.getMessage(), "AUTHENTICATION_FAILED");
        }
        // The read-only Subject holds one RSAPrincipal, built from the authenticated principal's
        // GUID and user id, and no credentials.
        Subject subject = new Subject(true, Collections.singleton(new RSAPrincipal(principal.getGuid(),
                principal.getUserID(), null)), Collections.emptySet(), Collections.emptySet());
        // Set before the command runs so its audit records can carry the caller's address, and
        // cleared in finally whether the command returns or throws.
        AuditContext.setValue(AuditContext.Key.CLIENT_ADDRESS, client);
        try {
            return SecurityContext.doAs(subject, new PrivilegedExceptionAction<TargetableCommand>() {
                @Override
                public TargetableCommand run() throws CommandException {
                    return localTarget.executeCommand(cmd);
                }
            });
        } catch (RuntimeException e) {
            // SystemException is unchecked and passes here unchanged; any other exception out of
            // doAs comes out wrapped in a SystemException.
            throw e;
        } catch (Exception e) {
            throw new SystemException(e);
        } finally {
            AuditContext.setValue(AuditContext.Key.CLIENT_ADDRESS, null);
        }
    }
}
