package com.rsa.ims.components.spring;

/**
 * A bean that gets the program's events it registers for with the IMSEventRegister.
 */
public interface IMSApplicationListener {

    /**
     * Gets only the events of classes the listener registered for, and only those that match its
     * registration data.
     */
    void onApplicationEvent(IMSEvent event);

    void setEventRegister(IMSEventRegister register);
}
