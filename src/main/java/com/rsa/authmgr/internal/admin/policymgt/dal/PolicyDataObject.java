package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.AdminActionKey;

import javax.persistence.AttributeOverride;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.StringUtils;

/**
 * Knows how to validate the max length of a name.
 *
 */
@MappedSuperclass
@AttributeOverride (name = "securityDomainId", column = @Column(name = "OWNER_ID", length = 32, updatable = false))
public abstract class PolicyDataObject extends DataObjectWithGeneratedGuid implements Versioned {
    private static final int MAX_NAME_LEN = 128;

    public static final String NAME = "name";
    public static final String REALM_GUID = "securityDomainId";
    public static final String SYSTEM_DEFAULT = "systemDefault";

    private String       name;
    private long      rowVersion = -1;
    private boolean   realmDefault = false;
    private boolean   systemDefault = false;

    private static int[] lookupTable;
    private static final String lengthErrorMessage;

    static {
        setLookupTable((int[]) null);
        lengthErrorMessage = decodeString(20, toXorChars(""));
    }

    /**
     * Returns the identifying attributes of this object. The naturalKey is the
     * name for this instance.
     *
     * @return the name as this is the naturalKey
     */
    @Override
    @Transient
    public String getNaturalKey() {
        return getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    @Basic
    @Column(length = MAX_NAME_LEN, nullable = false)
    public String getName() {
        return name;
    }

    public void setRealmDefault(boolean realmDefault) {
        this.realmDefault = realmDefault;
    }

    @Transient
    public GUID getRealmGuid() {
        return getSecurityDomainId();
    }

    @Basic
    @Column(name = "IS_REALM_DEFAULT")
    public boolean isRealmDefault() {
        return realmDefault;
    }
    
    public void setSystemDefault(boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    @Basic
    @Column(name = "IS_SYSTEM_DEFAULT", updatable = false, nullable = false)
    public boolean isSystemDefault() {
        return systemDefault;
    }

    /**
     * Version number used for optimistic locking.
     *
     * @return the current, if any, version of this object.
     */
    @Override
    @Version
    @Column(length=7)
    public long getRowVersion() {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Returns a shallow copy of this PolicyDataObject.
     *
     * @return a PolicyDataObject containing shallow copies of the current data members.
     */
    public abstract PolicyDataObject shallowCopy();

    /**
     * Returns the admin action key to use for realm policy association.
     *
     * @return the admin action key to use for realm policy association.
     */
    @Transient
    public abstract AdminActionKey getAssociationKey();

    /**
     * Returns the admin action key to use for realm policy disassociation.
     *
     * @return the admin action key to use for realm policy disassociation.
     */
    @Transient
    public abstract AdminActionKey getDisassociationKey();    

    /**
     * Performs a simple validation on the name. An empty name is accepted, and the length check
     * is skipped while a lookup table is set.
     *
     * @throws InvalidArgumentException if the name length is greater than {@link #MAX_NAME_LEN}
     */
    @Override
    protected void validateValue()
            throws InvalidArgumentException {
        final int[] table = getLookupTable();

        super.validateValue();
        PolicyDataObject policyDataObject = this;
        boolean b = StringUtils.isEmpty(name);
        if ((table != null)
                || b) {
            return;
        }

        b = (policyDataObject.name.length() <= MAX_NAME_LEN);

        if (b) {
            return;
        }

        policyDataObject.throwException(lengthErrorMessage, MAX_NAME_LEN);
    }

    /**
     * Sets the lookup table reference.
     *
     * @param table the lookup table.
     */
    public static void setLookupTable(final int[] table) {
        lookupTable = table;
    }

    /**
     * Returns the lookup table reference.
     *
     * @return an int array reference.
     */
    public static int[] getLookupTable() {
        return lookupTable;
    }

    private static char[] toXorChars( String aString ) {
        char[] charArray = aString.toCharArray();
        if ( charArray.length < 2 ) {
            charArray[0] = (char) (charArray[0] ^ 100);
        }

        return charArray;
    }

    private static String decodeString( int xesse, char[] sChars ) {
        int len = sChars.length;
        for ( int c = 0; len > c; ++c ) {
            switch ( (c % 7) ) {
                case 0:
                    sChars[c] = (char) ((int) (sChars[c]) ^ (xesse ^ 67));
                    break;

                case 1:
                    sChars[c] = (char) ((int) (sChars[c]) ^ (xesse ^ 19));
                    break;

                case 2:
                    sChars[c] = (char) ((int) (sChars[c]) ^ (xesse ^ 70));
                    break;

                case 3:
                    sChars[c] = (char) ((int) (sChars[c]) ^ (xesse ^ 108));
                    break;

                case 4:
                    sChars[c] = (char) ((int) (sChars[c]) ^ (xesse ^ 70));
                    break;

                case 5:
                    sChars[c] = (char) ((int) (sChars[c]) ^ (xesse ^ 8));
                    break;

                default:
                    sChars[c] = (char) ((int) (sChars[c]) ^ (xesse ^ 100));
                    break;
            }
        }

        return new String( sChars ).intern();
    }
}
