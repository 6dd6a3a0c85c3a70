package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

import org.hibernate.classic.Validatable;
import org.hibernate.classic.ValidationFailure;

/**
 * The base of the stored data objects.
 */
@MappedSuperclass
public abstract class DataObjectBase implements DataObject, Validatable, Serializable {

    private static final long serialVersionUID = 1L;

    /** The object's GUID, for a subclass that maps it itself. */
    protected GUID id;

    public void setId(GUID id) {
        this.id = id;
    }

    /** The object described by its data object type, natural key and GUID. */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // A fresh anonymous type for each call, named by getDataObjectType().
        DomainObjectType type = new DomainObjectType(getDataObjectType()) {
            private static final long serialVersionUID = 1L;
        };
        return new SimpleDomainObjectDetails(type, getNaturalKey(), getId(), null);
    }

    /** Checks the object's values before it is stored. */
    @Override
    public void validate() throws ValidationFailure {
        try {
            // validateValue does nothing here. A subclass overrides it to check its own values.
            validateValue();
        } catch (InvalidArgumentException e) {
            // Hibernate expects ValidationFailure, so the InvalidArgumentException is kept as its
            // cause.
            throw new ValidationFailure(e.getMessage(), e);
        }
    }

    /**
     * @throws InvalidArgumentException when a value is not valid
     */
    protected void validateValue() throws InvalidArgumentException {
    }

    /**
     * Refuses a value longer than its column allows.
     */
    protected void throwException(String message, int maxLength) throws InvalidArgumentException {
        // The column's limit goes along as the message argument, for example 255 for a notes
        // column.
        throw new InvalidArgumentException(message, "VALUE_TOO_LONG", new Object[] { Integer.valueOf(maxLength) });
    }

    @Override
    public String toString() {
        return getDataObjectType() + " [" + getId() + ", " + getNaturalKey() + ']';
    }
}
