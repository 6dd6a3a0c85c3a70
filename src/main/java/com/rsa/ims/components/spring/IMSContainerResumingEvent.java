package com.rsa.ims.components.spring;

/**
 * The container the program runs in is resuming.
 */
public class IMSContainerResumingEvent extends IMSEvent {

    private static final long serialVersionUID = 1L;

    public IMSContainerResumingEvent(Object source) {
        super(source);
    }

    @Override
    public Class<? extends IMSApplicationListener> getListenerClass() {
        // Container state events go to IMSStartStopListener beans, not to lifecycle listeners.
        return IMSStartStopListener.class;
    }
}

