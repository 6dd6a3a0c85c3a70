package com.rsa.ims.components.spring;

/**
 * The application context is being closed.
 */
public class IMSContextDestroyedEvent extends IMSEvent {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the base listener class, so any IMSApplicationListener can register for it.
     */
    public IMSContextDestroyedEvent(Object source) {
        super(source);
    }
}
