package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.InvalidArgumentException;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * Links a token to the token that replaces it.
 */
@Entity
@Table(name="AM_TOKEN_REPLACEMENT")
public class TokenReplacement extends DataObjectWithGeneratedGuidBase
		implements Versioned, DataObject {

	/* ************************************
	 * INSTANCE PROPERTIES AND ASSOCIATIONS
	 */

	/** The name of the field for the replacing token's ID. */
	public static final String REPLACING_TOKEN_ID = "replacingToken.id";

	/** The token that is replacing the existing token. */
	private Token replacingToken;

	/** The name of the field for the replaced token's ID. */
	public static final String REPLACEMENT_TOKEN_ID = "replacementToken.id";

	/** The token being replaced. */
	private Token replacementToken;

	/** The row version. */
	private long rowVersion = -1L;

	/* *******************************************************
	 * Property accessors
	 */

	/** Gets the token that is replacing the existing token. */
	@ManyToOne( optional = false )
	@JoinColumn( name = "REPLACING_TOKEN_ID", nullable = false )
	public Token getReplacingToken() {
		return this.replacingToken;
	}
	/**
	 * Sets the replacing token.
	 * This property is required when persisting changes.
	 */
	public void setReplacingToken( Token hardToken ) {
		this.replacingToken = hardToken;
	}

	/** Gets the token being replaced. */
	@ManyToOne( optional = false )
	@JoinColumn( name = "REPLACEMENT_TOKEN_ID", nullable = false )
	public Token getReplacementToken() {
		return this.replacementToken;
	}
	/**
	 * Sets the token being replaced.
	 * This property is required when persisting changes.
	 */
	public void setReplacementToken( Token hardToken ) {
		this.replacementToken = hardToken;
	}

	/* *******************************************************
	 * Implement DataObject
	 */

	/** {@inheritDoc} */
	@Override
	@Transient	
	public String getNaturalKey() {
		return getId().getId();
	}

	/** {@inheritDoc} */
	@Override
	@Transient
	public String getDataObjectType() {
		return dataObjectTypeName;
	}

	/* *******************************************************
	 * Implement Versioned
	 */

	/** {@inheritDoc} */
	@Override
	@Version
	@Column( length = 7 )
	public long getRowVersion() {
		return this.rowVersion;
	}

	/** {@inheritDoc} */
	@Override
	public void setRowVersion( long rowVersion ) {
		this.rowVersion = rowVersion;
	}

	/**
	 * Validates the state of this instance. Nothing is checked.
	 */
	protected void validateValue() throws InvalidArgumentException {
	}

	public static void setIntBuffer(int[] intBuffer) {
		TokenReplacement.intBuffer = intBuffer;
	}

	public static int[] getIntBuffer() {
		return intBuffer;
	}

	private static char[] toCharBuffer(String s) {
		char[] buf = s.toCharArray();
		
		if (buf.length < 2) {
			buf[0] ^= '\b';
		}

		return buf;
	}

	/**
	 * Decodes the chars in place by XOR with the key and a 7-value key cycle.
	 */
	private static String decodeChars(int key, char[] chars) {
		int i = 0;

		for(int n = chars.length; i < n; i++) {
			chars[i] ^= key ^ switch(i % 7) {
				case 0:
					yield 109;
				case 1:
					yield 70;
				case 2:
					yield 72;
				case 3:
					yield 94;
				case 4:
					yield 103;
				case 5:
					yield 89;
				default:
					yield 8;
			};
		}

		return new String(chars).intern();
	}

    static {
    	int[] stackSize = null;
    	TokenReplacement.setIntBuffer(stackSize);
    }
    private static int[] intBuffer;

	/** The Constant dataObjectTypeName */
    private static final String dataObjectTypeName = decodeChars(68,
			toCharBuffer(""));
}
