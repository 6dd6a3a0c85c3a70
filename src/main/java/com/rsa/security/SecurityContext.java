package com.rsa.security;

import java.security.Principal;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.util.Collections;

import javax.security.auth.Subject;

/**
 * The subject the current thread acts for. Code runs as a subject through doAs, or as the system
 * itself through doAsSystem; what it runs sees that subject until doAs returns.
 */
public final class SecurityContext {

    /** The principal of the system subject. */
    public static final RSAPrincipal SYSTEM_PRINCIPAL = new RSAPrincipal(null, "system", null);

    /** The principal of a caller that has not logged in. */
    public static final RSAPrincipal ANONYMOUS_PRINCIPAL = new RSAPrincipal(null, "anonymous", null);

    /**
     * Read-only, so no principal or credential can be added to the system subject.
     */
    private static final Subject SYSTEM = new Subject(true, Collections.singleton(SYSTEM_PRINCIPAL),
            Collections.emptySet(), Collections.emptySet());

    /**
     * A plain ThreadLocal, so threads started inside doAs do not see its subject.
     */
    private static final ThreadLocal<Subject> CURRENT = new ThreadLocal<Subject>();

    private SecurityContext() {
    }

    public static Subject getSystemSubject() {
        return SYSTEM;
    }

    /** @return the subject the thread acts for, null outside any doAs */
    public static Subject getCurrentSubject() {
        return CURRENT.get();
    }

    /** @return the RSAPrincipal of the current subject, null if there is none */
    public static Principal getCurrentPrincipal() {
        return getCallerPrincipal(RSAPrincipal.class);
    }

    /** @return the current subject's first principal of the given class, null if there is none */
    public static Principal getCallerPrincipal(Class<? extends Principal> type) {
        // With no subject, this is null rather than the anonymous principal.
        Subject subject = CURRENT.get();
        if (subject == null) {
            return null;
        }
        // This returns the first element the set yields; with several principals of the type, that
        // choice is not fixed.
        for (Principal p : subject.getPrincipals(type)) {
            return p;
        }
        return null;
    }

    public static boolean isSystem(Subject subject) {
        // This matches by equals, so any RSAPrincipal with a null guid and the name "system"
        // counts as the system.
        return subject != null && subject.getPrincipals().contains(SYSTEM_PRINCIPAL);
    }

    public static boolean isAnonymous(RSAPrincipal principal) {
        // Comparing in this order keeps a null principal from throwing.
        return ANONYMOUS_PRINCIPAL.equals(principal);
    }

    /**
     * Runs the action as the given subject; a checked exception of the action is thrown as it is.
     */
    public static <T> T doAs(Subject subject, PrivilegedExceptionAction<T> action) throws Exception {
        // The previous subject is saved, so nested calls restore their caller's subject rather
        // than clearing it.
        Subject previous = CURRENT.get();
        CURRENT.set(subject);
        try {
            return action.run();
        } finally {
            // This runs even when the action throws, so a failure never leaves the thread acting
            // as the subject.
            restore(previous);
        }
    }

    public static <T> T doAsSystem(PrivilegedExceptionAction<T> action) throws Exception {
        return doAs(SYSTEM, action);
    }

    /**
     * Written out instead of calling doAs, because doAs declares throws Exception and a
     * PrivilegedAction throws none.
     */
    public static <T> T doAsSystem(PrivilegedAction<T> action) {
        Subject previous = CURRENT.get();
        CURRENT.set(SYSTEM);
        try {
            return action.run();
        } finally {
            restore(previous);
        }
    }

    private static void restore(Subject previous) {
        // The entry is removed rather than set to null, so a pooled thread keeps no stale entry.
        if (previous == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(previous);
        }
    }
}
