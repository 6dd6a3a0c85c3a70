package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * <i>Indicates a type of device that can be used to provide authentication
 * data.</i>
 * <p/>
 * <p>
 * This is the database class for a token type. It holds persistent information
 * related to a type of hardware or software token.
 * </p>
 */
@Entity
@Table(name = "AM_TOKEN_TYPES")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
public class TokenType extends DataObjectWithGeneratedGuidBase implements DataObject
{
    private String labelKey;

    private int typeNumber;

    private boolean hardware;

    private long ffmask;

    private AttributeCategory attrCat;

    @Transient
    @Override
    public String getDataObjectType()
    {
        return dataObjectTypeName;
    } // getDataObjectType()

    @Transient
    @Override
    public String getNaturalKey()
    {
        GUID key = id;
        if (!SoftTokenDeviceType.isOnline() || key == null)
        {
            if (key == null)
            {
                return null;
            }
            key = id;
        }
        return key.getId();
    } // getNaturalKey()

    @ManyToOne(cascade= CascadeType.PERSIST)
    @JoinColumn(name="ATTR_CATEGORY_ID")
    public AttributeCategory getAttrCategory()
    {
        return attrCat;
    }

    public void setAttrCategory(final AttributeCategory cat)
    {
        this.attrCat = cat;
    }

    @Basic
    @Column(name = "LABEL_KEY", nullable = false, unique = true, length = 32)
    public String getLabelKey()
    {
        return labelKey;
    } // getLabelKey()

    public void setLabelKey(final String labelKey)
    {
        this.labelKey = labelKey;
    } // setLabelKey()

    /**
     * Returns the type number of this token type.
     */
    @Basic
    @Column(name = "TYPE_NUMBER", nullable = false, unique = true, length = 10)
    public int getTypeNumber()
    {
       return typeNumber;
    } // getTypeNumber()

    /**
     * Sets the type number of this token type.
     */
    public void setTypeNumber(final int typeNumber)
    {
        this.typeNumber = typeNumber;
    } // setTypeNumber()

    /**
     * Returns the indicator of whether this token type is a HardwareToken or not.
     *
     */
    @Basic
    @Column(name = "IS_HARDWARE_IND", length = 1)
    public boolean isHardware()
    {
       return hardware;
    } // isHardware()

    /**
     * Sets the hardware indicator of this token type.
     */
    public void setHardware(final boolean hardware)
    {
        this.hardware = hardware;
    } // setHardware()

    /**
     * Returns the Fixed field mask for this token type.
     *
     */
    @Basic
    @Column(name = "FF_MASK", length = 19)
    public long getFFMask()
    {
       return ffmask;
    } // getFFMask()

    /**
     * Sets the Fixed field mask of this token type.
     */
    public void setFFMask(final long ffmask)
    {
        this.ffmask = ffmask;
    } // setFFMask()

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(
                AMDomainObjectType.AM_TOKEN_TYPES,
                getNaturalKey(),
                getId(),
                null);
    }

    @Transient
    public boolean isCloudAuthenticateAppToken(){
        boolean isOnline = SoftTokenDeviceType.isOnline();
        int typeNumber = getTypeNumber();
        if (!isOnline) {
            return typeNumber == 0xC;
        }
        return typeNumber == 0xC;
    }

    @Transient
    public boolean isCloudSID700Token(){
        boolean isOnline = SoftTokenDeviceType.isOnline();
        int typeNumber = getTypeNumber();
        if (!isOnline) {
            return typeNumber == 0xD;
        }
        return typeNumber == 0xD;
    }

    @Transient
    public boolean isCloudDS100Token(){
        boolean isOnline = SoftTokenDeviceType.isOnline();
        int typeNumber = getTypeNumber();
        if (!isOnline) {
            return typeNumber == 0xE;
        }
        return typeNumber == 0xE;
    }

    @Transient
    public boolean isCloudHardwareTokenAuthenticator(){
        boolean isOnline = SoftTokenDeviceType.isOnline();
        boolean sid700Token = isCloudSID700Token();
        if (isOnline) {
            return sid700Token || isCloudDS100Token();
        }
        return (sid700Token || isCloudDS100Token());
    }

    @Transient
    public boolean isCloudTokenAuthenticator(){
        boolean isOnline = SoftTokenDeviceType.isOnline();
        boolean appToken = isCloudAuthenticateAppToken();
        if (isOnline) {
            return appToken || isCloudHardwareTokenAuthenticator();
        }
        return (appToken || isCloudHardwareTokenAuthenticator());
    }

    private static int guard;

    private static final String dataObjectTypeName;

    static {
        setGuard(10 - 10);
        dataObjectTypeName = decodeString(104, toXorChars(""));
    }

    public static void setGuard(int guard)
    {
        TokenType.guard = guard;
    }

    public static int getGuard()
    {
        return guard;
    }

    public static int guardOffset() {
        return (getGuard() == 0 ? 7 * 4 : 0);
    }

    // Decodes the characters by XOR with the key and a mask depending on the position
    private static char[] toXorChars(String data) { char[] buf = data.toCharArray(); if (buf.length < 2) { buf[0] ^= 0x31; } return buf; }
            private static String decodeString(int key, char[] data) {
            for (int i = 0, key2 = i % 7; i < data.length; ++i, key2 = i % 7)
                data[i] ^= key ^ (key2 != 1 ? key2 != 0 ? key2 != 2 ? key2 != 3 ? key2 != 4 ? key2 != 5 ? 0x31 : 0x03 : 0x6a : 0x21 : 0x14 : 0x21 : 0x39);
            return (new String(data)).intern();
        }
} // end class TokenType
