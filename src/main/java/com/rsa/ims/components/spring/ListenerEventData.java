package com.rsa.ims.components.spring;

import org.springframework.core.Ordered;

/**
 * A listener's registration for an event class, with the data it registered with.
 */
public class ListenerEventData implements Ordered {

    private final IMSApplicationListener listener;

    private final Object data;

    public ListenerEventData(IMSApplicationListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    /** Hands the event to the listener if it matches the registration's data. */
    public void dispatchEvent(IMSEvent event) {
        // Null data means the listener gets every event of the class, and matches is never called
        // with null.
        if (data == null || event.matches(data)) {
            listener.onApplicationEvent(event);
        }
    }

    @Override
    public int getOrder() {
        // The listener's own order if it implements Ordered, otherwise last.
        return listener instanceof Ordered ? ((Ordered) listener).getOrder() : Ordered.LOWEST_PRECEDENCE;
    }
}
