package com.rsa.ims.components.spring;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.access.BeanFactoryLocator;
import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Loads one application context from context files on the class path, the first time it is
 * used, and shares it until it is released.
 */
public class SimpleApplicationLoader implements BeanFactoryLocator {

    private String[] paths;

    private ConfigurableApplicationContext context;

    public void setPaths(String[] paths) {
        this.paths = paths;
    }

    /**
     * @param name ignored: the loader holds one context
     */
    @Override
    public synchronized BeanFactoryReference useBeanFactory(String name) throws BeansException {
        // A context that has been closed is built again, so a use after a close gets a new one.
        // setPaths must be called first.
        if (context == null || !context.isActive()) {
            context = new SecurityAwareClassPathXmlApplicationContext(paths);
        }
        // Captured so this reference keeps giving its own context, even after a newer one replaces
        // the shared one.
        final ConfigurableApplicationContext used = context;
        return new BeanFactoryReference() {
            @Override
            public BeanFactory getFactory() {
                return used;
            }

            @Override
            public void release() {
                // Uses the same lock as useBeanFactory.
                synchronized (SimpleApplicationLoader.this) {
                    // Forgets the shared context only if it is still this one and has been closed.
                    // Releasing does not close it, and an active context stays for later users.
                    if (context == used && !used.isActive()) {
                        context = null;
                    }
                }
            }
        };
    }
}
