package com.rsa.ims.components;

/**
 * Static access to the program's component manager, registered as the provider when the program
 * starts.
 */
public final class ComponentUtils {

    /**
     * Volatile, so a provider set on one thread is seen on others without locking.
     */
    private static volatile ComponentManager provider;

    private ComponentUtils() {
    }

    public static ComponentManager getProvider() {
        return provider;
    }

    /** Registers the component manager; null clears it. */
    public static void setProvider(ComponentManager manager) {
        provider = manager;
    }

    public static Object getBean(String name) {
        return checkedProvider().getBean(name);
    }

    /** @return the one component of the given type */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(Class<T> type) {
        // The cast is erased, so a component of the wrong type fails with ClassCastException where
        // the caller assigns it.
        return (T) checkedProvider().getBean(type);
    }

    private static ComponentManager checkedProvider() {
        // Read once into a local, so a concurrent setProvider(null) cannot come between the check
        // and the call.
        ComponentManager manager = provider;
        if (manager == null) {
            throw new IllegalStateException("No component manager is registered");
        }
        return manager;
    }
}
