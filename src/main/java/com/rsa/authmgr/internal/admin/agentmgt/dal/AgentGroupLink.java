/*
 * Persistent entity for one row of the AM_AGENT_GROUP table, pairing an agent GUID with a group
 * GUID so the agent-to-group relation is stored as separate link rows. Both GUID getters map to
 * non-null 32-character columns through a custom Hibernate GUID type, and getRowVersion is the
 * optimistic-locking version column. The natural key is the link's own generated id, not the agent
 * and group pair. The data object type name is a fixed string computed once when the class loads.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Type;

/**
 * This class provides access to the many-to-many relationship between Agent and Group.
 */
@Entity
@Table(name = "AM_AGENT_GROUP")
public class AgentGroupLink extends DataObjectWithGeneratedGuidBase implements Versioned, DataObject {
    public static final String AGENT_ID = "agentId";
    public static final String GROUP_ID = "groupId";

    private GUID agentId;
    private GUID groupId;
    private long rowVersion = -1;

    private static String sharedValue;
    private static final String dataObjectTypeName;

    static {
        setSharedValue(null);
        // Computed once at class load from decodeString, so every getDataObjectType call returns
        // this same interned String instance.
        dataObjectTypeName = decodeString(20, toCharArrayXor(""));
    }

    /**
     * Return the id for the agent.
     *
     * @return GUID for agent
     */
    @Basic
    @Column(nullable = false, length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getAgentId() {
        return agentId;
    }

    /**
     * Return the id for the group.
     *
     * @return GUID for group
     */
    @Basic
    @Column(nullable = false, length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getGroupId() {
        return groupId;
    }

    /**
     * @param agentId The agent id to set.
     */
    public void setAgentId(GUID agentId) {
        this.agentId = agentId;
    }

    /**
     * @param groupId The group id to set.
     */
    public void setGroupId(GUID groupId) {
        this.groupId = groupId;
    }

    /*
     *
     * @see DataObject#getNaturalKey()
     */
    @Override
    @Transient
    public String getNaturalKey() {
        // Built from the generated id's string form, so two links with the same agent and group
        // but different ids have different natural keys.
        return getId().getId();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObject#getDataObjectType()
     */
    @Override
    @Transient
    public String getDataObjectType() {
        return dataObjectTypeName;
    }

    /**
     * @see Versioned#getRowVersion()
     */
    @Override
    @Version
    @Column(name = "ROW_VERSION")
    public long getRowVersion() {
        return this.rowVersion;
    }

    /**
     * @see Versioned#setRowVersion(long)
     */
    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Empty override, so no per-field checks run for this entity; the nullable=false column
     * mappings are the only shown constraint on the two ids.
     */
    protected void validateValue() throws InvalidArgumentException {
    }

    public static void setSharedValue(String value) {
        sharedValue = value;
    }

    public static String getSharedValue() {
        return sharedValue;
    }

    /**
     * Copies the text into a char array; when it holds exactly one character, that character is
     * also XORed with a fixed value, and longer input is returned unchanged.
     */
    private static char[] toCharArrayXor(String clearText) {
        char[] toEncipher = clearText.toCharArray();
        toEncipher[0] = toEncipher.length < 2 ? (char) (toEncipher[0] ^ 6) : toEncipher[0];
        return toEncipher;
    }

    private static String decodeString(int key, char[] decipher) {
        // Each character is XORed with a value picked by its position modulo 7 and with the
        // caller's key; XOR undoes itself, so running the same key and pattern again restores the
        // input.
        for (int i = 0, keyId;i < decipher.length;i++) {
            switch (i % 7) {
            case 0:
                keyId = 117;
                break;
            case 1:
                keyId = 35;
                break;
            case 2:
                keyId = 93;
                break;
            case 3:
                keyId = 125;
                break;
            case 4:
                keyId = 74;
                break;
            case 5:
                keyId = 45;
                break;
            default:
                keyId = 6;
            }
            decipher[i] = (char) (decipher[i] ^ keyId ^ key);
        }

        // Interning makes equal results share one String instance across the JVM.
        return new String(decipher).intern();
    }
}
