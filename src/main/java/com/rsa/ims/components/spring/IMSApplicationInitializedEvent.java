/*
 * Event published once the program's components have been set up.
 */
package com.rsa.ims.components.spring;

/**
 * The program's components have been set up.
 */
public class IMSApplicationInitializedEvent extends IMSEvent {

    private static final long serialVersionUID = 1L;

    public IMSApplicationInitializedEvent(Object source) {
        super(source);
    }

    /**
     * Names the life-cycle listener, not the base listener type, as the kind of bean that
     * registers for it.
     */
    @Override
    public Class<? extends IMSApplicationListener> getListenerClass() {
        return IMSApplicationLifeCycleListener.class;
    }
}

