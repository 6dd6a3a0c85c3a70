package com.rsa.ims.logging.auditsys;

import com.rsa.security.SecurityContext;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The audit log: one record per system, administration or authentication action, with who did
 * it, its result and why, written through the JDK's logging under "audit." and the writer's name.
 */
public final class AuditLog {

    private final Logger logger;

    AuditLog(String name) {
        this.logger = Logger.getLogger("audit." + name);
    }

    public void logSystemEvent(SystemActionKey action, Result result, ReasonKey reason, Object... details) {
        write("system", action, result, reason, null, details);
    }

    public void logSystemEvent(SystemActionKey action, Result result, ReasonKey reason, Throwable cause,
            Object... details) {
        write("system", action, result, reason, cause, details);
    }

    /**
     * @param runtime whether the action belongs to the runtime (authentication) rather than
     *            to administration
     */
    public void logSystemEvent(SystemActionKey action, boolean runtime, Result result, ReasonKey reason,
            Throwable cause, Object... details) {
        // runtime only changes the kind word of the record; the level still follows the result.
        write(runtime ? "runtime" : "system", action, result, reason, cause, details);
    }

    /** As above, with no cause. */
    public void logSystemEvent(SystemActionKey action, boolean runtime, Result result, ReasonKey reason,
            Object... details) {
        write(runtime ? "runtime" : "system", action, result, reason, null, details);
    }

    /**
     * A successful administration action.
     *
     * @return true, the event being written
     */
    public boolean logAdminEvent(AdminActionKey action, DomainObjectDetails object, Object... details) {
        write("admin", action, Result.SUCCESS, null, null, prepend(object, details));
        return true;
    }

    /**
     * @param related another object the action concerns, null if none
     */
    public void logAdminEvent(AdminActionKey action, Result result, ReasonKey reason, DomainObjectDetails object,
            DomainObjectDetails related, Object... details) {
        write("admin", action, result, reason, null, prepend(object, prepend(related, details)));
    }

    public void logAuthnEvent(AuthnActionKey action, Result result, ReasonKey reason, UserDetails user,
            AgentDetails agent, AuthnPolicyDetails policy, String sessionId) {
        // A null sessionId prints as "session null".
        write("authn", action, result, reason, null, new Object[] { user, agent, policy, "session " + sessionId });
    }

    /**
     * A null rest array yields just {first}, and a null first is kept as a null element.
     */
    private static Object[] prepend(Object first, Object[] rest) {
        Object[] all = new Object[rest == null ? 1 : rest.length + 1];
        all[0] = first;
        if (rest != null) {
            System.arraycopy(rest, 0, all, 1, rest.length);
        }
        return all;
    }

    private void write(String kind, Object action, Result result, ReasonKey reason, Throwable cause, Object[] details) {
        // Only FAIL is written at WARNING; SUCCESS and WARN are both written at INFO.
        Level level = result == Result.FAIL ? Level.WARNING : Level.INFO;
        // This returns before the principal and context are read, so a disabled logger costs only
        // this check.
        if (!logger.isLoggable(level)) {
            return;
        }
        StringBuilder sb = new StringBuilder(kind).append(' ').append(action).append(' ').append(result);
        if (reason != null) {
            sb.append(' ').append(reason);
        }
        // The principal and client address are read from the calling thread, so write must run on
        // the thread that did the action.
        sb.append(" by ").append(SecurityContext.getCurrentPrincipal());
        Object client = AuditContext.getValue(AuditContext.Key.CLIENT_ADDRESS);
        if (client != null) {
            sb.append(" from ").append(client);
        }
        if (details != null && details.length > 0) {
            // deepToString expands nested arrays in details, such as an Object[] passed as a
            // single argument.
            sb.append(' ').append(Arrays.deepToString(details));
        }
        logger.log(level, sb.toString(), cause);
    }
}
