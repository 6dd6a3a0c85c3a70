/*
 * Builds a dynamic proxy over every interface the target's class and its superclasses declare, and
 * runs each proxy call on the target inside SecurityContext.doAsSystem. An exception thrown by the
 * target is unwrapped from InvocationTargetException, so the caller sees the original exception
 * rather than a reflection wrapper.
 */
package com.rsa.authmgr.internal.util.trusted;

import com.rsa.security.SecurityContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.PrivilegedExceptionAction;

/**
 * Wraps a service so that its calls run as the system, whoever the caller is.
 */
public final class TrustedExecutor {

    private TrustedExecutor() {
    }

    /**
     * @return a proxy of the target's interfaces whose calls run as the system subject, or null
     *         for a null target
     */
    public static Object trustedCall(final Object target) {
        if (target == null) {
            return null;
        }
        // The proxy only implements interfaces, so callers must cast it to one of them rather than
        // to the target's class; calls to equals, hashCode and toString also pass through the
        // handler.
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces(target.getClass()),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                        return SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
                            @Override
                            public Object run() throws Exception {
                                try {
                                    return method.invoke(target, args);
                                } catch (InvocationTargetException e) {
                                    // An Exception cause is rethrown as it is; any other cause can
                                    // only be an Error, since a method's throwable is one or the
                                    // other.
                                    if (e.getCause() instanceof Exception) {
                                        throw (Exception) e.getCause();
                                    }
                                    throw (Error) e.getCause();
                                }
                            }
                        });
                    }
                });
    }

    private static Class<?>[] interfaces(Class<?> type) {
        java.util.Set<Class<?>> all = new java.util.LinkedHashSet<Class<?>>();
        // Walking up the superclasses also collects interfaces that only a parent declares; the
        // LinkedHashSet drops repeats, which Proxy would reject, and keeps the subclass's
        // interfaces first.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            all.addAll(java.util.Arrays.asList(c.getInterfaces()));
        }
        return all.toArray(new Class<?>[0]);
    }
}
