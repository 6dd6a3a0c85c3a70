package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The secret values of a data object, stored encrypted (AES, with the SecurityBlockKeyHandler's
 * key) and Base64 encoded: a version number, then the subclass's packed data. A block read from
 * the database is decrypted the first time one of its values is used.
 */
public abstract class SecurityBlock implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The charset of the strings a block packs. */
    public static final String DEFAULT_CHARSET = "UTF-8";

    private int version;

    /** The stored form, null for a block that was never stored. */
    private String encoded;

    /**
     * True once the values are in memory: for a new block, a null stored form, or after readBlock
     * succeeds.
     */
    private boolean read;

    /**
     * True when the values differ from the stored form, so they must be encrypted again.
     */
    private boolean modified;

    /** A new, empty block. */
    protected SecurityBlock(int version) {
        this.version = version;
        // A new block has nothing to decrypt and has never been stored, so it is encrypted on its
        // first save.
        this.read = true;
        this.modified = true;
    }

    /** The block of a stored form. */
    protected SecurityBlock(String encoded) {
        this.encoded = encoded;
        // A null stored form has nothing to decrypt, so it counts as read at once.
        this.read = encoded == null;
    }

    /** A copy of the block; the subclass copies its values after this. */
    protected SecurityBlock(SecurityBlock other) {
        // Reads the source first so its values are decrypted before the subclass copies them, and
        // the copy is then marked read.
        other.readBlock();
        this.version = other.version;
        this.encoded = other.encoded;
        this.read = true;
        this.modified = other.modified;
    }

    /** @return bytes the packed data takes */
    protected abstract int dataLength();

    protected abstract ByteBuffer packData(ByteBuffer buffer) throws UnsupportedEncodingException;

    /** @return bytes a packed string takes: its length, then its UTF-8 bytes */
    protected static int calcStringByteLength(String value) {
        // For example, "ab" takes 4 + 2 = 6 bytes, and a null string takes 4.
        return Integer.SIZE / Byte.SIZE + (value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length);
    }

    protected abstract ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException;

    /** Decrypts and unpacks the stored form, if not done yet. */
    protected void readBlock() {
        if (read) {
            return;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(keyHandler().getKey().decrypt(Base64.getDecoder().decode(encoded)));
            // The version comes first, so unpackData gets it before it reads the layout.
            version = buffer.getInt();
            unpackData(version, buffer);
            // Set only after unpacking succeeds, so a failed read is tried again on the next use.
            read = true;
        } catch (CryptoException | IOException | RuntimeException e) {
            // Wrapped in IllegalStateException because the getters that call this declare no
            // checked exceptions.
            throw new IllegalStateException("Cannot read the security block", e);
        }
    }

    protected void setModified(boolean changed) {
        // OR'd, so setModified(false) never clears a pending change.
        modified |= changed;
    }

    protected static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** @return whether the other block is known equal without reading either: same stored form */
    protected boolean assumeEquals(Object other) {
        SecurityBlock o = (SecurityBlock) other;
        // True only for two unchanged blocks with the same stored form. False does not prove the
        // blocks differ.
        return !modified && !o.modified && encoded != null && encoded.equals(o.encoded);
    }

    /** @return the stored form: encrypted and Base64 encoded */
    public String convertToBase64() throws CryptoException, UnsupportedEncodingException {
        // An unchanged, stored block returns its stored form without encrypting again.
        if (!modified && encoded != null) {
            return encoded;
        }
        readBlock();
        // Four bytes for the version plus the subclass's data. An AgentSecurityBlock with 16- and
        // 32-byte secrets needs 4 + 56 = 60 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE + dataLength());
        buffer.putInt(version);
        packData(buffer);
        encoded = Base64.getEncoder().encodeToString(keyHandler().getKey().encrypt(buffer.array()));
        // The new stored form now matches the values, so the next call reuses it.
        modified = false;
        return encoded;
    }

    private static SecurityBlockKeyHandler keyHandler() {
        return ComponentUtils.getBean(SecurityBlockKeyHandler.class);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SecurityBlock)) {
            return false;
        }
        SecurityBlock o = (SecurityBlock) obj;
        readBlock();
        o.readBlock();
        return version == o.version;
    }

    @Override
    public int hashCode() {
        readBlock();
        return version;
    }
}
