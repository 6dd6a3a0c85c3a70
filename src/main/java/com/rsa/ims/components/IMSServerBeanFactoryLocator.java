package com.rsa.ims.components;

import com.rsa.ims.components.spring.SimpleApplicationLoader;

import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.beans.factory.access.BootstrapException;

/**
 * Gives the server's bean factories by name: "ims", the server's application context, built once
 * from the class path's ims-server.xml.
 */
public final class IMSServerBeanFactoryLocator {

    /** The server's application context. */
    public static final String IMS = "ims";

    /** The context file of the "ims" context. */
    public static final String IMS_CONFIG = "ims-server.xml";

    /**
     * One loader serves the whole class. It builds the context on first use, not when the class
     * loads.
     */
    private static final SimpleApplicationLoader IMS_LOADER = new SimpleApplicationLoader();

    static {
        // Set in the static initializer, so the paths are in place before any getBeanFactory call
        // reaches the loader.
        IMS_LOADER.setPaths(new String[] { IMS_CONFIG });
    }

    private IMSServerBeanFactoryLocator() {
    }

    public static BeanFactoryReference getBeanFactory(String name) {
        // "ims" is the only name. Any other name, null included, throws BootstrapException.
        if (!IMS.equals(name)) {
            throw new BootstrapException("No bean factory is named " + name);
        }
        // Calls get the same context while it stays active.
        return IMS_LOADER.useBeanFactory(name);
    }
}
