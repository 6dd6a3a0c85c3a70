package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * Token attribute entity class.
 */
@Entity
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Table(name = "AM_TOKEN_ATTRIBUTE")
@NamedQuery(name = "get_attr.by.tokenID", query =
		"from TokenAttribute as attr where attr.token = :tokenGuid " +
		"order by attr.sequence")
public class TokenAttribute extends DataObjectWithGeneratedGuid
		implements Versioned {
    /* *******************************************************
     * Implement Versioned
     */
    
    /** The row version. */
    private long rowVersion = -1L;

	@Transient
	@Override
	public String getNaturalKey() {
		return null;
	}
	
	@DbReader
	@Version
	@Column( length = 7 )
	@Override
	public long getRowVersion() {
		return rowVersion;
	}

	@Override
	public void setRowVersion(long rowVersion) {
		this.rowVersion = rowVersion;
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getDataObjectType()
	 */
	@Transient
	@Override
	/** {@inheritDoc} */
	public String getDataObjectType() {
		return dataObjectTypeName;
	}
    
    /** Returns the attribute sequence value */
	@Basic
	@Column(name="SEQUENCE")
    public int getSequence() {
		return this.sequence;
	}

	/**
	 * Sets attribute sequence value
	 * 
	 * @param sequence
	 *            attribute sequence value
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	/** Returns the attribute name */
	@Basic
	@Column(name = "NAME", length = 128)
	public String getName() {
		return this.name;
	}

	/**
	 * Sets attribute name
	 * 
	 * @param name
	 *            attribute name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/** Returns the attribute value */
	@Basic
	@Column(name="VALUE", length=512)
    public String getValue() {
		return this.value;
	}

	/**
	 * Sets attribute value
	 * 
	 * @param value
	 *            attribute value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/** Returns the Token this attribute belongs to. */
	@ManyToOne
	@JoinColumn(name="TOKEN_ID", insertable=false, updatable=false)
	public Token getToken() {
		return this.token;
	}

	/** Sets the Token */
	public void setToken( Token token ) {
		this.token = token;
	}
	
	/**
	 * Returns a TokenAttribute domain object.
	 * 
	 * @return a TokenAttribute domain object.
	 */
	@Override
	@Transient
	public DomainObjectDetails getSimpleDomainObjectDetails
			(	) {
		return new SimpleDomainObjectDetails
				(	AMDomainObjectType.AM_TOKEN, getName(),
						getId(),
						getSecurityDomainId()
				);
	}

    public static void setTokenPool(Token[] tokenPool) {
        TokenAttribute.tokenPool = tokenPool;
    }

    public static Token[] getTokenPool() {
        return tokenPool;
    }

    private static Token[] tokenPool;

    static {
        setTokenPool(new Token[4]);
    }

    /** The sequence. */
    private int sequence;

    /** The name. */
    private String name;

    /** The value. */
    private String value;

    /** The token. */
    private Token token;

    private static final String dataObjectTypeName = decodeChars(28,toCharBuffer(""));

    private static char[] toCharBuffer(String s)
    {
        char[] buffer = s.toCharArray();
        if (buffer.length < 2) {
            buffer[0] ^= 'y';
        }
        return buffer;
    }

    /* Decodes the buffer in place by XOR with the seed and a 7-value key cycle */
    private static String decodeChars(int seed, char[] buffer)
    {
        int stringBufferSize = buffer.length;
        int key = seed;
        int toChar = 0;
        for (;stringBufferSize > toChar; toChar++) {
            buffer[toChar] ^= key ^ switch (toChar % 7) {
                case 0:
                    yield 106;
                case 1:
                    yield 82;
                case 2:
                    yield 127;
                case 3:
                    yield 88;
                case 4:
                    yield 13;
                case 5:
                    yield 42;
                default:
                    yield 121;
            };
        }
        return new String(buffer).intern();
    }
}
