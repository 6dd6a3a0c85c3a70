/*
 * Shared persistent base for entities that store a required data string of up to 256 characters
 * together with a sequence date. It gives them a generated GUID primary key and an
 * optimistic-locking version, while subclasses supply the table and getDataObjectType.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Type;

@MappedSuperclass
public abstract class TokenPolicyHistoryBase extends DataObjectBase implements Versioned
{
    private static String [] cachedStrings;

    protected long rowVersion = -1;

    protected String data;
    /**
     * Mapped through getSequence as a basic column with the default name.
     */
    protected Date sequence;

    @Basic
    public Date getSequence() {
        return sequence;
    }

    public void setSequence(Date sequence) {
        this.sequence = sequence;
    }


    /**
     * Sets the data.
     */
    public void setData( String data )
    {
        this.data = data;
    }

    /**
     * Gets the data.
     */
    @Basic
    @Column(nullable = false, length = 256)
    public String getData()
    {
        return this.data;
    }


    /**
     * ID values come from the imsGuid generator class and are stored as 32-character strings
     * through IMSGUIDType; the id field itself is inherited from DataObjectBase.
     */
    @Id
    @GeneratedValue(generator = "imsGuid")
    @GenericGenerator(name = "imsGuid",
    	strategy = "com.rsa.authmgr.internal.common.dal.hibernate.util.PrimaryKeyGenerator")
    @Column(name = "ID", length = 32, unique = true)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
	@Override
	public GUID getId() {
		return id;
	}

    @Override
    @Transient
    public abstract String getDataObjectType();


	@Version
	@Column(length = 7)
	@Override
	public long getRowVersion() {
		return this.rowVersion;
	}

	@Override
	public void setRowVersion(long rowVersion) {
		this.rowVersion =  rowVersion;
	}

    /**
     * Replaces cachedStrings with a new two-slot array only when it is already non-null at class
     * initialization.
     */
    static
    {
        if ( getCachedStrings( ) !=null )
        {
            setCachedStrings(new String[2]);
        }        
    }

	public static void setCachedStrings(String [] f) {
		cachedStrings = f;
	}

	public static String[] getCachedStrings() {
		return TokenPolicyHistoryBase.cachedStrings;
	}
}
