/*
 * Event published before the program's components close.
 */
package com.rsa.ims.components.spring;

/**
 * The program's components are about to be closed.
 */
public class IMSApplicationDestroyedEvent extends IMSEvent {

    private static final long serialVersionUID = 1L;

    public IMSApplicationDestroyedEvent(Object source) {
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

