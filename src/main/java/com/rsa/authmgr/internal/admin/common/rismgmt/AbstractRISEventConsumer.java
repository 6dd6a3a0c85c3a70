package com.rsa.authmgr.internal.admin.common.rismgmt;

import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumerException;

/**
 * Keeps the authentication manager's data consistent with the identity platform's: consumes the
 * platform's domain object events and resolves the references to the object they are about.
 */
public abstract class AbstractRISEventConsumer {

    /**
     * Checks that the event is a domain object event; the subclass then resolves the references
     * of the events it is about.
     */
    public void consume(Event event) throws EventConsumerException, FormatException {
        // Throws for an event that is not a valid domain object event with a valid operation type.
        DomainObjectEvent.validateEventAndOperationTypes(event);
    }

    /**
     * @param domainObjectName the kind of domain object, null for any
     * @return whether the event is a domain object event of the operation (and kind)
     */
    protected boolean isEventRelevant(Event event, byte operationType, String domainObjectName) {
        // Any other kind of event is never relevant.
        if (!(event instanceof DomainObjectEvent)) {
            return false;
        }
        DomainObjectEvent e = (DomainObjectEvent) event;
        // Domain object names are compared ignoring case.
        return e.getOperationType() == operationType
                && (domainObjectName == null || domainObjectName.equalsIgnoreCase(e.getDomainObjectName()));
    }

    /**
     * Removes or fixes what refers to the domain object of the given GUID.
     */
    protected abstract void resolveReference(String guid);
}
