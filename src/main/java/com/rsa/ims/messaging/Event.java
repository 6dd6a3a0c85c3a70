package com.rsa.ims.messaging;

/**
 * A message of the program's messaging, of a type.
 */
public interface Event {

    /**
     * DomainObjectEvent returns DOMAIN_OBJECT_EVENT, 100.
     */
    int getEventType();
}
