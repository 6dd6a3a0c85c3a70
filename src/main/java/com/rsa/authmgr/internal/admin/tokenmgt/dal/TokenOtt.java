package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/**
 * OneTimePassword entity class
 */
@Entity
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@Table(name = "AM_TOKEN_OTT")
public class TokenOtt extends DataObjectWithGeneratedGuidBase {

	/** Returns the associated Token. */
	@ManyToOne
	@JoinColumn(name = "TOKEN_ID", insertable = false, updatable = false)
	public Token getToken() {
		return this.token;
	}

	/** Sets the associated Token. */
	public void setToken(Token token) {
		this.token = token;
	}

	/** Sets the Serial Number. */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
		this.ottSecurityBlock.setSerialNumber(this.serialNumber);
	}

	/** Returns the security block. */
	@Basic
	@Column(name = "SB", length = 400)
	@Type(type=
			"com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenOttSecurityBlockType")
	private TokenOttSecurityBlock getOttSecurityBlock() {
		return this.ottSecurityBlock;
	}

	/** Sets the security block. */
	private void setOttSecurityBlock
			(TokenOttSecurityBlock ottSecurityBlock) {
		this.ottSecurityBlock = ottSecurityBlock;
	}

	/**
	 * Returns the OneTimeTokencode.
	 *
	 * @return OneTimeTokencode
	 */
	@DbReader(isSecurityBlock = true)
	@Transient
	public String getOneTimeTokencode() {
		serialNumber =  token.getSerialNumber();
		return ottSecurityBlock.getOneTimeTokenCode(serialNumber);
	}

	/**
	 * Sets the OneTimeTokencode.
	 *
	 * @param OneTimeTokencode The OneTimeTokencode to set.
	 */
	public void setOneTimeTokencode(String OneTimeTokencode) {
		ottSecurityBlock.setOneTimeTokenCode(OneTimeTokencode);
	}

	@Transient
	@Override
	/** {@inheritDoc} */
	public String getNaturalKey() {
		return null;
	}
	
	/* ******************************************
	 * OVERRIDE DataObject
	 */

	@Transient
	@Override
	/** {@inheritDoc} */
	public String getDataObjectType() {
		return dataObjectTypeName;
	}

    /** The serial number. */
    private String serialNumber;

    /** The token. */
    private Token token;

    /** The one-time tokencode security block */
    private TokenOttSecurityBlock ottSecurityBlock
		= new TokenOttSecurityBlock();
    
    static {
    	int size = 4;
    	
    	int[] stackSize = new int[size];
    	TokenOtt.setIntBuffer(stackSize);
    }
    private static int[] intBuffer;

    /** The Constant dataObjectTypeName */
    private static final String dataObjectTypeName = decodeChars(19,
			toCharBuffer(""));

    private static char[] toCharBuffer(String s) {
		char[] buf = s.toCharArray();
		
		if (buf.length < 2) {
			buf[0] ^= 'b';
		}

		return buf;
	}

	/*
	 * Decodes the chars in place by XOR with the key and a 7-value key cycle.
	 */
	private static String decodeChars(int key, char[] chars) {
		int i = 0;

		for(int n = chars.length; i < n; i++) {
			chars[i] ^= key ^ switch(i % 7) {
				case 0:
					yield 69;
				case 1:
					yield 110;
				case 2:
					yield 23;
				case 3:
					yield 47;
				case 4:
					yield 86;
				case 5:
					yield 121;
				default:
					yield 98;
			};
		}

		return new String(chars).intern();
	}

	public static void setIntBuffer(int[] intBuffer) {
		TokenOtt.intBuffer = intBuffer;
	}

	public static int[] getIntBuffer() {
		return intBuffer;
	}

}
