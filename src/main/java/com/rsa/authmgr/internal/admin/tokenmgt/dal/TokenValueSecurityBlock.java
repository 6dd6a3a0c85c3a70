/*
 * Holds a serial number and one value array, serialized by the base SecurityBlock through
 * dataLength, packData and unpackData, and offered to subclasses as raw bytes, charset text or a
 * four-byte int. setSerialNumber, getValue, setValue and hashCode call readBlock() before using
 * the fields. The setters derive the modified flag by comparing old and new contents.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A security block holding one secret value of a token, bound to the token's serial number as
 * {@link TokenSecurityBlock} is: reading the value for another serial number fails.
 */
public abstract class TokenValueSecurityBlock extends SecurityBlock {
    private static final long serialVersionUID = 1L;

    public static final int VERSION1 = 1;

    private String serialNumber;

    private byte[] value;

    protected TokenValueSecurityBlock() {
        super(VERSION1);
    }

    protected TokenValueSecurityBlock(String encoded) {
        super(encoded);
    }

    protected TokenValueSecurityBlock(TokenValueSecurityBlock securityBlock) {
        super(securityBlock);
        this.serialNumber = securityBlock.serialNumber;
        // Shares the source's value array rather than cloning it, so changes to its contents show
        // in both blocks.
        this.value = securityBlock.value;
    }

    public void setSerialNumber(String serialNumber) {
        readBlock();
        setModified(!areEqual(this.serialNumber, serialNumber));
        this.serialNumber = serialNumber;
    }

    /** @return the value, null when none is set */
    protected byte[] getValue(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return value;
    }

    protected void setValue(byte[] value) {
        readBlock();
        setModified(!Arrays.equals(this.value, value));
        this.value = value;
    }

    protected String getString(String sn) {
        byte[] v = getValue(sn);
        try {
            return v == null ? null : new String(v, DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void setString(String value) {
        try {
            setValue(value == null ? null : value.getBytes(DEFAULT_CHARSET));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected int getInt(String sn) {
        byte[] v = getValue(sn);
        // Reads the first four bytes big-endian, ByteBuffer's default; no stored value gives 0,
        // and fewer than four bytes throws BufferUnderflowException.
        return v == null ? 0 : ByteBuffer.wrap(v).getInt();
    }

    protected void setInt(int value) {
        // Example: 300 becomes the bytes 00 00 01 2C, which getInt reads back as 300.
        setValue(ByteBuffer.allocate(4).putInt(value).array());
    }

    @Override
    protected int dataLength() {
        // The 8 covers the two int length prefixes that packData always writes, even for null; the
        // serial number is measured in the platform default charset, as packData encodes it.
        // Example: serial "AB12" and a four-byte value give 8 + 4 + 4 = 16.
        return 8 + (serialNumber == null ? 0 : serialNumber.getBytes().length) + (value == null ? 0 : value.length);
    }

    @Override
    protected ByteBuffer packData(ByteBuffer buffer) throws UnsupportedEncodingException {
        // A null serial number is written as length -1, so unpackData can tell it apart from an
        // empty one written as 0.
        if (serialNumber == null) {
            buffer.putInt(-1);
        } else {
            buffer.putInt(serialNumber.getBytes().length);
            buffer.put(serialNumber.getBytes());
        }
        if (value == null) {
            buffer.putInt(-1);
        } else {
            buffer.putInt(value.length);
            buffer.put(value);
        }
        return buffer;
    }

    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException {
        if (version != VERSION1) {
            throw new IOException("Incompatible version");
        }
        // Fields are read in the order packData writes them, serial number first, then value; a
        // negative length restores null.
        int count = buffer.getInt();
        if (count < 0) {
            serialNumber = null;
        } else {
            byte[] sn = new byte[count];
            buffer.get(sn);
            serialNumber = new String(sn);
        }
        count = buffer.getInt();
        if (count < 0) {
            value = null;
        } else {
            value = new byte[count];
            buffer.get(value);
        }
        return buffer;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class must match, so a PIN block and a seed block holding the same bytes are
        // never equal.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        if (assumeEquals(obj)) {
            return true;
        }
        TokenValueSecurityBlock o = (TokenValueSecurityBlock) obj;
        return super.equals(o) && areEqual(serialNumber, o.serialNumber) && Arrays.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        readBlock();
        // HashCodeBuilder hashes the byte array element by element, matching the Arrays.equals
        // comparison in equals.
        return new HashCodeBuilder(66453, 33781).appendSuper(super.hashCode()).append(serialNumber).append(value)
                .toHashCode();
    }
}
