package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Data Transfer Object for RADIUS Attribute.
 *
 */
public class RadiusAttributeDTO implements Serializable {
    
    /**
     * Unique identifier used to identify this Serializable
     * representation
     *
     */
    private static final long serialVersionUID = -2045579985758867557L;
    /**
     * These constants are the recognised type names, matched as exact lowercase strings against
     * the type field.
     */
    public static final String IP_ADDRESS_TYPE      = "ipAddress";
    public static final String IP_ADDR              = "ipAddr";
    /**
     * The several address and integer spellings are distinct names; nothing here treats two of
     * them as the same type.
     */
    public static final String IPV6_ADDR            = "ipv6addr";
    public static final String IPX_ADDRESS_TYPE     = "ipxAddress";
    public static final String IP_ADDRESS_POOL_TYPE = "ipAddressPool"; 
    public static final String INTEGER_TYPE        = "integer";
    public static final String INT1_TYPE           = "int1";
    public static final String INT2_TYPE           = "int2";
    public static final String INT4_TYPE           = "int4";
    public static final String HEXADECIMAL_TYPE    = "hexadecimal";
    public static final String HEX1_TYPE           = "hex1";
    public static final String HEX2_TYPE           = "hex2";
    public static final String HEX4_TYPE           = "hex4";
    public static final String STRING_TYPE         = "string";
    public static final String STRINGNZ_TYPE       = "stringnz";
    public static final String TIME_TYPE           = "time";
    public static final String DATE_TYPE           = "date";
    public static final String BYTE_TYPE           = "byte";
    public static final String SHORT_TYPE          = "short";
    public static final String INTEGER64_TYPE      = "integer64";
    public static final String IFID_TYPE            = "ifid";
    public static final String IPV6_INTERFACE      = "ipv6interface";
    public static final String OCTETS_TYPE         = "octets";
    public static final String TEXT_TYPE            = "text";
    public static final String ABINARY_TYPE        = "abinary";
    
    /**
     * This group is kept apart from the basic types above and is matched in the same exact way.
     */
    public static final String IPV4_PREFIX          = "ipv4prefix";
    public static final String IPV6_PREFIX          = "ipv6prefix";
    public static final String ETHER_TYPE           = "ether";
    public static final String SIGNED_TYPE          = "signed";
    public static final String COMBOIP_TYPE         = "combo-ip";
    public static final String VSA_TYPE             = "vsa";
    private String id;
    /**
     * The flags all default to false, so a new attribute is single valued, unnamed, unordered and
     * not encrypted.
     */
    private boolean isMultivalued = false;
    private boolean isNamedAttribute = false;
    private boolean isOrderable = false;
    private String type;
    /**
     * May stay null when no named values were set; callers must allow for that.
     */
    private List<NamedAttributeDTO> namedAttributes;
    private boolean isEncrypted = false;
    
    /**
     * Default Constructor
     *
     */    
    public RadiusAttributeDTO() {
    }

    
    /**
     * Copy Consturctor
     * @param attrDTO RadiusAttributeDTO
     */    
    public RadiusAttributeDTO(RadiusAttributeDTO attrDTO) {
        // The argument must not be null, since its fields are read directly.
        this.id = attrDTO.id;
        this.isMultivalued = attrDTO.isMultivalued;
        this.isNamedAttribute = attrDTO.isNamedAttribute;
        this.isOrderable = attrDTO.isOrderable;
        this.type = attrDTO.type;
        // The list reference is shared, not copied, so a change to the list through either object
        // shows in both.
        this.namedAttributes = attrDTO.namedAttributes;
        this.isEncrypted = attrDTO.isEncrypted;
    }
    
    /**
     * Gets the Id of the this RadiusAttributeDTO.
     * @return id The id of the this attribute
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the ID of the this RadisAttributeDTO.
     * @param id The ID of the this attribute
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets the Type of the this RadiusAttributeDTO.
     * @return type The Type of the this attribute
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the Type of the this RadisAttributeDTO.
     * @param type The Type of the this attribute
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Is Multivalued.
     * @return boolean
     */
    public boolean isMultivalued() {
        return isMultivalued;
    }

    /**
     * Sets Multivalued Flag.
     * @param isMultivalued Is Multivalued
     */
    public void setMultivalued(boolean isMultivalued) {
        this.isMultivalued = isMultivalued;
    }

    /**
     * Is Named Attribute.
     * @return boolean
     */
    public boolean isNamedAttribute() {
        return isNamedAttribute;
    }

    /**
     * Sets NamedAttribute Flag.
     * @param isNamedAttribute isNamedAttribute
     */
    public void setNamedAttribute(boolean isNamedAttribute) {
        this.isNamedAttribute = isNamedAttribute;
    }
    
    /**
     * Is Ordable.
     * @return boolean
     */
    public boolean isOrderable() {
        return isOrderable;
    }

    /**
     * Sets Orderable Flag.
     * @param isOrderable Is Orderable
     */
    public void setOrderable(boolean isOrderable) {
        this.isOrderable = isOrderable;
    }

    /**
     * Gets the NamedAttribute DTO.
     * @return List of NamedAttributeDTO
     */
    public List<NamedAttributeDTO> getNamedAttributes() {
        // The stored list itself is returned, so a caller who changes it changes this attribute.
        return namedAttributes;
    }

    /**
     * Sets List of NamedAttribute DTO
     * @param namedAttributes Named Attributes
     */
    public void setNamedAttributes(List<NamedAttributeDTO> namedAttributes) {
        this.namedAttributes = namedAttributes;
    }

    /**
     * Returns whether this RadiusAttributeDTO should be encrypted.
     * @return boolean Is Encrypted
     */
    public boolean isEncrypted() {
        return isEncrypted;
    }
    
    /**
     * Sets is Encrypted
     * @param isEncrypted Is Encrypted
     */
    public void setEncrypted(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    /**
     * Returns a String representation of this object.
     * @return String Returns a String representation of this object.
     */
    public String toString() {
        // The named attribute list is left out of the text form.
        return new ToStringBuilder(this)
            .append("id", id)
            .append("multivalued", isMultivalued)
            .append("namedAttribute", isNamedAttribute)
            .append("orderable", isOrderable)
            .append("type", type)
            .append("encrypt", isEncrypted)
            .toString();
    }

    /**
     * Returns whether another object is equal to this object.
     * @param object Object
     * @return boolean
     */
    public boolean equals(Object object) {
        if(this == object) {
            return true;
        }

        // instanceof also returns false for null, so equals(null) is false without a separate
        // check.
        if (!(object instanceof RadiusAttributeDTO)) {
            return false;
        }
        // typecast guaranteed to succeed
        RadiusAttributeDTO copy = (RadiusAttributeDTO) object;
        // Only the id counts for equality, so two attributes with the same id but different types
        // or flags are equal.
        return new EqualsBuilder().append(id, copy.id)
            .isEquals();
    }


    /**
     * Returns a hash code for this object.
     * @return hash code
     */
    public int hashCode() {
        // Hashing only the id keeps hashCode consistent with equals; both seeds must be odd and
        // nonzero and must stay fixed for stable hashes.
        return new HashCodeBuilder(401485279, 1692517685)
            .append(id)
            .toHashCode();
    }
}
