package com.rsa.ims.components.spring;

/**
 * The application context has been refreshed.
 */
public class IMSContextRefreshedEvent extends IMSEvent {

    private static final long serialVersionUID = 1L;

    /**
     * Keeps the base listener class, so any IMSApplicationListener can register for it.
     */
    public IMSContextRefreshedEvent(Object source) {
        super(source);
    }
}
