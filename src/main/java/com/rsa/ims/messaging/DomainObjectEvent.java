package com.rsa.ims.messaging;

import java.io.Serializable;

/**
 * A domain object was created, updated or deleted: its kind (name), its GUID and the operation.
 */
public class DomainObjectEvent implements Event, Serializable {

    /**
     * Keep this value in step with incompatible field changes, since the class is Serializable.
     */
    private static final long serialVersionUID = 1L;

    /** The event type of domain object events. */
    public static final int DOMAIN_OBJECT_EVENT = 100;

    private final String domainObjectName;

    private final String guid;

    private final int operationType;

    public DomainObjectEvent(String domainObjectName, String guid, int operationType) {
        this.domainObjectName = domainObjectName;
        this.guid = guid;
        this.operationType = operationType;
    }

    /**
     * @throws FormatException unless the event is a domain object event
     */
    public static void validateEventAndOperationTypes(Event event) throws FormatException {
        // Both the type code and the class are checked, so casting to DomainObjectEvent after this
        // call cannot fail.
        if (event.getEventType() != DOMAIN_OBJECT_EVENT || !(event instanceof DomainObjectEvent)) {
            throw new FormatException("Not a domain object event: " + event);
        }
    }

    @Override
    public int getEventType() {
        return DOMAIN_OBJECT_EVENT;
    }

    public String getDomainObjectName() {
        return domainObjectName;
    }

    public String getGUID() {
        return guid;
    }

    public int getOperationType() {
        return operationType;
    }

    @Override
    public String toString() {
        return "DomainObjectEvent [" + domainObjectName + ' ' + guid + " op " + operationType + ']';
    }
}
