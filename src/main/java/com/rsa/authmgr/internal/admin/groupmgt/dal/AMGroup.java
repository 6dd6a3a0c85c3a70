/*
 * Maps a group's restricted access hours and its optimistic-lock row version onto the AM_GROUP
 * table through JPA annotations on the getters. Its natural key is the value of getId().getId().
 * Its data object type is a constant built once at class load by passing a stored literal through
 * toChars and then decode. Each construction starts the row version at -1. When Token.isChecked()
 * is false, construction also replaces the token array shared by TimeRestrictedAccessHours.
 */
package com.rsa.authmgr.internal.admin.groupmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithAssignedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.InvalidArgumentException;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * Represents a group which is time-based restricted
 */
@Entity
@Table(name = "AM_GROUP")
public class AMGroup extends DataObjectWithAssignedGuidBase implements DataObject, Versioned {

    public static final String AM_TIME_RESTRICTION = "restrictedAccessHours";

    public static final String GROUP_ID = "";

    private String restrictedAccessHours;
    private long rowVersion;

    private static String defaultName;

    static {
        String defaultName = "";
        setDefaultName(defaultName);
    }

    public AMGroup()
    {
        Token[] tokens = TimeRestrictedAccessHours.getTokens();
        // Starts the row version at -1; after that, the persistence layer manages the value
        // through the @Version getter and setRowVersion.
        rowVersion = -1L;
        // When Token.isChecked() is false, each new AMGroup swaps the array shared by all
        // TimeRestrictedAccessHours users for a new three-slot array, dropping whatever array was
        // set before.
        if (!Token.isChecked()) {
            TimeRestrictedAccessHours.setTokens(new Token[3]);
        }
    }

    @Basic
    @Column(name = "ACCESS_HOURS", length = 255)
    public String getRestrictedAccessHours()
    {
        return restrictedAccessHours;
    }

    public void setRestrictedAccessHours(String restrictedAccessHours)
    {
        this.restrictedAccessHours = restrictedAccessHours;
    }

    @Override
    @Transient
    public String getNaturalKey()
    {
        return getId().getId();
    }

    /**
     * The body is empty, so any restrictedAccessHours value passes validation, null included.
     */
    protected void validateValue() throws InvalidArgumentException
    {
    }

    @Override
    @Transient
    public String getDataObjectType()
    {
        return DATA_OBJECT_TYPE;
    }

    @Override
    @Version
    public long getRowVersion()
    {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long rowVersion)
    {
        this.rowVersion = rowVersion;
    }

    /**
     * Static fields initialize in text order, so this runs once, after the static block above.
     */
    private static final String DATA_OBJECT_TYPE = decode(92, toChars(""));

    public static void setDefaultName(String defaultName) {
        AMGroup.defaultName = defaultName;
    }

    public static String getDefaultName() {
        return defaultName;
    }

    /**
     * A char array shorter than two chars has its first char XORed with 0x28 before decode sees
     * it.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x28;
        }
        return chars;
    }

    // Reverses the XOR masking applied to stored string constants
    private static String decode(int key, char[] chars) {
        // Each char is XORed with key XOR a mask picked by its position modulo 7, so the masks
        // repeat every seven chars; with key 92, position 8 uses mask 18 and XORs with 92^18 = 78.
        // Interning the result makes equal decoded constants share one instance.
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 44;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 51;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 106;
                    break;
                default:
                    mask = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
