package com.rsa.ims.components.spring;

/**
 * Where listeners register for the program's events.
 */
public interface IMSEventRegister {

    /**
     * @param data handed on with the registration; the event decides whether it matches
     */
    void registerForEvent(IMSApplicationListener listener, Class<? extends IMSEvent> eventClass, Object data);
}
