package com.rsa.ims.components.spring;

import org.springframework.context.ApplicationEvent;

/**
 * An event of the program, handed by the IMSEventDispatcher to the listeners registered for its
 * class.
 */
public abstract class IMSEvent extends ApplicationEvent {

    private static final long serialVersionUID = 1L;

    public IMSEvent(Object source) {
        super(source);
    }

    /** @return whether listeners get the event on another thread than the publisher's */
    public boolean isAsync() {
        // Delivered on the publisher's thread unless a subclass returns true.
        return false;
    }

    /** @return the kind of listener bean that registers for this event */
    public Class<? extends IMSApplicationListener> getListenerClass() {
        // By default any listener bean may register. Subclasses narrow this.
        return IMSApplicationListener.class;
    }

    /**
     * @param data what a listener gave when it registered
     * @return whether a listener that registered with this data gets the event
     */
    public boolean matches(Object data) {
        // By default every registration matches, whatever its data. Subclasses narrow this.
        return true;
    }

    @Override
    public String toString() {
        // The simple class name keeps log lines short.
        return getClass().getSimpleName() + " [source=" + getSource() + ']';
    }
}
