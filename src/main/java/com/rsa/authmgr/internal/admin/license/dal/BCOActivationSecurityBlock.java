/*
 * Keeps a BCO activation's flag, activation count and expiration date inside a SecurityBlock, in a
 * fixed binary layout. dataLength, packData and unpackData must agree on that layout field by
 * field. Every accessor calls readBlock before it touches a field, and each setter passes
 * setModified whether the new value differs.
 */
package com.rsa.authmgr.internal.admin.license.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

/** The protected state of a BCO activation: whether it is active, how often it was activated, until when. */
public class BCOActivationSecurityBlock extends SecurityBlock {

    private static final long serialVersionUID = 1L;

    public static final int VERSION1 = 1;

    private boolean activated;

    private int numActivations;

    /** null while the option was never activated */
    private Date activationExpiration;

    public BCOActivationSecurityBlock() {
        // New blocks use VERSION1, the only version unpackData accepts.
        super(VERSION1);
    }

    public BCOActivationSecurityBlock(String secBlock) {
        super(secBlock);
    }

    /**
     * Copies the fields directly, so the Date reference is shared with rhs.
     */
    public BCOActivationSecurityBlock(BCOActivationSecurityBlock rhs) {
        super(rhs);
        this.activated = rhs.activated;
        this.numActivations = rhs.numActivations;
        this.activationExpiration = rhs.activationExpiration;
    }

    @Override
    protected int dataLength() {
        // A flag byte plus an int plus a long: 1 + 4 + 8 = 13 bytes, the amount packData writes.
        return 1 + Integer.SIZE / Byte.SIZE + Long.SIZE / Byte.SIZE;
    }

    @Override
    protected ByteBuffer packData(ByteBuffer buffer) {
        buffer.put((byte) (activated ? 1 : 0));
        buffer.putInt(numActivations);
        // A null expiration is stored as -1.
        buffer.putLong(activationExpiration == null ? -1L : activationExpiration.getTime());
        return buffer;
    }

    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException {
        if (version != VERSION1) {
            throw new IOException("Incompatible version");
        }
        activated = buffer.get() != 0;
        numActivations = buffer.getInt();
        long expiration = buffer.getLong();
        // Any negative value reads back as null, so a stored -1 round-trips to null.
        activationExpiration = expiration < 0 ? null : new Date(expiration);
        return buffer;
    }

    public boolean isActivated() {
        readBlock();
        return activated;
    }

    public void setActivated(boolean activated) {
        readBlock();
        // Setting the current value again passes false.
        setModified(this.activated != activated);
        this.activated = activated;
    }

    public int getNumActivations() {
        readBlock();
        return numActivations;
    }

    public void setNumActivations(int numActivations) {
        readBlock();
        setModified(this.numActivations != numActivations);
        this.numActivations = numActivations;
    }

    public Date getActivationExpiration() {
        readBlock();
        return activationExpiration;
    }

    public void setActivationExpiration(Date activationExpiration) {
        readBlock();
        // Compares through areEqual, since the dates are objects, not primitives.
        setModified(!areEqual(this.activationExpiration, activationExpiration));
        this.activationExpiration = activationExpiration;
    }
}
